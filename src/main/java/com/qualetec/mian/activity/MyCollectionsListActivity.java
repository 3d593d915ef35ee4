/*
 * Shows the signed-in member's saved items in a pull-to-refresh list, and opens an appointment
 * detail screen when one is tapped. Refresh and load-more both call getlistdata, which posts the
 * member id. Each successful response replaces the whole adapter contents and marks the list as
 * having no more rows. An error or a response without a collection clears the rows, which leaves
 * the empty view visible.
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
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MyCollectionListAdapter;
import com.qualetec.mian.http.entity.MyCollectionApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 个人中心——我的收藏list
 */

public class MyCollectionsListActivity extends BaseActivity {

    private ZRecyclerView recyclerView;
    private ImageView back;
    private TextView title;
    private MyCollectionListAdapter adapter;

    List<MyCollectionApply.DataBean.ProductBean> article = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the diary list layout, which supplies the recyclerview, back button and title
        // views looked up below.
        setContentView(R.layout.activity_my_diary_list);
        recyclerView = getView(R.id.recyclerview);
        title = getView(R.id.tv_title);
        title.setText("我的收藏");
        back = getView(R.id.liclist_back);
        setToolbarTitle("我的收藏", getResources().getColor(R.color.black));

        adapter = new MyCollectionListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(this, R.layout.view_pullrecycler_empty);
        // Turns off display of the no-more state. setNoMore below still sets that state after each
        // successful load.
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Turns load-more back on before fetching, since every non-empty response sets the
                // no-more flag.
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
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCollectionApply.DataBean.ProductBean>() {
            @Override
            public void onItemClick(View covertView, int position, MyCollectionApply.DataBean.ProductBean data) {
                Intent intent = new Intent();
                intent.setClass(MyCollectionsListActivity.this, AppointmentDetailActivity.class);
                // The appointment detail screen receives the collected item's id under "id".
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so items removed elsewhere drop out of the list.
        recyclerView.refreshWithPull();
    }

    private void getlistdata(int page, String columnId) {
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        HttpHeaderUtil.post(" http://www.diary-app.example:8080/gdrj/member/myCollection", map, new ZResponse<MyCollectionApply>(MyCollectionApply.class) {
            @Override
            public void onSuccess(Response response, MyCollectionApply resObj) {
                if (resObj != null) {
                    if (resObj.data != null && resObj.data.collection != null) {
                        // Empties the adapter's current list first, so rows never pile up across
                        // repeated refreshes or load-more calls.
                        adapter.getDatas().clear();
                        if (!resObj.data.collection.isEmpty()) {
                            adapter.setDatas(resObj.data.collection);
                            // The whole collection arrives in one response, so the list is marked
                            // complete straight away.
                            recyclerView.setNoMore(true);
                        } else {
                            // An empty collection clears the adapter so the empty layout shows.
                            adapter.setDatas(null);
                        }
                    } else {
                        // A missing data or collection field is handled like an empty result, and
                        // so is a null body below.
                        adapter.setDatas(null);
                    }
                } else {
                    adapter.setDatas(null);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, and ends the pull or load-more animation.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // An error also empties the list, so no rows from before the failed request are
                // left on screen.
                adapter.setDatas(null);
            }
        });
    }

}
