/*
 * Files a complaint against the member given in the memberId extra. The user writes text and may
 * attach images through the grid, which adds and removes them through editPhotos. On the toolbar
 * submit, the text is checked and any selected images are uploaded through OssService. The single
 * URL string from the upload listener is then posted with the content, the reporter's id and the
 * reported member's id. A reply with status 0 closes the screen.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 举报：投诉内容和最多9张图片截图，提交投诉（memberId 被投诉的用户）
 */
public class ComplaintActivity extends BaseActivity {

    /**
     * memberId is the member being reported, not the current user; the current user's id is read
     * from UserInfoUtil when the complaint is sent.
     */
    private String memberId;
    private EditText complaintContent;
    /**
     * The same list is given to the adapter and to PhotoSelectedUtil, so the grid and the upload
     * step use one list.
     */
    private List<String> imageList = new ArrayList<>();
    private ImageMoreAdapter imageMoreAdapter;
    private OssService ossService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        setToolbarTitle("投诉", getResources().getColor(R.color.black));
        setToolbarRightBtnText("提交", getResources().getColor(R.color.black));
        memberId = getIntent().getStringExtra("memberId");
        complaintContent = getView(R.id.complaint_content);
        imageMoreAdapter = new ImageMoreAdapter(imageList, mActivity);
        ((MyGridView) getView(R.id.image_grid)).setAdapter(imageMoreAdapter);
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
    }

    /**
     * 图片表格的操作：op 为"add"添加图片、"del"删除position位置的图片
     */
    public void editPhotos(String op, int position) {
        // Every change to the image list goes through the helper, which is given the shared list
        // and adapter.
        PhotoSelectedUtil.editPhotos(mActivity, op, position, imageList, imageMoreAdapter);
    }

    @Override
    protected void onToolBarRightBtnClick() {
        final String content = complaintContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort("请输入投诉内容");
            return;
        }
        // With no images, the complaint is posted at once with an empty img value and no upload.
        if (imageList.isEmpty()) {
            complaint(content, "");
            return;
        }
        // The listener result is moved onto the UI thread before complaint runs, because complaint
        // shows toasts and may finish the activity.
        ossService.asyncPutImages(imageList, new OnUploadListener() {
            @Override
            public void onSuccess(final String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complaint(content, fileUrl);
                    }
                });
            }
        });
    }

    private void complaint(String content, String img) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("complaintMemberId", memberId);
        map.put("content", content);
        map.put("img", img);
        // Only status 0 closes the screen. Any other status keeps the form filled so the user can
        // read the message and submit again.
        HttpHeaderUtil.post(HttpUrlMaster.COMPLAINT, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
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
