/*
 * Scans a target's declared methods for ZClick, resolves each listed id through the caller's
 * ViewFinder, and gives each found view a click listener that calls the method by reflection.
 */
package com.qualetec.common.base;

import android.view.View;

import java.lang.reflect.Method;

/**
 * 为@ZClick注解的方法绑定点击事件
 */
class ZClickInjector {

    interface ViewFinder {
        View find(int id);
    }

    static void inject(final Object target, ViewFinder finder) {
        // getDeclaredMethods covers only the target's own class, so ZClick methods declared in
        // superclasses are not bound.
        for (final Method method : target.getClass().getDeclaredMethods()) {
            ZClick zClick = method.getAnnotation(ZClick.class);
            if (zClick == null) {
                continue;
            }
            // Lets private annotated methods be invoked.
            method.setAccessible(true);
            for (int id : zClick.value()) {
                View view = finder.find(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A method with exactly one parameter receives the clicked view;
                            // otherwise it is called with no arguments.
                            if (method.getParameterTypes().length == 1) {
                                method.invoke(target, v);
                            } else {
                                method.invoke(target);
                            }
                        } catch (Exception e) {
                            // Any reflection failure, including an exception thrown by the method
                            // itself, is rethrown unchecked during the click.
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }
}
