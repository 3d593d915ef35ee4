/*
 * Toolbar that, once its children are inflated, finds a back ImageView and a TabLayout by id. It
 * exposes a setter for the image, a setter for its click listener and a getter for the tab layout.
 */
package com.qualetec.mian.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qualetec.R;

public class SimpleToolbar extends Toolbar {
    private ImageView mTextViewLeftImage;
    private TabLayout mTabLayout;

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes null attributes straight to Toolbar instead of chaining through the other
     * constructors.
     */
    public SimpleToolbar(Context context) {
        super(context, null);
    }

    @Override
    protected void onFinishInflate() {
        // Both fields are set only here, when the toolbar is inflated from XML with these child
        // ids. Otherwise they stay null and the two setters would throw.
        super.onFinishInflate();
        mTextViewLeftImage = findViewById(R.id.back);
        mTabLayout = findViewById(R.id.tl_tab);
    }

    public void setLeftTitleDrawable(int imgRes) {
        mTextViewLeftImage.setImageResource(imgRes);
    }

    public void setLeftTitleClickListener(View.OnClickListener onClickListener) {
        mTextViewLeftImage.setOnClickListener(onClickListener);
    }

    /**
     * Returns null when no child with the tl_tab id was found.
     */
    public TabLayout getTabLayout() {
        return mTabLayout;
    }
}
