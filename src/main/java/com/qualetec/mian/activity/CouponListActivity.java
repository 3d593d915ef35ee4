/*
 * Shows the signed-in member's coupons and reloads them each time the screen comes to the
 * foreground. Coupons are fetched by the memberId kept in preferences, in a single request, and
 * the list is then marked as complete. An empty view tells the user when there are no coupons, and
 * a coupon's use action opens the account screen and closes this one.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.adapter.CouponListAdapter;
import com.qualetec.mian.http.entity.CouponMemberApply;
import com.qualetec.mian.http.entity.CouponMemberBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class CouponListActivity extends BaseActivity {


    private ZRecyclerView recyclerView;
    private CouponListAdapter adapter;
    /**
     * Reset on refresh and raised on load-more, but the request only sends memberId.
     */
    private int page = 1;
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);
        title = getView(R.id.tv_title);
        title.setText("优惠券");
        setToolbarTitle("优惠券", getResources().getColor(R.color.black));
        adapter = new CouponListAdapter(CouponListActivity.this);

        // Shown by the list whenever it has no items.
        TextView emptyView = (TextView) LayoutInflater.from(CouponListActivity.this)
                .inflate(R.layout.view_pullrecycler_empty, null);
        emptyView.setText("您还没有获得优惠券");
        recyclerView.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
        // Starts with no data, so the empty view shows until a load fills the list.
        adapter.setDatas(null);

        adapter.setOnUseClickListener(new CouponListAdapter.OnUseClickListener() {
            @Override
            public void onclick() {
                // Using a coupon opens the account screen and closes this list, so back does not
                // return here.
                Intent intent = new Intent(CouponListActivity.this, MyAccountActivity.class);
                startActivity(intent);
                finish();
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                getlistdata(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                getlistdata(page);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CouponMemberApply.DataBean>() {
            @Override
            public void onItemClick(View covertView, int position, CouponMemberApply.DataBean data) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing in onResume reloads the coupons on first show and on every return to this
        // screen.
        recyclerView.refreshWithPull();
    }

    private void getlistdata(int page) {
        // Falls back to an empty member id when none is saved.
        String memberId = SPUtil.getString("memberId", "");
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);


        HttpHeaderUtil.get(" http://api.example:8080/gdrj/coupon/getCouponMemberByMemberId", map, new ZResponse<CouponMemberBean>(CouponMemberBean.class) {
            @Override
            public void onSuccess(Response response, CouponMemberBean resObj) {
                if (resObj != null && resObj.data != null) {
                    // An empty or missing list keeps whatever the adapter already holds.
                    if (resObj.data.couponMemberList != null && !resObj.data.couponMemberList.isEmpty()) {
                        adapter.setDatas(resObj.data.couponMemberList);

                        // All coupons come in one response, so load-more is turned off.
                        recyclerView.setNoMore(true);
                        recyclerView.addDefaultItemDecoration();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicators once the request is done.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastLong("" + error);
            }
        });
    }
}
