/*
 * Shows the signed-in member's account detail entries in a pull-to-refresh list. onResume starts a
 * pull refresh, and its onRefresh resets the page to 1 and calls getlistdata, which posts the
 * member id. A non-empty memberBiLog list from the response becomes the held list and goes to the
 * adapter, and the list is then marked as having no more rows. onLoadMore is empty, so new data is
 * requested only by refreshes.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MyAccountDetailAdapter;
import com.qualetec.mian.http.entity.MyAccountDetailBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的账户-明细列表
 */

public class MyAccountDetailActivity extends BaseActivity {

    private ZRecyclerView recyclerView;
    private ImageView back;
    private TextView title;
    private MyAccountDetailAdapter adapter;

    /**
     * Rows currently shown. Page 1 replaces this list and later pages append to it, and the whole
     * list is handed back to the adapter each time.
     */
    List<MyAccountDetailBean.DataBean.DetailDataBean> article = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);
        title = getView(R.id.tv_title);

        title.setText("明细");
        setToolbarTitle("明细", getResources().getColor(R.color.black));
        // The view is inflated with a null parent, so it takes no layout params from a container.
        // The list shows it whenever the adapter holds no rows.
        TextView   emptyView = (TextView)LayoutInflater.from(this).inflate(R.layout.view_pullrecycler_empty,null);
        emptyView.setText("暂无内容");
        recyclerView.setEmptyView(emptyView);
        adapter = new MyAccountDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts with no rows, so the empty view shows until the first response
        // arrives.
        adapter.setDatas(null);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the no-more flag left by the previous load, because every successful load
                // below sets it again.
                recyclerView.setNoMore(false);
                getlistdata(page);
            }

            @Override
            public void onLoadMore() {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.refreshWithPull();
    }

    private void getlistdata(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());

        HttpHeaderUtil.post(" http://www.diary-app.example:8080/gdrj/member/myDetailed", map, new ZResponse<MyAccountDetailBean>(MyAccountDetailBean.class) {
            @Override
            public void onSuccess(Response response, MyAccountDetailBean resObj) {
                // A null body, null data, or a null or empty memberBiLog leaves the rows already
                // shown untouched instead of clearing them.
                if (resObj != null && resObj.data != null && resObj.data.memberBiLog!= null
                        && resObj.data.memberBiLog.size() > 0) {

                    if (page > 1) {
                        article.addAll(resObj.data.memberBiLog);
                    } else {
                        // Page 1 keeps the response's own list, so any later addAll grows that
                        // same list object.
                        article = resObj.data.memberBiLog;
                        // Runs on every successful page-1 load, which here means every refresh.
                        recyclerView.addDefaultItemDecoration();
                    }
                    adapter.setDatas(article);
                    // Set after every non-empty response. The request carries no page number, so
                    // one response holds the whole detail list.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, and ends the refresh or load-more animation
                // either way.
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
