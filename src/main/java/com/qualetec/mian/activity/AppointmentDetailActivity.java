/*
 * Course detail screen. It loads the course named by the "id" extra, fills in title, author,
 * price, description and the collect and subscribe labels, and lists the chapters as clickable
 * rows. The collect and subscribe buttons post the member and course ids; on status 0 they reload
 * the whole detail, so the labels reflect server state. A chapter opens NewsDetailActivity as type
 * "2", unless the course is paid and not yet bought.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.ProductDetail;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 课程详情：课程信息、章节列表，收藏、订阅
 */
public class AppointmentDetailActivity extends BaseActivity {
    /**
     * Course id from the intent. The detail request sends "" when it is missing, while collect and
     * subscribe put it in their maps as is.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        setToolbarTitle("课程详情", getResources().getColor(R.color.black));
        id = getIntent().getStringExtra("id");
        getDetail();
    }

    private void getDetail() {
        Map<String, String> map = new HashMap<>();
        // TextCheckUtil turns a missing or "null" id into "" before sending.
        map.put("id", TextCheckUtil.isEmpty(id));
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/product/getCourseDetails", map, new ZResponse<ProductDetail>(ProductDetail.class) {
            @Override
            public void onSuccess(Response response, ProductDetail resObj) {
                // A reply without data shows the server msg; a null reply shows nothing.
                if (resObj != null && resObj.data != null) {
                    showDetail(resObj.data);
                } else if (resObj != null) {
                    // Prefixing "" turns a null msg into the text "null" instead of throwing.
                    ToastUtil.toastShort("" + resObj.msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastLong("" + error);
            }
        });
    }

    /**
     * Flags are compared to "1": isCharge 1 shows the price, otherwise the course is free;
     * collection and state 1 mark it as collected and subscribed.
     */
    private void showDetail(final ProductDetail.DataBean data) {
        ((TextView) getView(R.id.tv_title)).setText(TextCheckUtil.isEmpty(data.name));
        ((TextView) getView(R.id.tv_author)).setText(TextCheckUtil.isEmpty(data.authorName) + " " + TextCheckUtil.isEmpty(data.authorTitle));
        ((TextView) getView(R.id.tv_price)).setText("1".equals(data.isCharge) ? data.price + "盒币" : "免费");
        ((TextView) getView(R.id.tv_description)).setText(TextCheckUtil.isEmpty(data.description));
        ((TextView) getView(R.id.collect)).setText("1".equals(data.collection) ? "已收藏" : "收藏");
        ((TextView) getView(R.id.subscribe)).setText("1".equals(data.state) ? "已订阅" : "订阅");
        ImageLoaderUtils.displayRoundCornersImage(this, data.defaultImage, getView(R.id.im_logo), 10, R.drawable.def_vertical);
        LinearLayout nodeList = getView(R.id.node_list);
        // The rows are cleared first because each successful collect or subscribe calls getDetail
        // again and rebuilds the list.
        nodeList.removeAllViews();
        // With no chapter list, the section stays empty after clearing.
        if (data.productList == null) {
            return;
        }
        for (final ProductDetail.DataBean.ProductListBean node : data.productList) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_course_node, nodeList, false);
            item.setText(TextCheckUtil.isEmpty(node.firstTitle));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 付费课程购买后才能学习
                    if ("1".equals(data.isCharge) && !"1".equals(data.purchase)) {
                        ToastUtil.toastShort("请先购买该课程");
                        return;
                    }
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", node.did);
                    // productId carries the course id, while "id" carries the chapter's did.
                    intent.putExtra("productId", id);
                    startActivity(intent);
                }
            });
            nodeList.addView(item);
        }
    }

    /**
     * ZClickInjector passes the clicked view because the method takes one parameter.
     */
    @ZClick(R.id.collect)
    public void onCollectClick(View view) {
        send(" http://www.app-server.example:8080/gdrj/member/collection");
    }

    @ZClick(R.id.subscribe)
    public void onSubscribeClick(View view) {
        send(" http://www.app-server.example:8080/gdrj/product/subscribe");
    }

    /**
     * 收藏（再点取消）或订阅本课程，成功后刷新
     */
    private void send(String url) {
        // Collect and subscribe share this request body and reply handling; only the URL differs.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("productId", id);
        HttpHeaderUtil.post(url, map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                // Status 0 means success, and the detail is fetched again so the collected and
                // subscribed labels come from the server.
                if (resObj != null && resObj.status == 0) {
                    getDetail();
                } else if (resObj != null) {
                    ToastUtil.toastShort("" + resObj.msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastLong("" + error);
            }
        });
    }
}
