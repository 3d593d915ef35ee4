/*
 * Lists the questions the signed-in member has asked, ten per page, with pull-to-refresh and
 * load-more. Refresh resets page to 1 and clears the no-more flag, and load-more increments page;
 * both then call getMyAskData. That method posts memberId, pageSize and pageNum, and stores the
 * returned request tag so onDestroy can cancel the pending call. Page 1 replaces the adapter rows
 * and later pages append to them. Tapping a row opens the consult detail for its id, and the
 * toolbar's right button opens the publish screen.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fosung.frame.http.ZHttp;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MyAskQuestionAdapter;
import com.qualetec.mian.http.entity.ConsultSearchBean;
import com.qualetec.mian.http.entity.TalkMessage;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的提问
 */

public class MyAskQuestionActivity extends BaseActivity {
    private ZRecyclerView recyclerView;
    private ImageView back;
    private MyAskQuestionAdapter myAskQuestionAdapter;
    private int page = 1;
    /**
     * Tag of the latest request. Each fetch overwrites it, so onDestroy cancels only the most
     * recent call.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask_question);
        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, so questions posted through the
        // right-button screen appear.
        recyclerView.refreshWithPull();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending request so its callbacks do not reach the views after the activity is
        // destroyed.
        ZHttp.cancelRequest(requestTag);
    }

    private void initListener() {
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                getMyAskData();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, and the response callback reads this same
                // field to choose between appending and replacing.
                page++;
                getMyAskData();
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TalkMessage.DataBean>() {
            @Override
            public void onItemClick(View covertView, int position, TalkMessage.DataBean data) {
                Intent intent = new Intent(MyAskQuestionActivity.this, ConsultDetailActivity.class);
                // The detail screen is given the question's id under the "messageId" extra.
                intent.putExtra("messageId", data.id);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        back = getView(R.id.liclist_back);
        recyclerView = getView(R.id.recyclerView);
        myAskQuestionAdapter = new MyAskQuestionAdapter(mActivity);
        recyclerView.setAdapter(myAskQuestionAdapter);
        // Shows this layout whenever the adapter holds no rows, including after any setDatas(null)
        // below.
        recyclerView.setEmptyView(this, R.layout.view_pullrecycler_empty);
        setToolbarTitle("我的提问", getResources().getColor(R.color.black));
        setToolbarRightBtnText("快速提问", getResources().getColor(R.color.black));
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        Intent intent = new Intent(mActivity, PublishDiaryActivity.class);
        startActivity(intent);
    }

    private void getMyAskData() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("pageSize", "10");
        map.put("pageNum", String.valueOf(page));
        requestTag = HttpHeaderUtil.post(" http://www.diary-app.example:8080/gdrj/talkMessage/myTalkMessage", map, new ZResponse<ConsultSearchBean>(ConsultSearchBean.class) {
            @Override
            public void onSuccess(Response response, ConsultSearchBean resObj) {
                if (resObj != null && resObj.data != null && resObj.data.talkMessage != null) {
                    if (!resObj.data.talkMessage.isEmpty()) {
                        if (page > 1) {
                            myAskQuestionAdapter.addDatas(resObj.data.talkMessage);
                        } else {
                            myAskQuestionAdapter.setDatas(resObj.data.talkMessage);
                            recyclerView.addDefaultItemDecoration();
                        }
                        // A page with fewer than 9 rows ends load-more. With pageSize 10, a page
                        // of 9 or 10 rows leaves load-more on, so 9 rows leads to a request for
                        // the next page.
                        if (resObj.data.talkMessage.size() < 9) {
                            recyclerView.setNoMore(true);//没有更多了
                        }
                    } else if (page > 1) {
                        // an empty later page keeps the rows already loaded
                        recyclerView.setNoMore(true);
                    } else {
                        myAskQuestionAdapter.setDatas(null);
                    }
                } else {
                    // A response without data or without talkMessage clears the list, whichever
                    // page was requested.
                    myAskQuestionAdapter.setDatas(null);

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, and ends the refresh or load-more animation.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Shows the error text from the request. The rows already loaded stay on screen.
                ToastUtil.toastShort(error);
            }
        });
    }
}
