/*
 * Base fragment that binds ZClick-marked methods to views inside the fragment's root view right
 * after the parent class creates it.
 */
package com.qualetec.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fosung.frame.app.BaseFrameFrag;

/**
 * Fragment基类：createView之后注入@ZClick点击事件
 */
public abstract class BaseFragment extends BaseFrameFrag {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked before the super call, so listeners are bound only when rootView was null
        // beforehand and are not bound again for an existing root view.
        boolean isNew = rootView == null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isNew) {
            ZClickInjector.inject(this, new ZClickInjector.ViewFinder() {
                @Override
                public View find(int id) {
                    return rootView.findViewById(id);
                }
            });
        }
        return view;
    }
}
