/*
 * Stand-in for the frame library's activity base: an AppCompatActivity with view lookup and
 * activity results delivered to listeners.
 */
package com.fosung.frame.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseFrameActivity extends AppCompatActivity {

    protected AppCompatActivity mActivity;
    private final ResultActivityHelper resultActivityHelper = new ResultActivityHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    public <T extends View> T getView(int resId) {
        return findViewById(resId);
    }

    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        startActivityForResult(intent, resultActivityHelper.register(listener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultActivityHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
