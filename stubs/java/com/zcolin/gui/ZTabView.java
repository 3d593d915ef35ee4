/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of equally wide tabs. The selected tab has View.isSelected() == true.
 * After initAsTabIcon(pager), a tab click shows that pager page and a page change selects the tab.
 * Tab listeners are asked on each tab click before switching; a listener returning true keeps the
 * current tab (the click is consumed), false lets the switch happen.
 */
public class ZTabView extends LinearLayout {

    public interface ZTabListener {
        boolean onTabSelected(ZTab tab, int index);
    }

    /** A tab: icon on top (normal / selected icon by selected state) and the title below. */
    public static class ZTab extends TextView {
        public ZTab(Context context, int iconRes, int iconSelectedRes, String title) {
            super(context);
            setGravity(Gravity.CENTER);
            setText(title);
            StateListDrawable icon = new StateListDrawable();
            if (iconSelectedRes != 0) {
                icon.addState(new int[]{android.R.attr.state_selected}, context.getDrawable(iconSelectedRes));
            }
            if (iconRes != 0) {
                icon.addState(new int[]{}, context.getDrawable(iconRes));
            }
            Drawable current = icon.getCurrent();
            if (current != null) {
                icon.setBounds(0, 0, current.getIntrinsicWidth(), current.getIntrinsicHeight());
            }
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    private final List<ZTab> tabs = new ArrayList<>();
    private final List<ZTabListener> listeners = new ArrayList<>();
    private ZViewPager viewPager;
    private int selectedIndex = -1;

    public ZTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ZTab getNewIconTab(int iconRes, int iconSelectedRes, String title) {
        return new ZTab(getContext(), iconRes, iconSelectedRes, title);
    }

    public void addZTab(final ZTab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(index);
            }
        });
        int current = viewPager != null ? viewPager.getCurrentItem() : Math.max(selectedIndex, 0);
        if (index == current) {
            selectTab(index);
        }
    }

    /** Links the tabs with the pager pages (tab i = page i). */
    public void initAsTabIcon(ZViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    public void addZTabListener(ZTabListener listener) {
        listeners.add(listener);
    }

    private void onTabClick(int index) {
        ZTab tab = tabs.get(index);
        for (ZTabListener l : listeners) {
            if (l.onTabSelected(tab, index)) {
                return;
            }
        }
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }
}
