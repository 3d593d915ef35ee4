/*
 * Collects diary text, optional photos, a photo type and, for paid photos, a price, then posts
 * them as a new diary. The toolbar's right button runs local checks, then a server query of
 * today's diary count, a sensitive-word check, a photo upload when there are photos, and the
 * publish request. Each step starts only from the previous step's success callback, and a non-zero
 * status stops the chain with the server's message. The radio group both shows or hides the price
 * field and decides the imgType code, and the stored user location is attached when publishing.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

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
import com.qualetec.mian.http.entity.DiaryAppointNumByDayReply;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.CheckSensitiveWordUtil;
import com.qualetec.mian.util.OosUtil;
import com.qualetec.mian.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 发布日记：文字、最多9张图片（普通 / 阅后即焚 / 付费查看），每天限发条数
 */
public class PublishDiaryActivity extends BaseActivity {

    private EditText diaryContent;
    private EditText money;
    private RadioGroup imageType;
    /**
     * Shared by reference with ImageMoreAdapter and PhotoSelectedUtil, so the grid, the photo
     * editor and the upload all see the same photos.
     */
    private List<String> imageList = new ArrayList<>();
    private ImageMoreAdapter imageMoreAdapter;
    private OssService ossService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_diary);
        setToolbarTitle("发布日记", getResources().getColor(R.color.black));
        setToolbarRightBtnText("发布", getResources().getColor(R.color.black));
        diaryContent = getView(R.id.diary_content);
        money = getView(R.id.money);
        imageType = getView(R.id.image_type);
        imageMoreAdapter = new ImageMoreAdapter(imageList, mActivity);
        ((MyGridView) getView(R.id.image_grid)).setAdapter(imageMoreAdapter);
        imageType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The price field is only shown for the paid type; hiding it does not clear its
                // text, which publish still sends.
                money.setVisibility(checkedId == R.id.type_pay ? View.VISIBLE : View.GONE);
            }
        });
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
    }

    /**
     * 图片表格的操作：op 为"add"添加图片、"del"删除position位置的图片
     */
    public void editPhotos(String op, int position) {
        PhotoSelectedUtil.editPhotos(mActivity, op, position, imageList, imageMoreAdapter);
    }

    // 图片类型：1普通 2阅后即焚 3付费查看
    private String getImageType() {
        if (imageType.getCheckedRadioButtonId() == R.id.type_burn) {
            return "2";
        } else if (imageType.getCheckedRadioButtonId() == R.id.type_pay) {
            return "3";
        }
        return "1";
    }

    @Override
    protected void onToolBarRightBtnClick() {
        String content = diaryContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort("请输入日记内容");
        } else if (!imageList.isEmpty() && "3".equals(getImageType()) && TextUtils.isEmpty(money.getText().toString().trim())) {
            ToastUtil.toastShort("请输入查看价格");
        } else {
            checkDiaryNum(content);
        }
    }

    // 当天发布日记数，到上限时提示
    private void checkDiaryNum(final String content) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        // The reply's status decides whether publishing continues; a non-zero status ends it with
        // the server's message.
        HttpHeaderUtil.get(HttpUrlMaster.DIARY_NUM_BY_DAY, map, new ZResponse<DiaryAppointNumByDayReply>(DiaryAppointNumByDayReply.class) {
            @Override
            public void onSuccess(Response response, DiaryAppointNumByDayReply resObj) {
                if (resObj.status != 0) {
                    ToastUtil.toastShort(resObj.msg);
                    return;
                }
                // The listener is attached before verSensitiveWord runs, and its sensitiveWord
                // argument is ignored.
                CheckSensitiveWordUtil checkSensitiveWordUtil = new CheckSensitiveWordUtil(mActivity);
                checkSensitiveWordUtil.setCheckSensitiveWordSuccessListener(new CheckSensitiveWordUtil.CheckSensitiveWordSuccessListener() {
                    @Override
                    public void onSuccess(String sensitiveWord) {
                        uploadImages(content);
                    }
                });
                checkSensitiveWordUtil.verSensitiveWord(content);
            }
        });
    }

    private void uploadImages(final String content) {
        // Without photos the upload is skipped and publish gets an empty img string.
        if (imageList.isEmpty()) {
            publish(content, "");
            return;
        }
        // One upload call covers the whole list and yields one fileUrl; publish is posted to the
        // UI thread because it reads the form views and may finish the activity.
        ossService.asyncPutImages(imageList, new OnUploadListener() {
            @Override
            public void onSuccess(final String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        publish(content, fileUrl);
                    }
                });
            }
        });
    }

    private void publish(String content, String img) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("content", content);
        map.put("img", img);
        // imgType and money are always sent, even with no photos, and money may be an empty
        // string; location and city come from the values stored for the user.
        map.put("imgType", getImageType());
        map.put("money", money.getText().toString().trim());
        map.put("longitude", UserInfoUtil.getUserLongitude());
        map.put("latitude", UserInfoUtil.getUserLatitude());
        map.put("locationCity", UserInfoUtil.getUserCity());
        HttpHeaderUtil.post(HttpUrlMaster.PUBLISH_DIARY, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj.status != 0) {
                    ToastUtil.toastShort(resObj.msg);
                    return;
                }
                ToastUtil.toastShort("发布成功");
                // RESULT_OK tells the starting screen that a diary was posted.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
