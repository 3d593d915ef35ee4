/*
 * Shows the pay layout and turns on the JavaScript bridge of its ZWebView, without loading any
 * page itself.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.zcolin.gui.webview.ZWebView;

public class PayActivity extends BaseActivity {

    ZWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        webview = findViewById(R.id.webview);
        webview.setSupportJsBridge();
    }

}
