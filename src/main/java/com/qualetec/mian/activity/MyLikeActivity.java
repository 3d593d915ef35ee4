/*
 * Lists the users the signed-in member follows, ten per page, and lets the member act on each one
 * or open their profile. Pull refresh and load-more set pageIndex and call initData, which sends a
 * GET for the follow list. Page 1 replaces the rows, later pages append to them, and a short page
 * ends load-more. A row's attention button calls attentionUser, which sends a follow request with
 * type "1" and removes that row locally when the reply carries a message. A row tap opens the male
 * or female detail screen according to the row's sex, and a male member is blocked from opening
 * another male's profile.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.GuoDongMyLikeAdapter;
import com.qualetec.mian.http.entity.FollowMemberBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 我喜欢的
 */

@ActivityParam(isShowToolBar = true)
public class MyLikeActivity extends BaseActivity {
    private ZRecyclerView mRecyclerview;
    private GuoDongMyLikeAdapter guoDongMyLikeAdapter;
    /**
     * One-based page number shared by the load listener and the response callbacks. Those
     * callbacks read it when the response arrives, not when the request was sent.
     */
    private int pageIndex = 1;
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        back = getView(R.id.liclist_back);
        title = getView(R.id.title);
        setToolbarTitle("我喜欢的", getResources().getColor(R.color.black));
        title.setText("我喜欢的");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // The list loads once when the activity is created, and afterwards only on user pulls and
        // load-more.
        mRecyclerview.refreshWithPull();
    }

    private void initView() {
        mRecyclerview = getView(R.id.audio_recyclerview);
        TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        String str = "<strong>您还没有关注过用户</strong>";
        // Html.fromHtml turns the strong tags into bold text in the empty view.
        emptyView.setText(Html.fromHtml(str));
        mRecyclerview.setEmptyView(emptyView);
        // Giving the empty view a listener that does nothing makes it consume taps without any
        // action.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guoDongMyLikeAdapter = new GuoDongMyLikeAdapter(mActivity);
        mRecyclerview.setAdapter(guoDongMyLikeAdapter);
        guoDongMyLikeAdapter.setAttentionOnClickListener(new GuoDongMyLikeAdapter.AttentionOnClickListener() {
            @Override
            public void onClick(int position) {
                // Exceptions from attentionUser are caught and printed, for example an index
                // outside the adapter's list, so a tap on the button cannot crash the screen.
                try {
                    attentionUser(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FollowMemberBean.FollowDataBean>() {
            @Override
            public void onItemClick(View covertView, int position, FollowMemberBean.FollowDataBean data) {
                // Both values are compared with the string "1". The block applies only when the
                // current member's gender and the row's sex are both "1".
                if ("1".equals(UserInfoUtil.getGender()) && "1".equals(data.sex)) {
                    ToastUtil.toastShort("男士无法查看其他男士详情");
                } else {
                    Intent intent = new Intent();
                    // Any sex other than "1", including null, leads to the female detail screen.
                    if ("1".equals(data.sex)) {
                        intent.setClass(mActivity, MalePersonalDetailActivity.class);
                    } else {
                        intent.setClass(mActivity, FemalePersonalDetailActivity.class);
                    }
                    intent.putExtra("id", data.followMemberId);
                    startActivity(intent);
                }
            }
        });

        mRecyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                initData();
            }
        });
    }

    private void attentionUser(final int p) {

        // The followed user's id is read from the tapped row before the request is sent.
        String userId = guoDongMyLikeAdapter.getDatas().get(p).followMemberId;

        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("followMemberId", userId);
        map.put("type", "1");
        HttpHeaderUtil.get(" http://www.diary-app.example:8080/gdrj/jelly/follow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                // The row is removed only when the reply carries a non-empty msg. A null reply or
                // an empty msg leaves the list as it is.
                if (resObj != null && !TextUtils.isEmpty(resObj.msg)) {
                    ToastUtil.toastShort(resObj.msg);
                    guoDongMyLikeAdapter.getDatas().remove(p);
                    // A full notify rebinds every row, so the positions passed to later attention
                    // taps match the shortened list.
                    guoDongMyLikeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }

    public void initData() {
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("pageNum", String.valueOf(pageIndex));
        // A page size of 10 pairs with the size check below that ends load-more.
        map.put("pageSize", String.valueOf(10));
        HttpHeaderUtil.get(" http://www.diary-app.example:8080/gdrj/jelly/getFollowList", map, new ZResponse<FollowMemberBean>(FollowMemberBean.class) {
            @Override
            public void onSuccess(Response response, FollowMemberBean resObj) {
                try {
                    if (resObj != null && resObj.data != null && resObj.data.member != null && !resObj.data.member.isEmpty()) {
                        // Page 1 replaces the adapter rows, and any later page is appended to
                        // them.
                        if (pageIndex == 1) {
                            guoDongMyLikeAdapter.setDatas(resObj.data.member);
                        } else {
                            guoDongMyLikeAdapter.addDatas(resObj.data.member);
                        }
                        // For example, a page of 10 rows keeps load-more on so the next pull asks
                        // for page 2, while a page of 7 rows turns it off.
                        if (resObj.data.member.size() < 10) {
                            mRecyclerview.setNoMore(true);
                        } else {
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        // An empty or missing later page keeps the rows already shown. Only an
                        // empty first page clears the list so the empty view appears.
                        if (pageIndex == 1) {
                            guoDongMyLikeAdapter.setDatas(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, and stops the pull or load-more spinner.
                mRecyclerview.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastShort(""+error);
                // A failed first page clears the list. A failed later page steps pageIndex back,
                // so the next load-more asks for that same page again; for example, a failed page
                // 3 leaves pageIndex at 2, and the next pull requests 3.
                if (pageIndex == 1) {
                    guoDongMyLikeAdapter.setDatas(null);
                } else {
                    pageIndex--;
                }
            }
        });
    }
}
