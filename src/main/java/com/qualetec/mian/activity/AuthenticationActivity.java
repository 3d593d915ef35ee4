/*
 * Identity verification screen. On open it fetches the member's verification status. Status 1
 * (pending) or 2 (verified) shows the stored photos and hides add and submit; 3 or any other value
 * shows a resubmit or unverified message. Photos picked locally are previewed and kept as paths,
 * up to MAX_PHOTOS. Submit uploads them all through OssService; once the joined URLs arrive, it
 * posts them on the UI thread and caches the status as pending.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.app.ResultActivityHelper;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.OnUploadListener;
import com.qualetec.common.util.OssService;
import com.qualetec.common.util.PhotoSelectedUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.AuthIdentityReplyBean;
import com.qualetec.mian.util.OosUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 身份认证：上传本人照片（最多3张），提交后审核中，审核结果由后台给出
 */
public class AuthenticationActivity extends BaseActivity {

    private static final int MAX_PHOTOS = 3;
    private TextView authStatus;
    private LinearLayout authPhotos;
    private View authAdd, authSubmit;
    /**
     * Local paths of picked photos in pick order; this screen only adds to the list and never
     * clears it.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Built once in onCreate through OosUtil for the given endpoint and bucket, and reused by
     * every submit.
     */
    private OssService ossService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setToolbarTitle("身份认证", getResources().getColor(R.color.black));
        authStatus = getView(R.id.auth_status);
        authPhotos = getView(R.id.auth_photos);
        authAdd = getView(R.id.auth_add);
        authSubmit = getView(R.id.auth_submit);
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
        getAuthInfo();
    }

    //认证信息：审核中、已认证时只显示提交过的照片
    private void getAuthInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(HttpUrlMaster.AUTHENTICATION, map, new ZResponse<AuthIdentityReplyBean>(AuthIdentityReplyBean.class) {
            @Override
            public void onSuccess(Response response, AuthIdentityReplyBean resObj) {
                // A reply without data leaves the screen unchanged.
                if (resObj.data == null) {
                    return;
                }
                String status = resObj.data.authenticationStatus;
                // The status is cached through UserInfoUtil whatever its value.
                UserInfoUtil.setAuthenticationStatus(status);
                if ("1".equals(status) || "2".equals(status)) {
                    authStatus.setText("1".equals(status) ? "审核中" : "已认证");
                    authAdd.setVisibility(View.GONE);
                    authSubmit.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(resObj.data.authentication)) {
                        // Stored photos arrive as one comma-separated string, and each URL gets
                        // its own inflated ImageView.
                        for (String url : resObj.data.authentication.split(",")) {
                            ImageLoaderUtils.displayImage(mActivity, url, addImageView(), R.drawable.ic_default_image);
                        }
                    }
                } else {
                    authStatus.setText("3".equals(status) ? "审核不通过，请重新提交" : "未认证");
                }
            }
        });
    }

    /**
     * Each call inflates and appends a new view, so previews accumulate in authPhotos.
     */
    private ImageView addImageView() {
        ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.imageview_item, authPhotos, false);
        authPhotos.addView(imageView);
        return imageView;
    }

    @ZClick(R.id.auth_add)
    public void onAddClick(View v) {
        // The picker only offers the remaining slots; for example, with 2 photos picked, only 1
        // more can be chosen.
        if (imageList.size() >= MAX_PHOTOS) {
            ToastUtil.toastShort("最多上传" + MAX_PHOTOS + "张照片");
            return;
        }
        PhotoSelectedUtil.selectPhoto(mActivity, MAX_PHOTOS - imageList.size(), new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    // Each picked path is stored and previewed from the local file.
                    for (String path : Matisse.obtainPathResult(data)) {
                        imageList.add(path);
                        ImageLoaderUtils.displayImage(mActivity, new File(path), addImageView(), R.drawable.ic_default_image);
                    }
                }
            }
        });
    }

    @ZClick(R.id.auth_submit)
    public void onSubmitClick(View v) {
        if (imageList.isEmpty()) {
            ToastUtil.toastShort("请上传认证照片");
            return;
        }
        // The listener fires on the upload thread, so submit is posted to the UI thread. A failed
        // upload clears the gathered URLs in OssService instead of reporting back here.
        ossService.asyncPutImages(imageList, new OnUploadListener() {
            @Override
            public void onSuccess(final String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submit(fileUrl);
                    }
                });
            }
        });
    }

    private void submit(String photos) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        // Holds the comma-joined photo URLs, the same form that getAuthInfo splits.
        map.put("authentication", photos);
        HttpHeaderUtil.post(HttpUrlMaster.AUTHENTICATION_IDENTITY, map, new ZResponse<AuthIdentityReplyBean>(AuthIdentityReplyBean.class) {
            @Override
            public void onSuccess(Response response, AuthIdentityReplyBean resObj) {
                // The server msg is shown on both success and failure.
                ToastUtil.toastShort(resObj.msg);
                // Status 0 caches "1" (pending), matching what getAuthInfo shows, and closes the
                // screen.
                if (resObj.status == 0) {
                    UserInfoUtil.setAuthenticationStatus("1");
                    finish();
                }
            }
        });
    }
}
