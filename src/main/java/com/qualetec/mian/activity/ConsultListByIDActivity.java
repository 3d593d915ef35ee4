/*
 * Lists the consultation posts under one topic and opens a post's detail when it is tapped. The
 * topic title and id come from the "Title" and "ID" intent extras; onCreate starts a pull refresh,
 * and onRefresh fetches the whole list for that topic in one request. There is no paging: after a
 * non-empty result load-more is switched off.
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
import com.qualetec.mian.adapter.ConsultListAdapter;
import com.qualetec.mian.http.entity.advistoryApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 根据话题ID名称查看列表
 */
public class ConsultListByIDActivity extends BaseActivity {

    private ImageView liclist_back;
    private TextView consult_title;
    private ZRecyclerView recyclerView;
    private ConsultListAdapter adapter;
    private String huatiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_list_by_id);
        initView();
        initListener();
        // Starting a pull refresh runs onRefresh, which makes the first load.
        recyclerView.refreshWithPull();
    }

    private void initListener() {
        liclist_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                // Each refresh reloads the full list for the topic.
                getlistdata(huatiId);
            }

            // Load-more does nothing, since each request returns the whole list.
            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<advistoryApply.DataBean.TalkMessageBean>() {
            @Override
            public void onItemClick(View covertView, int position, advistoryApply.DataBean.TalkMessageBean data) {
                Intent intent = new Intent(ConsultListByIDActivity.this, ConsultDetailActivity.class);
                // ConsultDetailActivity reads this "messageId" extra to load the post.
                intent.putExtra("messageId", data.id);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        liclist_back = getView(R.id.liclist_back);
        consult_title = getView(R.id.consult_title);
        String title = getIntent().getStringExtra("Title");
        huatiId = getIntent().getStringExtra("ID");
        consult_title.setText(title);
        recyclerView = getView(R.id.recyclerView);
        adapter = new ConsultListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The same title is shown both in the layout's title view and in the toolbar.
        setToolbarTitle(title, getResources().getColor(R.color.black));
    }

    private void getlistdata(String huaId) {
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a missing ID into the text "null" rather than a null value.
        map.put("huaId", "" + huaId);
        HttpHeaderUtil.post(" http://api.example:8080/gdrj/talkMessage/selectTalkMessageByhuati", map,
                new ZResponse<advistoryApply>(advistoryApply.class) {
                    @Override
                    public void onSuccess(Response response, advistoryApply resObj) {

                        // An empty or missing list leaves the items already shown as they are.
                        if (resObj != null && resObj.data != null && resObj.data.talkMessage != null && !resObj.data.talkMessage.isEmpty()) {
                            adapter.setDatas(resObj.data.talkMessage);
                            // The whole list has arrived, so load-more is turned off.
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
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
