/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView; setSupportJsBridge() turns JavaScript on. */
public class ZWebView extends WebView {

    public ZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportJsBridge() {
        getSettings().setJavaScriptEnabled(true);
    }
}
