/*
 * Lists one user's transaction records of a chosen type, page by page, in a pull-to-refresh list.
 * newInstance stores the type in the arguments, createView reads it and wires the list, and
 * lazyLoad starts a pull refresh. The refresh and load-more listeners set the shared page counter
 * and call getlistdata. That method posts the user id, type, page and a page size of 10, and feeds
 * the reply to MyWithDrawAdapter through the article list.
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
import com.qualetec.mian.adapter.MyWithDrawAdapter;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.MyWithDrawBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 *
 * 个人消费明细
 */
public class WithDrawListFragment extends BaseFragment {

    private ZRecyclerView recyclerView;
    private MyWithDrawAdapter adapter;
    private TextView tv_title;
    private String type;

    /**
     * Backs the adapter; a first page swaps in the reply's own list, so later pages are appended
     * to that same list object.
     */
    List<MyWithDrawBean.DataBean.RecordBean> article = new ArrayList<>();
    private int page = 1;//分页


    /**
     * The "type" key must match the one initView reads; the value goes unchanged into the type
     * request parameter.
     */
    public static WithDrawListFragment newInstance(String type) {
        WithDrawListFragment articleFragment = new WithDrawListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_my_diary_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initView();
    }

    /**
     * Uses recyclerView, which createView assigns through initView.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        recyclerView.refreshWithPull();
    }


    private void initView() {

        // Falls back to an empty type when no arguments were set, as when the fragment was built
        // without newInstance.
        type = (getArguments() != null) ? getArguments().getString("type") : "";

        recyclerView = getView(R.id.recyclerview);
        tv_title = getView(R.id.tv_title);

        TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        emptyView.setText("暂无记录");
        recyclerView.setEmptyView(emptyView);
        adapter = new MyWithDrawAdapter(mActivity);
        recyclerView.setAdapter(adapter);


        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 and resets the no-more state that onSuccess may have set, so
                // loading further pages is possible again.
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
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());//用户id
        map.put("type", type);//类型：-1，我购买的，-2我卖出的，1：会员金额，2：成长值金额，3：普通金额 ，4：积分，5：成长值），6：会员徽章），7：升级徽章
        map.put("pageNum", page + "");
        map.put("pageSize", "10");
        HttpHeaderUtil.post(HttpUrlMaster.TRANSACTION_RECORD, map,
                new ZResponse<MyWithDrawBean>(MyWithDrawBean.class) {
                    @Override
                    public void onSuccess(Response response, MyWithDrawBean resObj) {
                        // A reply without records leaves the list as it was; onFinished covers the
                        // case where nothing has been loaded at all.
                        if (resObj != null && resObj.data != null && resObj.data.record != null && resObj.data.record.size()>0) {
                            if (page > 1) {
                                article.addAll(resObj.data.record);
                            } else {
                                article = resObj.data.record;
                            }
                            adapter.setDatas(article);
                            // A short page ends paging only once more than 10 items are shown:
                            // page 3 returning 4 rows after 20 gives 24 items and sets no-more,
                            // while a first page of 4 rows does not.
                            if (resObj.data.record.size() < 10 && adapter.getItemCount() > 10) {
                                recyclerView.setNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();

                        // When nothing has been loaded, the adapter is given null rather than an
                        // empty list.
                        if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                            adapter.setDatas(null);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                    }
                }
        );
    }



}
