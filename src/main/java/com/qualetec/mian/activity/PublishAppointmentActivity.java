/*
 * Collects an appointment time slot, a city, text and optional photos, then posts them as a new
 * appointment. Pressing the toolbar's right button starts a chain of steps. Local checks come
 * first, then a server query of today's post count, a sensitive-word check of the text, a photo
 * upload when there are photos, and finally the publish request. Each step is started only from
 * the previous step's success callback, so a non-zero server status stops the chain with the
 * server's message. The photo list is shared with the grid adapter and the photo helper, and
 * timeSlot is written by the time dialog and read at publish time.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.qualetec.mian.fragment.ChooseAppointmentTimeDialog;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.DiaryAppointNumByDayReply;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.AddressUtil;
import com.qualetec.mian.util.CheckSensitiveWordUtil;
import com.qualetec.mian.util.OosUtil;
import com.qualetec.mian.widget.MyGridView;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 发布约会：时间段、城市、内容、最多9张图片，每天限发条数
 */
public class PublishAppointmentActivity extends BaseActivity {

    private ZKeyValueView chooseTime;
    private ZKeyValueView chooseCity;
    private EditText appointContent;
    /**
     * The same list object is given to ImageMoreAdapter and to PhotoSelectedUtil.editPhotos, so
     * edits made there show in the grid and are exactly what uploadImages sends; reassigning this
     * field would break that link.
     */
    private List<String> imageList = new ArrayList<>();
    private ImageMoreAdapter imageMoreAdapter;
    /**
     * Created at the end of onCreate and used only by uploadImages, so it exists before the
     * publish button can reach the upload step.
     */
    private OssService ossService;
    // 时间段序号 1-6（time_slot 的位置加1），0 为未选
    private int timeSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_appointment);
        setToolbarTitle("发布约会", getResources().getColor(R.color.black));
        setToolbarRightBtnText("发布", getResources().getColor(R.color.black));
        chooseTime = getView(R.id.choose_time);
        chooseCity = getView(R.id.choose_city);
        appointContent = getView(R.id.appoint_content);
        imageMoreAdapter = new ImageMoreAdapter(imageList, mActivity);
        ((MyGridView) getView(R.id.image_grid)).setAdapter(imageMoreAdapter);
        // The dialog's callback stores both the display text and the slot number; timeSlot stays 0
        // until a slot is picked, which is the case onToolBarRightBtnClick rejects.
        chooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAppointmentTimeDialog timeDialog = ChooseAppointmentTimeDialog.newInstance();
                timeDialog.setOnTimeClickListener(new ChooseAppointmentTimeDialog.OnTimeClickListener() {
                    @Override
                    public void onSuccess(String slot, int timeNumber) {
                        chooseTime.setValueText(slot);
                        timeSlot = timeNumber;
                    }
                });
                timeDialog.show(getSupportFragmentManager(), "ChooseAppointmentTimeDialog");
            }
        });
        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AddressUtil is built on each tap and writes the chosen city into
                // chooseCity, whose value text publish later sends as "city" without further
                // checks.
                AddressUtil addressUtil = new AddressUtil(mActivity);
                addressUtil.setTvAddress(chooseCity);
                addressUtil.show();
            }
        });
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
    }

    /**
     * 图片表格的操作：op 为"add"添加图片、"del"删除position位置的图片
     */
    public void editPhotos(String op, int position) {
        // Hands over the shared list and its adapter so the helper can change the photos and
        // refresh the grid in one place.
        PhotoSelectedUtil.editPhotos(mActivity, op, position, imageList, imageMoreAdapter);
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Trimming makes whitespace-only input count as empty, and the trimmed text is what gets
        // checked and published.
        String content = appointContent.getText().toString().trim();
        // The time check runs first, so when both the time and the content are missing only the
        // time message is shown.
        if (timeSlot == 0) {
            ToastUtil.toastShort("请选择约会时间");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort("请输入约会内容");
        } else {
            checkAppointNum(content);
        }
    }

    // 当天发布约会数，到上限时提示
    private void checkAppointNum(final String content) {
        // Only the member id is sent; the reply's status alone decides whether publishing
        // continues.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.get(HttpUrlMaster.PUBLISH_APPOINTMENT_NUM, map, new ZResponse<DiaryAppointNumByDayReply>(DiaryAppointNumByDayReply.class) {
            @Override
            public void onSuccess(Response response, DiaryAppointNumByDayReply resObj) {
                if (resObj.status != 0) {
                    ToastUtil.toastShort(resObj.msg);
                    return;
                }
                // A fresh checker is made per attempt, and its listener is set before
                // verSensitiveWord so the success callback is in place when the check runs; the
                // sensitiveWord argument is ignored.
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
        // With no photos the upload is skipped and publish gets an empty img string.
        if (imageList.isEmpty()) {
            publish(content, "");
            return;
        }
        // The whole list is uploaded in one call, which reports a single fileUrl string for it;
        // publish is posted to the UI thread because it reads chooseCity and its reply handler
        // shows toasts and finishes the activity.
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

    /**
     * timeSlot is sent as a decimal string, e.g. slot 3 becomes "3"; img is either "" or the
     * upload's fileUrl.
     */
    private void publish(String content, String img) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("timeSlot", String.valueOf(timeSlot));
        map.put("city", chooseCity.getValueText());
        map.put("content", content);
        map.put("img", img);
        HttpHeaderUtil.post(HttpUrlMaster.PUBLISH_APPOINTMENT, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj.status != 0) {
                    ToastUtil.toastShort(resObj.msg);
                    return;
                }
                ToastUtil.toastShort("发布成功");
                // RESULT_OK tells the starting screen that a post was made before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
