// Stand-in for the project's nine-grid module: a round text label with a ring that empties as a
// countdown runs. setTimeMillis sets the countdown length; start() takes the ring from its
// current progress (0-100) down to 0 over that time, stop() halts it.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleTextProgressbar extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float lineWidth;
    private int progressColor = Color.BLUE;
    private int progress = 100;
    private long timeMillis = 3000;
    private int startProgress;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            int left = timeMillis <= 0 ? 0 : (int) (startProgress - startProgress * elapsed / timeMillis);
            setProgress(Math.max(0, left));
            if (progress > 0) {
                handler.postDelayed(this, Math.max(16, timeMillis / 100));
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        setGravity(Gravity.CENTER);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void start() {
        stop();
        startProgress = progress;
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = lineWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(progressColor);
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        super.onDraw(canvas);
    }
}
