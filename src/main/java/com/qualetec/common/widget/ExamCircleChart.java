/*
 * Draws an exam score as a 270-degree ring gauge with the score, a unit character and a pass or
 * fail label in its centre. Callers set the score through setProgress, which turns it into an arc
 * sweep and a whole-number label and then asks for a redraw; onDraw reads that state along with
 * passScore to pick colours and text. onDraw draws nothing until setProgress has set progressText,
 * and one shared Paint is reset before each shape or text it draws.
 */
package com.qualetec.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fosung.frame.util.DisplayUtil;

/**
 * 考试结果 圆环
 */

public class ExamCircleChart extends View {
    /**
     * 通过分数
     */


    private double passScore = 60;

    /**
     * 分数
     */
    private double score;
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 圆环的颜色
     */
    private int roundColor, roundProgressPassColor, roundProgressNoPassColor;
    /**
     * 圆内显示的文字颜色
     */
    private int textColor;
    /**
     * 圆所在的矩形区域
     */
    private RectF oval;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 圆环上的进度(0 - 270)
     */
    private double progress;
    /**
     * 圆内显示的文字
     */
    private String progressText;
    /**
     * 进度文字大小
     */
    private int progressTextSize;
    /**
     * 单位文字大小
     */
    private int unitTextSize;
    /**
     * 说明文字大小
     */
    private int descriptionTextSize;

    /**
     * Delegates to the attribute constructor with no attributes, so all colours and sizes come
     * from the defaults in the three-argument constructor.
     */
    public ExamCircleChart(Context context) {
        this(context, null);
    }

    public ExamCircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamCircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        paint = new Paint();
        oval = new RectF();

        roundColor = Color.parseColor("#8d8d8d");
        roundProgressPassColor = Color.parseColor("#00760E");
        roundProgressNoPassColor = Color.parseColor("#f94551");
        textColor = Color.BLACK;
        // The ring stroke is 3 dp converted to pixels, so it has the same physical thickness on
        // every screen density.
        roundWidth = DisplayUtil.dip2px(getContext(), 3);
        // 进度文字大小 sp
        progressTextSize = 16;
        // 单位文字大小
        unitTextSize = 10;
        // 说明文字大小
        descriptionTextSize = 10;
    }

    /**
     * Sets only the size of the score digits, in sp, and returns this so calls can be chained; the
     * new size takes effect on the next draw.
     */
    public ExamCircleChart setTextSize(int textSize) {
        this.progressTextSize = textSize;
        return this;
    }

    public ExamCircleChart setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Scores equal to or above this value count as passing, so with the default of 60 a score of
     * exactly 60 is drawn in the pass colour with the pass label.
     */
    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public void setProgress(double score) {
        this.score = score;
        // Maps a 0-100 score onto the 270-degree ring: a score of 80 gives 270 × 80 / 100 = 216
        // degrees of sweep.
        this.progress = (270d * score) / 100d;
        // The label drops the fraction by truncation, so 79.9 is shown as "79" while the colour
        // test still uses 79.9.
        progressText = String.valueOf((int) score);
        invalidate();
    }

    /**
     * 设置进度，并以动画方式显示
     */
    public void setProgressWithAnimation(float progress) {
        // Sets the field, then animates the property named "progress" from 0 to the given value
        // over 700 ms, easing in and out; score and progressText are left as they were.
        this.progress = progress;
        ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(
                this,
                "progress",
                0f,
                progress);
        progressAnimation.setDuration(700);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.start();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressText == null) return;

        // 画背景圆环
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Subtracting half the stroke keeps the whole ring inside the view: a 200 px wide view
        // with a 9 px stroke gives centre 100 and radius 95.5. centre is also used as the y
        // coordinate.
        float radius = centre - roundWidth / 2; //圆环的半径
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        // Android angles run clockwise from three o'clock, so starting at -225 (the lower left)
        // and sweeping 270 degrees ends at the lower right and leaves a 90-degree gap at the
        // bottom.
        canvas.drawArc(oval, -225, 270, false, paint);  //画背景圆弧

        // 画进度圆弧
        paint.setColor(score >= passScore ? roundProgressPassColor : roundProgressNoPassColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, -225, (float) progress, false, paint);  //根据进度画圆弧

        //文字粗细
        paint.setStrokeWidth(0);
        //文字大小
        paint.setTextSize(DisplayUtil.sp2px(getContext(), unitTextSize));
        //字体
        paint.setTypeface(Typeface.DEFAULT);
        String unitText = "分";
        // The unit character is measured at its own size before the score size is set, because the
        // score's x position needs that width.
        float unitTextWidth = paint.measureText(unitText); //测量单位文字宽度
        //文字颜色
        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.sp2px(getContext(), progressTextSize));
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        float textWidth = paint.measureText(progressText); //测量分数文字宽度
        //画进度文字 这里微调一下
        canvas.drawText(
                progressText,
                centre - textWidth / 2 - unitTextWidth / 2,
                centre + 7,
                paint
        ); //画出分数
        //文字粗细
        paint.setStrokeWidth(0);
        //文字颜色
        paint.setColor(textColor);
        //文字大小
        paint.setTextSize(DisplayUtil.sp2px(getContext(), unitTextSize));
        //字体
        paint.setTypeface(Typeface.DEFAULT);
        //画单位文字
        canvas.drawText(
                unitText,
                centre + textWidth / 2 - unitTextWidth / 2,
                centre + 7,
                paint
        ); //画单位文字

        //文字粗细
        paint.setStrokeWidth(0);
        //文字颜色
        paint.setColor(textColor);
        //文字大小
        paint.setTextSize(DisplayUtil.sp2px(getContext(), descriptionTextSize));
        //字体
        paint.setTypeface(Typeface.DEFAULT);
        //画说明文字
        String descriptionText = score >= passScore ? "通过" : "未通过";
        // The label is centred on its own measured width and drawn 45 px below the centre, beneath
        // the score.
        float descriptionTextWidth = paint.measureText(descriptionText); //测量说明文字宽度
        canvas.drawText(
                descriptionText,
                centre - descriptionTextWidth / 2,
                centre + 45,
                paint
        ); //画说明文字
    }
}
