/*
 * Shows the replies of one consultation thread: avatar, member name, message, time and a reply
 * button per row. When a reply answers another member (pname present), the message is prefixed
 * with an "@name" that is colored and clickable. Both the "@name" span and the reply button read
 * name, id and content from tags on their own view and hand them to the optional
 * OnReplyClickListener. The span passes the replied-to member, the button the row's own author,
 * and both pass the row's message as content.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.ConsultDetailApply;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ConsultDetailAdapter extends BaseRecyclerAdapter<ConsultDetailApply.DataBean.TalkMessageDetailBean> {
    private Context context;

    private OnReplyClickListener onReplyClickListener;

    public ConsultDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_consult_detail;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final ConsultDetailApply.DataBean.TalkMessageDetailBean data) {
        ImageView header = getView(holder, R.id.header);

        // The avatar is loaded as a circle, with the default header drawable shown while loading
        // and on failure.
        Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, "url")).transform(new CircleCornerForm())
                .placeholder(R.drawable.def_header).error(R.drawable.def_header).into(header);

        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_info = getView(holder, R.id.tv_info);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_reply = getView(holder, R.id.tv_reply);

        tv_name.setText(TextUtils.isEmpty(data.memberName) ? "" : data.memberName);
        if (!TextUtils.isEmpty(data.pname)) {
            // The tags are stored on tv_info before the span is built. The span's click handler
            // reads them from the TextView at click time rather than from data.
            tv_info.setTag(R.id.tag_pname, TextUtils.isEmpty(data.pname) ? "" : data.pname);
            tv_info.setTag(R.id.tag_pid, TextUtils.isEmpty(data.pid) ? "" : data.pid);
            tv_info.setTag(R.id.tag_pcontent, TextUtils.isEmpty(data.message) ? "" : data.message);
            setPartTextColor(tv_info, TextUtils.isEmpty(data.message) ? "" : data.message, data.pname);
        } else {
            // Without pname, plain text is set and no tags or spans are applied in this branch.
            tv_info.setText(TextUtils.isEmpty(data.message) ? "" : data.message);
        }
        tv_time.setText(TextUtils.isEmpty(data.createTime) ? "" : data.createTime);
        // The tags on tv_reply hold the row author's name and id, so a reply from this button
        // targets this row's member.
        tv_reply.setTag(R.id.tag_pname, TextUtils.isEmpty(data.memberName) ? "" : data.memberName);
        tv_reply.setTag(R.id.tag_pid, TextUtils.isEmpty(data.memberId) ? "" : data.memberId);
        tv_reply.setTag(R.id.tag_pcontent, TextUtils.isEmpty(data.message) ? "" : data.message);
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag(R.id.tag_pname);
                String id = (String) v.getTag(R.id.tag_pid);
                String content = (String) v.getTag(R.id.tag_pcontent);
                if (onReplyClickListener != null) {
                    onReplyClickListener.replyClick(name, id, content);
                }
            }
        });
    }

    private void setPartTextColor(TextView textView, String text, String userName) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        final String firstPart = "@" + userName;

        style.append(firstPart + text);
//build span
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The widget is the TextView, so the tags come from tv_info.
                String name = (String) widget.getTag(R.id.tag_pname);
                String id = (String) widget.getTag(R.id.tag_pid);
                String content = (String) widget.getTag(R.id.tag_pcontent);
                if (onReplyClickListener != null) {
                    onReplyClickListener.replyClick(name, id, content);
                }
            }
        };
        // The span covers indices 0 up to the length of "@name", so only the prefix reacts to
        // taps. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at its edges.
        style.setSpan(clickableSpan, 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));  // 需要将颜色转成int类型
        // The color span uses the same range as the clickable span, so exactly the clickable part
        // is blue.
        style.setSpan(foregroundColorSpan, 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//set text view
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above is what makes the ClickableSpan respond to taps
        // inside the TextView.
        textView.setText(style);
    }


    /**
     * name and id identify the member being replied to; content is the message text of the row.
     */
    public interface OnReplyClickListener {
        void replyClick(String name, String id, String content);
    }

    /**
     * A null listener is allowed; both the span and the reply button then do nothing.
     */
    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

}
