/*
 * Shows a paged list of news entries and opens NewsDetailActivity for the tapped one. onResume
 * starts a pull refresh; onRefresh resets page to 1 and onLoadMore raises it, and both call
 * getlistdata, which posts pageNum and a page size of 30. The first page replaces the article list
 * and later pages are appended to it. After each non-empty reply the adapter is handed that same
 * list.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.adapter.NewsListAdapter;
import com.qualetec.mian.http.entity.NewslistBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class NewsListActivity extends BaseActivity {
    private ZRecyclerView recyclerView;
    private NewsListAdapter adapter;
    private ImageView back;
    /**
     * Backing list for the adapter; page 1 swaps it for the reply's list object, so later pages
     * append into that object.
     */
    List<NewslistBean.DataBean.NewsDataBean> article = new ArrayList<>();
    private int page = 1;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);
        tv_title = getView(R.id.tv_title);
        recyclerView.addDefaultItemDecoration();
        adapter = new NewsListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsShowNoMore(false);
        tv_title.setText("新闻列表");
        setToolbarTitle("新闻列表", getResources().getColor(R.color.black));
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

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewslistBean.DataBean.NewsDataBean>() {
            @Override
            public void onItemClick(View covertView, int position, NewslistBean.DataBean.NewsDataBean data) {
                Intent intent = new Intent();
                intent.setClass(NewsListActivity.this, NewsDetailActivity.class);
                // Only title and id are sent, with no type extra, so NewsDetailActivity takes its
                // news path and shows this title.
                intent.putExtra("title", data.firstTitle);
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        recyclerView.refreshWithPull();
    }

    /**
     * The final page parameter shadows the field, so the callback sees the page this request was
     * made for even if the field changes before the reply arrives.
     */
    private void getlistdata(final int page) {
        Map map = new HashMap();
        map.put("pageNum", page + "");
        map.put("pageSize", "30");
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/jelly/authenticationList", map, new ZResponse<NewslistBean>(NewslistBean.class) {
            @Override
            public void onSuccess(Response response, NewslistBean resObj) {
                if (resObj == null || resObj.data == null || resObj.data.newsData == null) {
                    return;
                }
                if (resObj.data.newsData.size() > 0) {
                    if (page > 1) {
                        article.addAll(resObj.data.newsData);

                    } else {
                        article = resObj.data.newsData;

                    }
                    adapter.setDatas(article);
                    // A non-empty page shorter than 9 items ends paging. For example, with 30 per
                    // page, a first page of 30 keeps load more on, and a second page of 5 is
                    // appended to give 35 items and sets no more.
                    if (resObj.data.newsData.size() < 9) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // An empty page also ends paging and keeps the items already shown.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.toastLong(errMsg + "");

            }
        });
    }

}
