/*
 * A bottom-anchored dialog for writing a comment, or a reply to a comment, on an appointment.
 * onCreate reads the appointment id, the replied-to name and id, and a list position from the
 * arguments. onCreateView sets the hint, wires the send button and slides the view up. Sending
 * first passes the text to CheckSensitiveWordUtil and posts only from its success callback. A
 * reply carrying data is copied into an AppointmentBean.EngagementComment and handed with the
 * position to the SuccessListener. Then the input is cleared, the keyboard hidden and the dialog
 * dismissed. onStart pins the window to the bottom, and onResume opens the keyboard after a short
 * delay.
 */
package com.qualetec.mian.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.AppointCommentReplyBean;
import com.qualetec.mian.http.entity.AppointmentBean;
import com.qualetec.mian.util.CheckSensitiveWordUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 评论的DialogFragment
 */
public class CommentAppointDialog extends DialogFragment {
    /**
     * Both views are found in onCreateView and stay null before it runs.
     */
    EditText comment;
    TextView commit;

    private static final String TAG = "CommentDiaryDialog";
    /**
     * The caller puts these four keys into the arguments Bundle; onCreate reads them into the
     * fields below.
     */
    private static final String ARG_PARAM1 = "engagement_id";
    private static final String ARG_PARAM2 = "replies";
    private static final String ARG_PARAM3 = "replies_id";
    private static final String ARG_PARAM4 = "position";

    /**
     * id and type are read in onCreateView from separate "id" and "type" keys, not from the
     * ARG_PARAM keys.
     */
    private String id;
    private String type;
    private SuccessListener successListener;
    /**
     * If no arguments are set, these stay null and position stays 0.
     */
    String engagement_id;
    String replies;
    String replies_id;
    int position;

    public static CommentAppointDialog newInstance() {
        CommentAppointDialog commentDialog = new CommentAppointDialog();
        return commentDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a replied-to name and id, the dialog acts as a top-level comment: the hint is
        // plain and no pid is sent.
        if (getArguments() != null) {
            engagement_id = getArguments().getString(ARG_PARAM1);
            replies = getArguments().getString(ARG_PARAM2);
            replies_id = getArguments().getString(ARG_PARAM3);
            position = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch-down anywhere on the dialog window hides the keyboard when a focused view has a
        // window token. Returning false leaves the touch unconsumed, so normal handling such as
        // outside-touch cancel still runs.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
    }

    //自定义宽高
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        // Attributes are set in onStart, when the dialog window exists. Gravity BOTTOM together
        // with MATCH_PARENT width lets the layout span the screen along the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //必须设置dialog宽度充满屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //设置背景颜色成透明
        int colorId = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(colorId));
        //用于设置点击外部dialog消失
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 50 ms delay lets the dialog window come up before focus and the keyboard are
        // requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 50);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }

        // requestWindowFeature has to run before the dialog's content is set, so it comes ahead of
        // inflating and returning the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        comment = view.findViewById(R.id.comment_content_dialog);
        commit = view.findViewById(R.id.commit_comment);
        // Passes the fields filled in onCreate, so the hint reflects the arguments.
        setCommentText(replies, replies_id);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only length, so text made of spaces counts as filled
                // and goes on to the check.
                if (TextUtils.isEmpty(comment.getText())) {
                    ToastUtil.toastShort("请输入评论内容");

                } else {
                    // A new checker is built per click. The post happens only when the checker
                    // calls onSuccess.
                    CheckSensitiveWordUtil checkSensitiveWordUtil = new CheckSensitiveWordUtil(getActivity());
                    checkSensitiveWordUtil.setCheckSensitiveWordSuccessListener(new CheckSensitiveWordUtil.CheckSensitiveWordSuccessListener() {
                        @Override
                        public void onSuccess(String word) {
                            // Re-reads the EditText when the check succeeds and does not use word.
                            httpToComment(engagement_id, replies_id, comment.getText().toString(), position);

                        }
                    });
                    checkSensitiveWordUtil.verSensitiveWord(comment.getText().toString());
                }
            }
        });
        startUpAnimation(view);
        return view;
    }


    private void setCommentText(String replies, String replies_id) {
        // An empty replied-to name gives a plain comment hint; otherwise the hint names the person
        // being answered.
        if (TextUtils.isEmpty(replies)) {
            comment.setHint("评论");
        } else {
            comment.setHint("回复" + replies + ":");
        }
    }

    /**
     * 强制显示键盘
     */
    public void showSoftInput() {
        // comment is null until onCreateView runs, so an early call from onResume's delayed task
        // does nothing.
        if (comment != null) {
            comment.setFocusable(true);
            comment.setFocusableInTouchMode(true);
            comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(comment, 0);
        }
    }

    private void hideSoftInput() {
        // Returns early when the fragment is no longer attached, for example when a network reply
        // arrives after it has left.
        if (getActivity() == null) return;
        comment.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
        // dismissAllowingStateLoss avoids the exception that dismiss throws if the host has
        // already saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * 请求评论
     */
    private void httpToComment(String engagementId, String replies_id, String content, int diary_position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        // A top-level comment sends three fields: memberId, engagementId and content. A reply also
        // adds pid.
        map.put("engagementId", TextCheckUtil.isEmpty(engagementId));
        if (!TextUtils.isEmpty(replies_id))
            map.put("pid", replies_id);
        map.put("content", content);
        HttpHeaderUtil.post(" http://www.diary-service.example:8080/api/appointment/dateComment", map, new ZResponse<AppointCommentReplyBean>(AppointCommentReplyBean.class) {
            @Override
            public void onSuccess(Response response, AppointCommentReplyBean resObj) {
                // Only a reply with data builds the comment and calls the listener; the keyboard
                // and dialog are closed either way.
                if (resObj != null && resObj.data != null) {
                    ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);
                    // The server's fields are copied one by one into the type that SuccessListener
                    // takes.
                    AppointmentBean.EngagementComment comment = new AppointmentBean.EngagementComment();
                    comment.content = resObj.data.content;
                    comment.createTime = resObj.data.createTime;
                    comment.engagementId = resObj.data.engagementId;
                    comment.id = resObj.data.id;
                    comment.memberId = resObj.data.memberId;
                    comment.nickname = resObj.data.nickname;
                    comment.pid = resObj.data.pid;
                    comment.pnickname = resObj.data.pnickname;
                    comment.ptreeId = resObj.data.ptreeId;
                    // With no listener set, the comment is still posted and the dialog still
                    // closes.
                    if (successListener != null)
                        successListener.onSuccess(diary_position, comment);
                }
                // Any reply clears the input, hides the keyboard and dismisses the dialog; on an
                // error the typed comment stays for another try.
                hideSoftInput();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void startUpAnimation(View mView) {
        // Moves the view from one own-height below its place (Y from 1 to 0, relative to self) up
        // to rest.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // Runs for 200 ms; fillAfter together with fillEnabled keeps the view at its final
        // position.
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        mView.startAnimation(translateAnimation);
    }

    private void startDownAnimation(View mView) {
        dismiss();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * position is the value from the arguments, returned unchanged so the host can match the new
     * comment to its list item.
     */
    public interface SuccessListener {
        void onSuccess(int position, AppointmentBean.EngagementComment comment);

    }
}
