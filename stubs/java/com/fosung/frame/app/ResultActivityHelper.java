/*
 * Stand-in for the frame library's result helper: starts an activity and hands its result to a
 * listener instead of onActivityResult.
 */
package com.fosung.frame.app;

import android.content.Intent;
import android.util.SparseArray;

public class ResultActivityHelper {

    private static int nextRequestCode = 0x7100;
    private final SparseArray<ResultActivityListener> listeners = new SparseArray<>();

    public interface ResultActivityListener {
        void onResult(int resultCode, Intent data);
    }

    /** 登记监听，返回启动用的请求码 */
    int register(ResultActivityListener listener) {
        int requestCode = nextRequestCode++;
        listeners.put(requestCode, listener);
        return requestCode;
    }

    /** 交给登记的监听处理，处理了返回true */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultActivityListener listener = listeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        listeners.remove(requestCode);
        listener.onResult(resultCode, data);
        return true;
    }
}
