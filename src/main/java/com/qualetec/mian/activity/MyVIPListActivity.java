/*
 * Shows the VIP membership screen: a list of VIP products and the current user's membership state,
 * with links to three rule pages, a fuller product list and the purchase screen. Each onResume
 * starts a pull refresh, whose onRefresh listener calls getlistdata, and also calls getData to
 * read the member record by user id. getlistdata ignores its page and size arguments, so every
 * successful non-empty reply replaces the whole list and marks it as having no more items. getData
 * shows or hides the open-VIP button and the expiry text based on the returned state, and falls
 * back to a cached state on error.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.CourseListAdapter;
import com.qualetec.mian.http.entity.CourseApply;
import com.qualetec.mian.http.entity.loginApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * VIP会员
 */
@ActivityParam(isShowToolBar = false)
public class MyVIPListActivity extends BaseActivity {

    private ImageView back;
    private CourseListAdapter adapter;
    private ZRecyclerView recyclerView;
    private TextView vip_time, vip_fuli, vip_tequan, vip_rule, open_vip, tv_vip_more;
    /**
     * Page counter reset to 1 on refresh and raised on load more; it is passed to getlistdata but
     * never reaches the request, so every call fetches the same list.
     */
    private int page = 1;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvip_list);
        recyclerView = getView(R.id.recyclerview);
        tv_vip_more = getView(R.id.tv_vip_more);
        vip_time = getView(R.id.vip_time);
        open_vip = getView(R.id.open_vip);
        vip_fuli = getView(R.id.vip_fuli);
        vip_tequan = getView(R.id.vip_tequan);
        vip_rule = getView(R.id.vip_rule);
        title = getView(R.id.title);
        title.setText("VIP会员");
        back = getView(R.id.liclist_back);
        recyclerView.addDefaultItemDecoration();
        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the no-more flag that getlistdata sets after each successful load, so a
                // refresh starts from a list that is not marked complete.
                recyclerView.setNoMore(false);
                getlistdata(page, "10");

            }

            @Override
            public void onLoadMore() {
                page++;
                getlistdata(page, "10");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vip_fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three rule entries open MyVipRuleActivity with a Title for its header and a
                // Type that it posts as the type parameter of the rule request: 1 for benefits, 2
                // for privileges, 3 for rules.
                Intent intent = new Intent(MyVIPListActivity.this, MyVipRuleActivity.class);
                intent.putExtra("Title", "会员福利");
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });
        vip_tequan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyVIPListActivity.this, MyVipRuleActivity.class);
                intent.putExtra("Title", "VIP特权");
                intent.putExtra("Type", "2");
                startActivity(intent);
            }
        });
        vip_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyVIPListActivity.this, MyVipRuleActivity.class);
                intent.putExtra("Title", "会员规则");
                intent.putExtra("Type", "3");
                startActivity(intent);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseApply.ProductBean>() {
            @Override
            public void onItemClick(View covertView, int position, CourseApply.ProductBean data) {
                // Product taps open AppointmentDetailActivity with type 3 and the tapped product's
                // id, the same extras MyVIPListMoreActivity sends.
                Intent intent = new Intent();
                intent.setClass(MyVIPListActivity.this, AppointmentDetailActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });
        tv_vip_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyVIPListActivity.this, MyVIPListMoreActivity.class);
                startActivity(intent);
            }
        });
        open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyVIPListActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from BuyVipActivity or a rule page, so both
        // the product list and the membership state are reloaded after a purchase.
        recyclerView.refreshWithPull();
        getData();
    }

    int isFi = 0;
    private void getlistdata(int page, String size) {
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/product/vipProduct", "", new ZResponse<CourseApply>(CourseApply.class) {
            @Override
            public void onSuccess(Response response, CourseApply resObj) {
                // A null or empty reply leaves the list as it was, and onFinished still ends the
                // pull indicator.
                if (resObj == null || resObj.datalist == null || resObj.datalist.isEmpty()) {
                    return;
                }
                // Replaces rather than appends, because the whole product list arrives in one
                // reply; setNoMore(true) then marks the list as complete.
                adapter.getDatas().clear();
                adapter.setDatas(resObj.datalist);
                recyclerView.setNoMore(true);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", UserInfoUtil.getUserId());

        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/getMemberbyId", map, new ZResponse<loginApply>(loginApply.class) {
            @Override
            public void onSuccess(Response response, loginApply resObj) {
                // A missing data or member object returns early and leaves the open button in
                // whatever state the layout or an earlier call gave it.
                if (resObj.data == null || resObj.data.member == null) {
                    return;
                }
                // State "1" is treated as an active membership: the purchase button is hidden with
                // GONE, which frees its space, and the expiry time from member.daoqiTime is shown
                // after the prefix 到期:. Any other state shows the button.
                if ("1".equals(resObj.data.state)) {
                    open_vip.setVisibility(View.GONE);
                    vip_time.setText("到期:" + TextCheckUtil.isEmpty(resObj.data.member.daoqiTime));
                } else {
                    open_vip.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // When the request fails, the state saved under the key state in SPUtil decides
                // instead; the active case here uses INVISIBLE, which keeps the button's space,
                // unlike GONE on success.
                if ("1".equals(SPUtil.getString("state", ""))) {
                    open_vip.setVisibility(View.INVISIBLE);
                } else {
                    open_vip.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
