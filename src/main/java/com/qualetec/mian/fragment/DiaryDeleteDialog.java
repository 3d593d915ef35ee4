/*
 * A confirmation dialog sits at the bottom of the screen. On confirm it slides its view down and
 * posts a delete request, for either a diary comment or a whole diary depending on the "type"
 * argument. The "id" and "type" arguments are read in onCreateView and kept in fields that the
 * request reads later. The dialog is dismissed when the slide-down animation ends, not when the
 * request completes. A successful response shows a toast and reports the id to the listener, if
 * one is set.
 */
package com.qualetec.mian.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.NoReplyBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class DiaryDeleteDialog extends DialogFragment {

    private static final String TAG = "DiaryDeleteDialog";
    /**
     * Optional callback; when it is null, a successful delete only shows the toast.
     */
    private DeleteDiarySuccessListener deleteDiarySuccessListener;
    private String id;
    /**
     * The value "comment" selects comment deletion; any other value, including null when no
     * arguments were given, deletes the diary.
     */
    private String type;

    public static DiaryDeleteDialog newInstance() {
        return new DiaryDeleteDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: ");
        // The dialog window exists by onStart, so gravity BOTTOM and MATCH_PARENT width take
        // effect here and pin the dialog to the bottom edge at full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, both fields stay null and the request later takes the diary-delete
        // branch.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getString("type");
        }

        // This must be requested before the DialogFragment sets the returned view as the dialog's
        // content, because window features cannot be requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View dialogView = inflater.inflate(R.layout.dialog_diary_delete, container, false);
        Button okButton = dialogView.findViewById(R.id.okButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent at once while the 200 ms slide-down runs, so the response
                // can arrive after the dialog has already been dismissed.
                startDownAnimation(dialogView);
                deleteDiaryComment(id);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownAnimation(dialogView);
            }
        });

        startUpAnimation(dialogView);

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(color));

        return dialogView;
    }

    private void startUpAnimation(View view) {
        // The Y offset goes from 1 to 0 relative to the view's own height, so the view rises from
        // one full height below into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200);
        // Fill-after keeps the view at its end position once the animation stops.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.startAnimation(translateAnimation);
    }

    private void startDownAnimation(View view) {
        // This reverses the entrance animation, from 0 to one height down. Both buttons close the
        // dialog through this path.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing here rather than in the click handlers lets the slide finish before
                // the dialog disappears.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    private void deleteDiaryComment(String Id) {
        String map_url;

        Map<String, String> map = new HashMap<>();

        // Example: type "comment" with id "42" posts {id=42} to the comment endpoint; any other
        // type posts memberId and diaryId to the diary endpoint.
        if ("comment".equals(type)) {
            map.put("id", Id);
            map_url = " http://www.app.example:8080/gdrj/diary/deleteDiaryComment";
        } else {
            map_url = " http://www.app.example:8080/gdrj/diary/deleteDiary";
            map.put("memberId", UserInfoUtil.getUserId());
            map.put("diaryId", id);
        }

        HttpHeaderUtil.post(map_url, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                // A null body counts as no success, so no toast is shown and no callback fires; an
                // empty msg falls back to the default success text.
                if (resObj != null) {
                    ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);

                    if (deleteDiarySuccessListener != null) {
                        // The listener receives the field id, which is the same value the click
                        // handler passed in.
                        deleteDiarySuccessListener.onSuccess(id);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Errors get only the base ZResponse handling, with no extra message from this
                // dialog.
                super.onError(code, error);
            }
        });

    }

    public void setDeleteDiarySuccessListener(DeleteDiarySuccessListener deleteDiarySuccessListener) {
        this.deleteDiarySuccessListener = deleteDiarySuccessListener;
    }

    /**
     * Called with the deleted item's id only after the server answers with a non-null body.
     */
    public interface DeleteDiarySuccessListener {
        void onSuccess(String id);
    }
}
