/*
 * Shows the full VIP product list, reached from the more link on MyVIPListActivity, and opens a
 * product's detail on tap. Loading follows the same pattern: onResume starts a pull refresh,
 * onRefresh resets the page and calls getlistdata, and each successful non-empty reply replaces
 * the list and marks it as having no more items. The page counter and size string are not sent
 * with the request, so every load returns the same list.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.adapter.CourseListAdapter;
import com.qualetec.mian.http.entity.CourseApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 会员专区
 */
public class MyVIPListMoreActivity extends BaseActivity {

    private ImageView back;
    private CourseListAdapter adapter;
    private ZRecyclerView recyclerView;
    private TextView title;
    /**
     * Reset to 1 on refresh and incremented on load more, but getlistdata does not send it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvip_list_more);
        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);
        setToolbarTitle("会员专区", getResources().getColor(R.color.black));
        recyclerView.addDefaultItemDecoration();
        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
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
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseApply.ProductBean>() {
            @Override
            public void onItemClick(View covertView, int position, CourseApply.ProductBean data) {
                Intent intent = new Intent();
                intent.setClass(MyVIPListMoreActivity.this, AppointmentDetailActivity.class);
                intent.putExtra("type", "3");
                // Passes type 3 and the product id to AppointmentDetailActivity, matching the
                // extras MyVIPListActivity sends for the same products.
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the list through the onRefresh listener.
        recyclerView.refreshWithPull();
    }

    private void getlistdata(int page, String size) {
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/product/vipProduct", "", new ZResponse<CourseApply>(CourseApply.class) {
            @Override
            public void onSuccess(Response response, CourseApply resObj) {
                // Null or empty replies return without touching the adapter, so the previous items
                // stay on screen.
                if (resObj == null || resObj.datalist == null || resObj.datalist.isEmpty()) {
                    return;
                }
                adapter.getDatas().clear();
                adapter.setDatas(resObj.datalist);
                recyclerView.setNoMore(true);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator when the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        });
    }
}
