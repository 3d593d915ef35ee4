/*
 * Shows a toolbar whose title comes from the "title" extra in black, and loads the "url" extra
 * into the layout's WebView.
 */
package com.qualetec.common.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.qualetec.R;

/**
 * 网页显示，extras：title标题、url地址
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolbarTitle(getIntent().getStringExtra("title"), getResources().getColor(R.color.black));
        WebView webView = getView(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
