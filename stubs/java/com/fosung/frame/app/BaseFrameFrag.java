/*
 * Stand-in for the frame library's fragment base: inflates getRootViewLayId() once, calls
 * createView, and calls lazyLoad the first time the fragment is visible.
 */
package com.fosung.frame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFrameFrag extends Fragment {

    protected Activity mActivity;
    protected View rootView;
    private boolean isLoaded;

    protected abstract int getRootViewLayId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getRootViewLayId(), container, false);
            createView(savedInstanceState);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad(null);
    }

    private void tryLazyLoad(Bundle savedInstanceState) {
        if (!isLoaded && rootView != null && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad(savedInstanceState);
        }
    }

    protected void createView(@Nullable Bundle savedInstanceState) {
    }

    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    protected <T extends View> T getView(int resId) {
        return rootView.findViewById(resId);
    }

    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, listener);
    }
}
