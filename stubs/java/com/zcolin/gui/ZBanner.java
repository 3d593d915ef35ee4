/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image (String URL or Integer drawable id, loaded with Picasso),
 * dot indicator, auto play every delay ms (wrapping to the first image), click callback with the
 * 0-based image index.
 * Banner styles: {@link #NOT_INDICATOR} (0), any other shows the dots.
 * Indicator gravity: {@link #LEFT} (5), {@link #RIGHT} (7), any other centred.
 */
public class ZBanner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int LEFT = 5;
    public static final int RIGHT = 7;

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> listUrl = new ArrayList<>();
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listUrl.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % listUrl.size());
            }
            postDelayed(this, delayTime);
        }
    };
    private OnBannerClickListener bannerClickListener;
    private int delayTime = 3000;
    private boolean started;
    private boolean init;

    public ZBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public ZBanner setBannerStyle(int style) {
        indicator.setVisibility(style == NOT_INDICATOR ? GONE : VISIBLE);
        return this;
    }

    public ZBanner setIndicatorGravity(int gravity) {
        int horizontal = gravity == LEFT ? Gravity.LEFT : gravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
        return this;
    }

    /** Time each image stays before auto play moves on, in ms. */
    public ZBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public ZBanner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    /** Shows these images (String URLs or Integer drawable ids) starting at the first. */
    public ZBanner setImages(ArrayList<Object> urls) {
        listUrl.clear();
        if (urls != null) {
            listUrl.addAll(urls);
        }
        init = true;
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        indicator.removeAllViews();
        for (int i = 0; i < listUrl.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        updateIndicator();
        return this;
    }

    public void startAutoPlay() {
        started = true;
        removeCallbacks(playTask);
        postDelayed(playTask, delayTime);
    }

    public void stopAutoPlay() {
        started = false;
        removeCallbacks(playTask);
    }

    /** Whether auto play is on. */
    public boolean isStart() {
        return started;
    }

    /** Whether setImages has been called. */
    public boolean isInit() {
        return init;
    }

    /** The images currently shown. */
    public List<Object> getListUrl() {
        return listUrl;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(playTask);
            postDelayed(playTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object url = listUrl.get(position);
            if (url instanceof String && !TextUtils.isEmpty((String) url)) {
                Picasso.with(container.getContext()).load((String) url).into(iv);
            } else if (url instanceof Integer && (Integer) url != 0) {
                Picasso.with(container.getContext()).load((Integer) url).into(iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.OnBannerClick(v, position);
                    }
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
