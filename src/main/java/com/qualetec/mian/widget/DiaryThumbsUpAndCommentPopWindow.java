/*
 * Small popup with thumbs-up and comment actions for one diary entry. The constructor inflates the
 * layout, binds both clicks, configures the window and measures the content once to get negative
 * offsets. show() sets the thumbs label from the current state and opens the popup beside the
 * anchor. It then records diaryId, isThumbsUp and position. Each click dismisses the popup and
 * forwards those recorded values, with type THUMBS_UP or COMMENT, to the optional listener.
 */
package com.qualetec.mian.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualetec.R;

/**
 * 果冻日记 点赞和评论弹出框
 */
public class DiaryThumbsUpAndCommentPopWindow extends PopupWindow {
    private LayoutInflater inflater = null;
    /**
     * Both hold the negated measured size of the content, set in setPopup and used as the
     * drop-down offsets.
     */
    int mShowMorePopupWindowWidth = 0;
    int mShowMorePopupWindowHeight = 0;
    private View popupWindowView;
    private Context myContext;
    private TextView mThumbsUp;
    private String diaryId;
    private boolean isThumbsUp;
    private int position;
    public static final String THUMBS_UP = "thumbs_up";
    public static final String COMMENT = "comment";

    public DiaryThumbsUpAndCommentPopWindow(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupWindowView = inflater.inflate(R.layout.item_guodong_diary_operate, null);

        mThumbsUp = popupWindowView.findViewById(R.id.i_thumbs_up);
        mThumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the popup is already closed when the callback runs.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, THUMBS_UP, diaryId, isThumbsUp, position);
                }
            }
        });

        popupWindowView.findViewById(R.id.i_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, COMMENT, diaryId, isThumbsUp, position);
                }
            }
        });
        // Stored but not read anywhere here.
        myContext = context;
        setPopup();
    }

    // 初始化弹出窗口
    private void setPopup() {
        // 导入布局
        setContentView(popupWindowView);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        setFocusable(true);
        // 设置点击窗口外边窗口消失
        setOutsideTouchable(true);
        // 设置动画
        setAnimationStyle(R.style.diary_popwindow_anim);
        // 设置弹出窗体显示时的背景颜色
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // Gives a translucent dark background. PopupWindow relies on a background for outside
        // touches to dismiss it.
        setBackgroundDrawable(dw);

        // Measuring with UNSPECIFIED gives the content's natural size before it is shown. For
        // example, 300x120 px yields offsets -300 and -120.
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        mShowMorePopupWindowWidth = -popupWindowView.getMeasuredWidth();
        mShowMorePopupWindowHeight = -popupWindowView.getMeasuredHeight();
    }

    public void show(View rightBottomImgBtn, String diaryId, boolean isThumbsUp, int position) {
        if (isThumbsUp)
            mThumbsUp.setText("取消");
        else
            mThumbsUp.setText("赞");
        // showAsDropDown places the popup's top-left at the anchor's bottom-left plus the offsets.
        // Shifting by -width and -height puts the popup's right edge at the anchor's left edge and
        // its bottom at the anchor's bottom.
        showAsDropDown(rightBottomImgBtn, mShowMorePopupWindowWidth,
                mShowMorePopupWindowHeight);
        // The click handlers read these fields, so they always report the values from the latest
        // show call.
        this.diaryId = diaryId;
        this.isThumbsUp = isThumbsUp;
        this.position = position;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 回调接口，声明需要实现的方法
     */
    public interface OnItemClickListener {
        /**
         * type is THUMBS_UP or COMMENT; isThumbsUp is the state before the click, as passed to
         * show.
         */
        void onItemClick(View view, String type, String diaryId, boolean isThumbsUp, int position);
    }
}
