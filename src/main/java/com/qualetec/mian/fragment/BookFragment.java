/*
 * Shows the logged-in member's subscribed courses in a pull-to-refresh list. createView sets up
 * the list, its empty view and its click handlers once. A refresh of the list runs initData, which
 * asks the server for the member's entries, replaces the adapter's data with the reply, and then
 * ends the refresh indicator. Tapping a row or its open button opens AppointmentDetailActivity
 * with that item's id. Tapping the empty view opens CourseListActivity.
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
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AppointmentDetailActivity;
import com.qualetec.mian.activity.CourseListActivity;
import com.qualetec.mian.adapter.CourseSubscribeListAdapter;
import com.qualetec.mian.http.entity.MemberBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class BookFragment extends BaseFragment {

    /**
     * Assigned in initView, so it stays null until createView has run; lazyLoad and the network
     * callbacks rely on that order.
     */
    private ZRecyclerView book_recyclerview;


    private CourseSubscribeListAdapter courseSubscribeListAdapter;


    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_book_list;
    }


    /**
     * No arguments are stored, because everything shown comes from the server for the current
     * user.
     */
    public static BookFragment newInstance() {
        BookFragment fragment = new BookFragment();
        return fragment;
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

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Data loads through the refresh listener set in initView, which routes onRefresh to
        // initData.
        book_recyclerview.refreshWithPull();

    }

    private void initView() {
        book_recyclerview = getView(R.id.book_recyclerview);


        // Inflated without a parent because it is handed to the list as its empty view rather than
        // added to a layout here; Html.fromHtml turns the bold and colored markup into styled
        // text.
        TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        String str = "<strong>您还没有订阅该类课程</strong><br><br>请去<font color='#FF0000'>最热门</font>看看有没有感兴趣的课程吧";
        emptyView.setText(Html.fromHtml(str));
        book_recyclerview.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CourseListActivity.class);
                // Opens the course list with type "0", an empty id and a fixed title, so a user
                // with no subscriptions can go and browse courses.
                intent.putExtra("type", "0");
                intent.putExtra("id", "");
                intent.putExtra("title", "最热");
                startActivity(intent);
            }
        });

        courseSubscribeListAdapter = new CourseSubscribeListAdapter(mActivity);

        book_recyclerview.setAdapter(courseSubscribeListAdapter);

        // The item is looked up by position in the adapter's current data, so the position must
        // still match getDatas() when the tap arrives.
        courseSubscribeListAdapter.setOpenOnClickListener(new CourseSubscribeListAdapter.OpenOnClickListener() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), AppointmentDetailActivity.class);
                intent.putExtra("id", courseSubscribeListAdapter.getDatas().get(position).id);
                startActivity(intent);

            }
        });


        // Same navigation as the open button, but the row's bean arrives directly, so no lookup by
        // position is needed.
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

    /**
     * Sends the stored user id as memberId and a fixed type of "2" as GET parameters; the reply is
     * handled asynchronously in the ZResponse callbacks below.
     */
    private void initData() {
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("type", "2");

        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/register",
                map, new ZResponse<MemberBean>(MemberBean.class) {
                    @Override
                    public void onSuccess(Response response, MemberBean resObj) {
                        // The returned courses replace the list; a reply without data clears it.
                        if (resObj == null || resObj.data == null) {
                            courseSubscribeListAdapter.setDatas(null);
                        } else {
                            courseSubscribeListAdapter.setDatas(resObj.data.member);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh indicator after a completed request, whatever its
                        // content.
                        book_recyclerview.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Shows the error text, stops the refresh indicator here as well, and
                        // clears the adapter so no stale entries remain.
                        super.onError(code, error);
                        ToastUtil.toastShort("" + error);
                        book_recyclerview.setPullLoadMoreCompleted();
                        courseSubscribeListAdapter.setDatas(null);
                    }
                });
    }

}
