/*
 * Shows the current user's transaction records as a paged list, filtered by the type string given
 * to newInstance. initView reads that type, with an empty string if there are no arguments, and
 * sets up the list, its empty view and the pull listener. The first fetch starts from the lazyLoad
 * hook. getlistdata sends the user id, the type, the page and a page size of 10. Page 1 replaces
 * the rows and later pages append to them.
 */
package com.qualetec.mian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MyConsumptionAdapter;
import com.qualetec.mian.http.entity.MyConsumptionBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ConsumptionListFragment extends BaseFragment { //我的消费列表
    private ZRecyclerView recyclerView;
    private MyConsumptionAdapter adapter;
    List<MyConsumptionBean.DataBean.RecordBean> article = new ArrayList<>();

    private TextView tv_title;
    private String type;
    /**
     * A 1-based page index read by getlistdata. onRefresh resets it and onLoadMore advances it.
     */
    private int page = 1;


    /**
     * The type is stored in the arguments, so it is still there when the fragment is recreated
     * from saved state.
     */
    public static ConsumptionListFragment newInstance(String type) {
        ConsumptionListFragment fragment = new ConsumptionListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_my_diary_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initView();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        recyclerView.refreshWithPull();
    }

    private void initView() {
        type = getArguments() != null ? getArguments().getString("type") : "";
        recyclerView = getView(R.id.recyclerview);
        tv_title = getView(R.id.tv_title);

        // ZRecyclerView shows this view with the text "暂无记录" when there are no rows.
        TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        emptyView.setText("暂无记录");
        recyclerView.setEmptyView(emptyView);
        adapter = new MyConsumptionAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                getlistdata();
            }

            @Override
            public void onLoadMore() {
                page++;
                getlistdata();
            }

        });
    }

    private void getlistdata() {
        Map map = new HashMap();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("type",type);
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        HttpHeaderUtil.post(" http://www.app-host.example:8080/gdrj/member/transactionRecord", map, new ZResponse<MyConsumptionBean>(MyConsumptionBean.class) {
            @Override
            public void onSuccess(Response response, MyConsumptionBean resObj) {
                // A null or empty batch changes neither the rows nor the no-more flag.
                if (resObj != null && resObj.data != null && resObj.data.record != null && resObj.data.record.size() > 0) {

                    if (page > 1) {
                        article.addAll(resObj.data.record);
                    } else {
                        //第一次加载数据
                        article = resObj.data.record;
                    }
                    adapter.setDatas(article);


                    // Example: page 1 with 7 rows gives a count of 7, not above 10, so there is no
                    // flag. A later page of 4 rows on top of 10 gives 14 and sets no-more.
                    if (resObj.data.record.size() < 10 && adapter.getItemCount() > 10) {
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                //结束所有动画
                recyclerView.setPullLoadMoreCompleted();
                // When the adapter holds no rows after the request, it is reset with null.
                if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                    adapter.setDatas(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }

        });
    }
}
