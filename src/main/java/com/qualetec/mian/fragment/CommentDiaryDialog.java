/*
 * A comment box that slides up from the bottom of the screen and posts a comment, or a reply, on a
 * diary entry. onCreate reads the diary id, the reply target's name and id, and the list position
 * from the arguments. onCreateView builds the input and wires the submit button. Submitting first
 * runs the text through CheckSensitiveWordUtil, and only its success callback sends the post. A
 * successful response is copied into a DiaryReply.DiaryComment and passed to the SuccessListener
 * with the stored position, and then the input is cleared, the keyboard hidden and the dialog
 * dismissed. onResume raises the keyboard after a short delay, and a touch on the window lowers
 * it.
 */
package com.qualetec.mian.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.qualetec.mian.http.entity.DiaryCommentReplyBean;
import com.qualetec.mian.http.entity.DiaryReply;
import com.qualetec.mian.util.CheckSensitiveWordUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class CommentDiaryDialog extends DialogFragment {
    /**
     * newInstance sets no arguments, so the caller must supply a Bundle with these keys. Without
     * one, diaryId, replies and replies_id stay null and diary_position stays 0.
     */
    public static final String ARG_PARAM1 = "diary_id";
    public static final String ARG_PARAM2 = "replies";
    public static final String ARG_PARAM3 = "replies_id";
    public static final String ARG_PARAM4 = "diary_position";
    private static final String TAG = "CommentDiaryDialog";
    EditText comment;
    TextView commit;
    String diaryId;
    String replies;
    String replies_id;
    int diary_position;
    private String type;
    private String id;
    private Context mContext;
    private SuccessListener successListener;

    public static CommentDiaryDialog newInstance() {
        CommentDiaryDialog commentDialog = new CommentDiaryDialog();
        return commentDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            diaryId = getArguments().getString(ARG_PARAM1);
            replies = getArguments().getString(ARG_PARAM2);
            replies_id = getArguments().getString(ARG_PARAM3);
            diary_position = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public void onStart() {
        // Bottom gravity plus a MATCH_PARENT width turns the dialog into a full-width strip along
        // the bottom edge. The transparent background removes the default dialog frame, so only
        // the inflated layout is drawn.
        super.onStart();
        Log.i(TAG, "onStart: ");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // 设置透明背景
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Window window = getDialog().getWindow();
        final View decorView = window.getDecorView();
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Checked first because getCurrentFocus is called twice below, and nothing in
                    // the dialog may hold focus.
                    if (getDialog().getCurrentFocus() == null) {
                        return false;
                    }
                    if (getDialog().getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        // 去除标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_comment, container, false);
        comment = dialogView.findViewById(R.id.comment_content_dialog);
        commit = dialogView.findViewById(R.id.commit_comment);
        // 设置EditText禁止输入特殊字符
        comment.setFilters(new InputFilter[]{inputFilter});
        setCommentText(replies, replies_id);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for zero length, so text made only of spaces gets
                // past this check.
                if (TextUtils.isEmpty(comment.getText())) {
                    ToastUtil.toastShort("请输入评论内容");
                } else {
                    // A new checker is built on every click. The request is sent only from its
                    // success callback, and that callback posts the field's text as it is at
                    // callback time.
                    CheckSensitiveWordUtil checkSensitiveWordUtil = new CheckSensitiveWordUtil(getActivity());
                    checkSensitiveWordUtil.setCheckSensitiveWordSuccessListener(new CheckSensitiveWordUtil.CheckSensitiveWordSuccessListener() {
                        @Override
                        public void onSuccess(String content) {
                            httpToComment(diaryId, replies_id, comment.getText().toString(), diary_position);
                        }
                    });
                    checkSensitiveWordUtil.verSensitiveWord(comment.getText().toString());
                }
            }
        });
        startUpAnimation(dialogView);
        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-argument Handler binds to the main looper here, so showSoftInput runs on the UI
        // thread 50 ms after this resume pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 50);

    }

    /**
     * With no reply target the hint is "评论". Otherwise the target's name is put in, so replies =
     * "abc" gives the hint "回复abc:".
     */
    private void setCommentText(String replies, String replies_id) {
        if (TextUtils.isEmpty(replies)) {
            comment.setHint("评论");
        } else {
            comment.setHint("回复" + replies + ":");
        }
    }

    public void showSoftInput() {
        // The null check covers calls made before onCreateView has bound the view. The field must
        // be focusable and focused before InputMethodManager will show a keyboard for it.
        if (comment != null) {
            comment.setFocusable(true);
            comment.setFocusableInTouchMode(true);
            comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(comment, 0);
        }
    }

    private void hideSoftInput(EditText comment) {
        InputMethodManager imm = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput() {
        // If the fragment is no longer attached there is no Activity to get the service from, so
        // nothing is cleared or dismissed.
        if (getActivity() == null) return;
        comment.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
        // dismissAllowingStateLoss does not throw when the network callback arrives after the
        // host's state has been saved, whereas dismiss() would.
        dismissAllowingStateLoss();
    }

    //评论日记
    private void httpToComment(String id, String pid, String comment, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserInfoUtil.getUserId());
        params.put("diaryId", TextCheckUtil.isEmpty(id));
        params.put("pid", TextCheckUtil.isEmpty(pid));
        params.put("content", comment);
        // The four fields come straight from the arguments and the input. diaryId and pid pass
        // through TextCheckUtil.isEmpty before they are sent.
        HttpHeaderUtil.post(" http://www.app-host.example:8080/gdrj/diary/diaryComment", params, new ZResponse<DiaryCommentReplyBean>(DiaryCommentReplyBean.class) {
            @Override
            public void onSuccess(Response response, DiaryCommentReplyBean resObj) {
                if (resObj != null && resObj.data != null) {
                    ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);
                    // The reply-target fields pnickname and pid are copied together with the
                    // comment's own fields, so the host can show the new row as a reply.
                    DiaryReply.DiaryComment diaryComment = new DiaryReply.DiaryComment();
                    diaryComment.content=resObj.data.content;
                    diaryComment.createTime=resObj.data.createTime;
                    diaryComment.ptreeId=resObj.data.ptreeId;
                    diaryComment.id=resObj.data.id;
                    diaryComment.diaryId=resObj.data.diaryId;
                    diaryComment.memberId=resObj.data.memberId;
                    diaryComment.nickname=resObj.data.nickname;

                    diaryComment.pnickname=resObj.data.pnickname;
                    diaryComment.pid=resObj.data.pid;
                    if (successListener != null) {
                        successListener.onSuccess(position,diaryComment);
                    }
                }
                hideSoftInput();
            }

            @Override
            public void onError(int code, String error) {
                // onError only defers to the base class, so the dialog stays open with the text
                // still in it.
                super.onError(code, error);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 设置 dialog 上升的动画
     *
     * @param contentView edit dialog 的布局文件
     */
    private void startUpAnimation(View contentView) {
        // The Y offset runs from 1 to 0 of the view's own height, so the layout slides up from
        // just below its resting place. fillAfter keeps it at the end position.
        TranslateAnimation inAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        inAnim.setDuration(200);
        inAnim.setFillAfter(true);
        inAnim.setFillEnabled(true);
        contentView.startAnimation(inAnim);
    }

    /**
     * 关闭 dialog
     *
     * @param contentView edit dialog 的布局文件
     */
    private void startDownAnimation(View contentView) {
        dismiss();
    }

    // 设置EditText禁止输入特殊字符

    InputFilter inputFilter = new InputFilter() {
        // A negated character class: any single character outside the bracketed set counts as a
        // match.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_`~!@#_$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans all of source, not only start..end.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                ToastUtil.toastShort("不支持输入特殊字符");
                // Returning "" discards the whole insertion, so pasting "ab§" inserts nothing at
                // all. Returning null keeps the input as typed.
                return "";
            }
            return null;
        }
    };

    /**
     * With no listener set, a successful post still clears the input and closes the dialog.
     */
    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public interface SuccessListener {
        /**
         * position is the diary_position argument, returned as given so the host can find the row
         * to update.
         */
        void onSuccess(int position,DiaryReply.DiaryComment diaryComment);
    }

}
