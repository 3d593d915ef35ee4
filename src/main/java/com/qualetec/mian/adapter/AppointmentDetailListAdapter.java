/*
 * Renders one sign-up entry of an appointment per row: nickname, creation time, a circular avatar,
 * an optional photo and a contact button. Clicks are not handled here but forwarded through three
 * optional listener interfaces set by the host screen. Each callback fires only if its listener
 * was set before the click. The avatar hands back the entry's member id and sex, the photo its img
 * URL, and the contact button the row position.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.AppointmentSignUpDetailBean;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AppointmentDetailListAdapter extends BaseRecyclerAdapter<AppointmentSignUpDetailBean.EngagementEnroll> {

    private Context context;
    private int height;

    private ContactOnClickListener contactOnClickListener;
    private HeadOnClickListener headOnClickListener;
    private OnImageClickListener onImageClickListener;

    public AppointmentDetailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the adapter position of the row whose contact button was tapped.
     */
    public interface ContactOnClickListener {
        void onClick(int position);
    }

    /**
     * Receives the member id and sex of the entry whose avatar was tapped.
     */
    public interface HeadOnClickListener {
        void onClick(String memberId, String sex);
    }

    /**
     * Receives the img URL of the tapped photo.
     */
    public interface OnImageClickListener {
        void onClick(String url);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_appointment_detail_list;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final AppointmentSignUpDetailBean.EngagementEnroll data) {
        TextView user_name = getView(holder, R.id.user_name);
        ImageView userHead = getView(holder, R.id.user_head);

        ImageView userPhoto = getView(holder, R.id.user_photo);

        TextView tv_times = getView(holder, R.id.tv_times);
        TextView contact = getView(holder, R.id.contact);

        user_name.setText(TextCheckUtil.isEmpty(data.nickname, "未知用户"));
        tv_times.setText(TextCheckUtil.isEmpty(data.createTime));
        // The avatar passes through CircleCornerForm as a Picasso transform. The default head
        // drawable shows while the image loads.
        Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, "http://www.placeholder.example"))
                .transform(new CircleCornerForm())
                .placeholder(R.drawable.default_male_head).into(userHead);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headOnClickListener != null) {
                    headOnClickListener.onClick(data.memberId, data.sex);
                }
            }
        });
        // Visibility is set in both branches so that a recycled row does not keep the shown or
        // hidden state of its previous entry.
        if (!TextUtils.isEmpty(data.img)) {
            userPhoto.setVisibility(View.VISIBLE);
            Picasso.with(context).load(data.img).into(userPhoto);
        } else {
            userPhoto.setVisibility(View.GONE);
        }
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(data.img);
                }
            }
        });
        // The position is stored as a tag and read back in the click handler. It comes from the
        // same bind as the captured position, so the callback gets the position of this view's
        // last bind.
        contact.setTag(position);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactOnClickListener != null) {
                    // The tag always holds the Integer stored during binding, so the unboxing cast
                    // matches.
                    int p = (int) (v.getTag());
                    contactOnClickListener.onClick(p);
                }
            }
        });
    }


    /**
     * A null listener is allowed; contact taps then do nothing.
     */
    public void setContactOnClickListener(ContactOnClickListener contactOnClickListener) {
        this.contactOnClickListener = contactOnClickListener;
    }

    //设置成员的点击监听
    public void setHeadOnClickListener(HeadOnClickListener headOnClickListener) {
        this.headOnClickListener = headOnClickListener;
    }

    //设置图片点击监听
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }


}
