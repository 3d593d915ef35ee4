/*
 * Shows the member's notifications as a pull-to-refresh list loaded 10 items per page. The page
 * field is shared between the pull listener, which resets or advances it, and getlistdata's error
 * callback, which steps it back. onResume triggers a pull refresh, so the list reloads from page 1
 * each time the screen comes back into view.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MessageListAdapter;
import com.qualetec.mian.http.entity.MessageApply;
import com.qualetec.mian.http.entity.MessageBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/*消息*/

public class MessageListActivity extends BaseActivity  {
    private MessageListAdapter adapter;
    /**
     * Number of the page last requested; starts at 1 and is reset to 1 on every refresh.
     */
    private int                page = 1;
    private TextView           title;
    private ImageView          back;
    private ZRecyclerView      recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);
        title = getView(R.id.tv_title);
        title.setText("消息");
        setToolbarTitle("消息", getResources().getColor(R.color.black));
        TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        emptyView.setText("暂无消息");

        recyclerView.setEmptyView(emptyView);
        adapter = new MessageListAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the end-of-list flag so that loading more works again after a refresh.
                recyclerView.setNoMore(false);
                getlistdata(page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onError moves it back if that page fails.
                page++;
                getlistdata(page);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MessageApply.DataBean>() {
            @Override
            public void onItemClick(View covertView, int position, MessageApply.DataBean data) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the first one after onCreate.
        recyclerView.refreshWithPull();
    }

    private void getlistdata(final int pageNumber){
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("pageNum",pageNumber+"");
        map.put("pageSize","10");
        HttpHeaderUtil.post(" http://www.server.example:8080/gdrj//appointment/notificationList", map, new ZResponse<MessageBean>(MessageBean.class) {
            @Override
            public void onSuccess(Response response, MessageBean resObj) {
                if (resObj == null ||resObj.data==null||resObj.data.message==null) {
                    return;
                }
                // Page 1 replaces the list and later pages append. Fewer than 10 items marks the
                // last page: with 7 items no more loads are offered. With exactly 10, the next
                // load returns empty and sets no-more then.
                if(!resObj.data.message.isEmpty()){
                    if(pageNumber==1){
                        adapter.setDatas(resObj.data.message);
                    }else{
                        adapter.addDatas(resObj.data.message);
                    }
                    if(resObj.data.message.size()<10){
                        recyclerView.setNoMore(true);
                    }
                }else{
                    // An empty first page clears any earlier items, so a refresh that finds
                    // nothing leaves the list empty.
                    if(pageNumber==1){
                        adapter.setDatas(null);
                    }
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state on success and on failure alike, and resets
                // the adapter to no data when it holds nothing.
                recyclerView.setPullLoadMoreCompleted();
                if(adapter.getDatas()==null||adapter.getDatas().isEmpty()){
                    adapter.setDatas(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Steps the shared page back after a failed later page, so the next load-more asks
                // for the same page again: if page 3 fails, page goes back to 2 and the next load
                // requests 3.
                if(pageNumber>1){
                    page--;
                }
            }
        });
    }
}
