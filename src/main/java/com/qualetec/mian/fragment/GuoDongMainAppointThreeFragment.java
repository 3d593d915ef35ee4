/*
 * A paged list shows the members the current user follows, with a per-row follow action and
 * tap-to-open details. The first load starts in lazyLoad by triggering a pull refresh. That
 * refresh resets pageIndex to 1 and calls initData, while load-more increments pageIndex before
 * calling it. initData requests pages of 10, replaces or appends rows based on pageIndex, and
 * turns off load-more after a short page. A failed later page rolls pageIndex back so the next
 * load-more retries it. The row action sends a follow request and, on a non-empty message, removes
 * that row by its position.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.FemalePersonalDetailActivity;
import com.qualetec.mian.activity.MalePersonalDetailActivity;
import com.qualetec.mian.adapter.GuoDongMainAppointFollowAdapter;
import com.qualetec.mian.http.entity.FollowMemberBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GuoDongMainAppointThreeFragment extends BaseFragment {


	private ZRecyclerView mRecyclerview;
	private static final String ARG_PARAM1 = "gender";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	/**
	 * The 1-based page number is shared by refresh, load-more and the response handlers, which
	 * read it when the response arrives, not when the request is sent.
	 */
	private int pageIndex = 1;
	private GuoDongMainAppointFollowAdapter guoDongMainAppointFollowAdapter;

	@Override
	protected int getRootViewLayId() {
		return R.layout.frament_audio_list;
	}

	public static GuoDongMainAppointThreeFragment newInstance(String param1, String param2) {
		GuoDongMainAppointThreeFragment fragment = new GuoDongMainAppointThreeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	protected void createView(@Nullable Bundle savedInstanceState) {
		super.createView(savedInstanceState);
		initView();
	}

	@Override
	protected void lazyLoad(@Nullable Bundle savedInstanceState) {
		super.lazyLoad(savedInstanceState);
		// Loading through refreshWithPull routes the first request via onRefresh, which resets
		// pageIndex to 1.
		mRecyclerview.refreshWithPull();
	}

	private void initView() {
		mRecyclerview = getView(R.id.audio_recyclerview);

		// The view is inflated without a parent and handed to the recycler view, which shows it
		// when there are no rows.
		TextView emptyView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
		String html = "<strong>您还没有关注过用户</strong>";
		emptyView.setText(Html.fromHtml(html));
		mRecyclerview.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		guoDongMainAppointFollowAdapter = new GuoDongMainAppointFollowAdapter(mActivity);
		mRecyclerview.setAdapter(guoDongMainAppointFollowAdapter);
		guoDongMainAppointFollowAdapter.setAttentionOnClickListener(new GuoDongMainAppointFollowAdapter.AttentionOnClickListener() {
			@Override
			public void onClick(final int position) {
				// Failures in attentionUser, such as a position outside the adapter's list, are
				// printed and swallowed so the click cannot crash the screen.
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



				// Users with the same sex code, "1" and "1" or "2" and "2", cannot open each
				// other's details. Otherwise sex "1" opens the male detail screen and any other
				// value, null included, opens the female one.
				if ("1".equals(UserInfoUtil.getGender()) && "1".equals(data.sex)) {
					ToastUtil.toastShort("男士无法查看其他男士的详情");
				} else if ("2".equals(UserInfoUtil.getGender()) && "2".equals(data.sex))

				{
					ToastUtil.toastShort("女士无法查看其他女士的详情");
				} else {
					Intent intent = new Intent();
					if ("1".equals(data.sex)) {
						intent.setClass(getActivity(), MalePersonalDetailActivity.class);
					} else {
						intent.setClass(getActivity(), FemalePersonalDetailActivity.class);
					}
					// The followed member's id is passed under the extra key "id".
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
				// The page number is advanced before the request; onError moves it back if that
				// page fails.
				pageIndex++;
				initData();
			}
		});

	}

	/**
	 * The click position is used both to look up the member and, later in the callback, to remove
	 * the row, so it assumes the list has not changed in between.
	 */
	private void attentionUser(final int position) {
		String followMemberId = guoDongMainAppointFollowAdapter.getDatas().get(position).followMemberId;
		String UserId = UserInfoUtil.getUserId();
		Map<String, String> map = new HashMap<>();
		map.put("memberId", UserId);
		map.put("followMemberId", followMemberId);
		// The request always sends type "1"; on a non-empty reply message this screen removes the
		// row from the list.
		map.put("type", "1");
		HttpHeaderUtil.get(" http://www.app.example:8080/gdrj/jelly/follow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
			@Override
			public void onSuccess(Response response, NoReplyBean resObj) {
				// A null body or an empty msg leaves the list unchanged and shows no toast.
				if (resObj != null && !TextUtils.isEmpty(resObj.msg)) {
					ToastUtil.toastShort(resObj.msg);

					guoDongMainAppointFollowAdapter.getDatas().remove(position);
					guoDongMainAppointFollowAdapter.notifyDataSetChanged();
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
		String UserId = UserInfoUtil.getUserId();
		Map<String, String> map = new HashMap<>();
		map.put("memberId", UserId);
		map.put("pageNum", String.valueOf(pageIndex));
		// The page size of 10 must match the full-page check in the response handler.
		map.put("pageSize", String.valueOf(10));
		HttpHeaderUtil.get(" http://www.app.example:8080/gdrj/jelly/getFollowList", map, new ZResponse<FollowMemberBean>(FollowMemberBean.class) {
			@Override
			public void onSuccess(Response response, FollowMemberBean resObj) {
				try {
					if (resObj != null && resObj.data != null && resObj.data.member != null && !resObj.data.member.isEmpty()) {

						// Example: a refresh returning 10 rows replaces the list and keeps
						// load-more on; a later page returning 4 rows appends them and sets no
						// more.
						if (pageIndex == 1) {
							guoDongMainAppointFollowAdapter.setDatas(resObj.data.member);
						} else {
							guoDongMainAppointFollowAdapter.addDatas(resObj.data.member);
						}

						// a full page means more pages may follow
						if (resObj.data.member.size() >= 10) {
							mRecyclerview.setNoMore(false);
						} else {
							mRecyclerview.setNoMore(true);
						}

					} else {
						// An empty page 1 clears the adapter's data; an empty later page leaves
						// both the rows and the no-more flag as they were.
						if (pageIndex == 1) {
							guoDongMainAppointFollowAdapter.setDatas(null);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinished() {

				super.onFinished();
				// This stops the refresh or load-more indicator once the request finishes.
				mRecyclerview.setPullLoadMoreCompleted();
			}

			@Override
			public void onError(int code, String error) {
				super.onError(code, error);
				ToastUtil.toastShort("" + error);
				// Example: a load-more from page 2 to 3 fails, pageIndex returns to 2, and the
				// next load-more asks for page 3 again; a failed page 1 clears the list instead.
				if (pageIndex == 1) {
					guoDongMainAppointFollowAdapter.setDatas(null);
				} else {
					pageIndex--;
				}
			}
		});
	}
}
