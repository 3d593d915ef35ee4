/*
 * Submits a career certification. The career value comes in the careerOrientation extra and is
 * shown in a key-value row, and the user attaches proof photos through the grid via editPhotos.
 * The toolbar submit needs at least one photo. It uploads the list through OssService, then posts
 * the member id, the career and the uploaded URL string on the UI thread. Every reply shows its
 * message, and status 0 closes the screen.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.OnUploadListener;
import com.qualetec.common.util.OssService;
import com.qualetec.common.util.PhotoSelectedUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.ImageMoreAdapter;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.OosUtil;
import com.qualetec.mian.widget.MyGridView;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 职业认证：职业（careerOrientation）和职业证明照片，提交后审核中
 */
public class IdentityAuthActivity extends BaseActivity {

    /**
     * This is read from the intent once in onCreate and sent unchanged at submit.
     */
    private String careerOrientation;
    /**
     * The adapter and PhotoSelectedUtil share this list, so the images shown in the grid are the
     * ones uploaded.
     */
    private List<String> imageList = new ArrayList<>();
    private ImageMoreAdapter imageMoreAdapter;
    private OssService ossService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        setToolbarTitle("职业认证", getResources().getColor(R.color.black));
        setToolbarRightBtnText("提交", getResources().getColor(R.color.black));
        careerOrientation = getIntent().getStringExtra("careerOrientation");
        ((ZKeyValueView) getView(R.id.career)).setValueText(careerOrientation);
        imageMoreAdapter = new ImageMoreAdapter(imageList, mActivity);
        ((MyGridView) getView(R.id.image_grid)).setAdapter(imageMoreAdapter);
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
    }

    /**
     * 图片表格的操作：op 为"add"添加图片、"del"删除position位置的图片
     */
    public void editPhotos(String op, int position) {
        PhotoSelectedUtil.editPhotos(mActivity, op, position, imageList, imageMoreAdapter);
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Photos are required; with an empty list nothing is uploaded or posted.
        if (imageList.isEmpty()) {
            ToastUtil.toastShort("请上传职业认证照片");
        } else {
            // The upload runs first, and submit is then called on the UI thread because it shows
            // toasts and may finish the activity.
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
    }

    private void submit(String img) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("careerOrientation", careerOrientation);
        map.put("img", img);
        // Any status other than 0 keeps the photos, so the user can submit again, which uploads
        // them again.
        HttpHeaderUtil.post(HttpUrlMaster.IDENTITY_AUTHENTICATION, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                ToastUtil.toastShort(resObj.msg);
                if (resObj.status == 0) {
                    finish();
                }
            }
        });
    }
}
