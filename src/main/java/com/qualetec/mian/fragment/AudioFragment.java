/*
 * Shows the signed-in member's subscribed courses in a pull-to-refresh list. lazyLoad starts a
 * pull refresh, and its onRefresh runs initData. initData sends a GET with the stored memberId and
 * type "1" and puts the reply into the adapter. A row click and the adapter's open button both
 * start AppointmentDetailActivity with the course id, and a tap on the empty text opens
 * CourseListActivity for the hottest courses.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.activity.AppointmentDetailActivity;
import com.qualetec.mian.activity.CourseListActivity;
import com.qualetec.mian.adapter.CourseSubscribeListAdapter;
import com.qualetec.mian.http.entity.MemberBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AudioFragment extends BaseFragment {
    private ZRecyclerView book_recyclerview;
    private CourseSubscribeListAdapter courseSubscribeListAdapter;

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_audio_list;
    }

    public static AudioFragment newInstance(){
        AudioFragment fragment = new AudioFragment();
        return fragment;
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
        // Uses book_recyclerview, which initView sets during createView, so createView must have
        // run first.
        book_recyclerview.refreshWithPull();
    }

    private void initView(){
        book_recyclerview = getView(R.id.audio_recyclerview);
        // The empty view is inflated without a parent and handed to the list, which decides when
        // to show it.
        TextView emptyView = (TextView)LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        // Html.fromHtml turns this markup into bold text and red text for the empty view.
        String str = "<strong>您还没有订阅该类课程</strong><br><br>请去<font color='#FF0000'>最热门</font>看看有没有感兴趣的课程吧";
        emptyView.setText(Html.fromHtml(str));
        book_recyclerview.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CourseListActivity.class);
                // Opens the course list with type "0", an empty id and the title "最热".
                intent.putExtra("type", "0");
                intent.putExtra("id", "");
                intent.putExtra("title", "最热");
                startActivity(intent);
            }
        });

        courseSubscribeListAdapter = new CourseSubscribeListAdapter(mActivity);
        book_recyclerview.setAdapter(courseSubscribeListAdapter);
        courseSubscribeListAdapter.setOpenOnClickListener(new CourseSubscribeListAdapter.OpenOnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppointmentDetailActivity.class);
                // The id comes from the adapter's current data at the clicked position.
                intent.putExtra("id", courseSubscribeListAdapter.getDatas().get(position).id);
                startActivity(intent);
            }
        });
        book_recyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MemberBean.DataBean>() {
            @Override
            public void onItemClick(View covertView, int position, MemberBean.DataBean data) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppointmentDetailActivity.class);
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });
        book_recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
    private void initData(){
        // An unstored memberId is sent as an empty string rather than skipped.
        String memberId = SPUtil.getString("memberId", "");
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("type","1");
        HttpHeaderUtil.get(" http://app.example:8080/app/member/register", map, new ZResponse<MemberBean>(MemberBean.class) {

            @Override
            public void onSuccess(Response response, MemberBean resObj) {
                // The returned courses replace the list; a reply without data clears it.
                if (resObj == null || resObj.data == null){
                    //没有数据了， 显示没数据的情形
                    courseSubscribeListAdapter.setDatas(null);
                } else {
                    // Only the member list inside data is shown.
                    courseSubscribeListAdapter.setDatas(resObj.data.member);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicator once the request is done.
                book_recyclerview.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Prefixing "" turns a null error into the text "null" instead of passing null to
                // the toast.
                ToastUtil.toastShort(""+error);
                // A failed request clears the list too, so no earlier results stay on screen.
                courseSubscribeListAdapter.setDatas(null);
            }
        });
    }
}
