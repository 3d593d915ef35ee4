/*
 * Asks the server whether a piece of text contains sensitive words. It sends the text as a GET
 * parameter and parses the reply. A status of 1 shows an alert listing the reported words. Any
 * other status passes the original text to the optional success listener.
 */
package com.qualetec.mian.util;

import android.content.Context;

import com.fosung.frame.http.response.ZStringResponse;
import com.fosung.frame.util.GsonUtil;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.http.entity.SensitiveWordReply;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能:校验敏感词
 */
public class CheckSensitiveWordUtil {
    private Context context;

    public CheckSensitiveWordUtil(Context context) {
        this.context = context;
    }

    public void verSensitiveWord(String word) {
        Map<String, String> map = new HashMap<>();
        map.put("word", word);

        HttpHeaderUtil.get(" http://api.example:8080/app/verification/verSensitiveWord", map, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String resObj) {
                SensitiveWordReply sensitiveWordReply = GsonUtil.stringToBean(resObj, SensitiveWordReply.class);
                // Only status 1 counts as a hit; every other status value is treated as clean.
                boolean hasSensitive = (sensitiveWordReply.status == 1);
                if (hasSensitive) {
                    showDialog(sensitiveWordReply.data.key.toString());
                }else {
                    // With no listener set, a clean result has no visible effect.
                    if(null != checkSensitiveWordSuccessListener) {
                        checkSensitiveWordSuccessListener.onSuccess(word);
                    }
                }
            }

            // Network errors are shown as a toast; neither the alert nor the success callback runs.
            @Override
            public void onError(int id, Call call, Exception e) {
                super.onError(id, call, e);
            }
        });
    }

    private void showDialog(String str) {
        ZAlert.instance(context).setTitle("敏感词").setBtnText("确定").setMessage("您输入的内容含有敏感信息：" + str)
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        return true;
                    }
                })
                .show();
    }

    public interface CheckSensitiveWordSuccessListener {
        void onSuccess(String sensitiveWord);
    }

    /**
     * Read when the response arrives, not when the request is sent, so setting it before the reply
     * comes is enough.
     */
    private CheckSensitiveWordSuccessListener checkSensitiveWordSuccessListener;

    public void setCheckSensitiveWordSuccessListener(CheckSensitiveWordSuccessListener checkSensitiveWordSuccessListener) {
        this.checkSensitiveWordSuccessListener = checkSensitiveWordSuccessListener;
    }
}
