/*
 * Lists the diaries of the member given in the memberId extra, ten per page, in a pull-to-refresh
 * list. A refresh resets pageIndex to 1 and load-more increments it, and both call getData.
 * getData replaces the list on page 1 and appends on later pages. An empty page or a short page
 * turns off further loading, and the pull state is always closed in onFinished. Tapping an item
 * opens DiaryDetailActivity with that diary's id.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.GuoDongMainDiaryAdapter2;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.DiaryBean;
import com.qualetec.mian.http.entity.DiaryReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 日记列表：memberId 的日记（我的日记 / TA的日记）
 */
public class DiaryListActivity extends BaseActivity {

    private GuoDongMainDiaryAdapter2 diaryAdapter;
    private ZRecyclerView mRecyclerview;
    private String memberId;
    /**
     * This is a 1-based page number shared by the pull listener and the reply callback, which
     * reads it to choose between replace and append.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        memberId = getIntent().getStringExtra("memberId");
        // The title depends on whether the listed member is the current user. This assumes
        // getUserId returns a non-null id.
        setToolbarTitle(UserInfoUtil.getUserId().equals(memberId) ? "我的日记" : "TA的日记", getResources().getColor(R.color.black));
        mRecyclerview = getView(R.id.recyclerview);
        mRecyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        diaryAdapter = new GuoDongMainDiaryAdapter2(mActivity);
        mRecyclerview.setAdapter(diaryAdapter);
        mRecyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DiaryReply>() {
            @Override
            public void onItemClick(View covertView, int position, DiaryReply data) {
                Intent intent = new Intent(mActivity, DiaryDetailActivity.class);
                intent.putExtra("diaryId", data.diary.id);
                startActivity(intent);
            }
        });
        mRecyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getData();
            }
        });
        // Starts the first load through the pull listener, so pageIndex is 1 when data first
        // arrives.
        mRecyclerview.refreshWithPull();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        // Sends both the owner being viewed and the viewer, so the reply can depend on who is
        // looking.
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        HttpHeaderUtil.get(HttpUrlMaster.HOME_MY_DIARY_LIST, map, new ZResponse<DiaryBean>(DiaryBean.class) {
            @Override
            public void onSuccess(Response response, DiaryBean resObj) {
                // A missing or empty page ends paging. On page 1 the list is also cleared so the
                // empty view shows, and on later pages the items already loaded stay.
                if (resObj == null || resObj.data == null || resObj.data.diary == null || resObj.data.diary.isEmpty()) {
                    if (pageIndex == 1) {
                        diaryAdapter.setDatas(null);
                    }
                    mRecyclerview.setNoMore(true);
                    return;
                }
                if (pageIndex == 1) {
                    diaryAdapter.setDatas(resObj.data.diary);
                } else {
                    diaryAdapter.addDatas(resObj.data.diary);
                }
                // A page shorter than the page size of 10 is the last one. For example, 10 items
                // leave load-more on, and 7 items turn it off.
                mRecyclerview.setNoMore(resObj.data.diary.size() < 10);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mRecyclerview.setPullLoadMoreCompleted();
            }
        });
    }
}
