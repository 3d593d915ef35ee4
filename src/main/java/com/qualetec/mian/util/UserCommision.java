/*
 * Refreshes the signed-in user's coin balance. It posts the member id to the server and stores the
 * returned value through UserInfoUtil. Nothing is returned, so callers read the stored value
 * afterwards.
 */
package com.qualetec.mian.util;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.CommisionReplyBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能:  获取（刷新）用户的金币
 */
public class UserCommision {
    /**
     * Returns a new object on every call; no instance is shared.
     */
    public static UserCommision getInstance() {
        return new UserCommision();
    }

    public void getCommision() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("memberId", UserInfoUtil.getUserId());

        HttpHeaderUtil.post(" http://api.example:8080/app/member/getCommision", paramMap, new ZResponse<CommisionReplyBean>(CommisionReplyBean.class) {
            @Override
            public void onSuccess(Response response, CommisionReplyBean resObj) {
                // A null reply leaves the stored balance unchanged.
                if(resObj!=null){
                    UserInfoUtil.setCommision(resObj.data.commision);
                }
            }

            @Override
            public void onError(int id, String status) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
