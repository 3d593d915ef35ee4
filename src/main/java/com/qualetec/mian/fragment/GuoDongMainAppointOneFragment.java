/*
 * Shows a paged list of appointments and handles the row actions the adapter reports. With an
 * empty memberId it is the general feed, filtered by the gender and sort chosen in a dialog.
 * Otherwise the top bar is hidden and that member's appointments come from another endpoint.
 * Refresh sets pageIndex to 1 and load-more increments it, and getData replaces or appends rows to
 * match. Sign-up, end, like and delete go through httpToOperate, which posts memberId plus one id.
 * Only on status 0 does it run a Runnable that edits the local row before the adapter redraws, so
 * nothing is refetched.
 */
package com.qualetec.mian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fosung.frame.app.ResultActivityHelper;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.PublishAppointmentActivity;
import com.qualetec.mian.adapter.AppointmentDetailListAdapter;
import com.qualetec.mian.adapter.GuoDongAppointmentAdapter;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.AppointmentBean;
import com.qualetec.mian.http.entity.AppointmentSignUpDetailBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.IntentFilterEqualGenderNotUtil;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 约会列表：“约会”标签的第一页（全部约会，可筛选、发布），或 memberId 的约会（我的约会 / TA的约会）；
 * 报名、结束报名、查看报名、点赞、评论、回复、删除
 */
public class GuoDongMainAppointOneFragment extends BaseFragment {

    private GuoDongAppointmentAdapter appointmentAdapter;
    private ZRecyclerView mRecyclerview;
    /**
     * Respondent, author and enrollee-head taps all pass the tapped user's sex and id to this one
     * helper.
     */
    private IntentFilterEqualGenderNotUtil intentFilterEqualGenderNotUtil = new IntentFilterEqualGenderNotUtil();
    /**
     * The 1-based page number sent as pageNum. The refresh listener resets it to 1 and load-more
     * bumps it before each request.
     */
    private int pageIndex = 1;
    /**
     * Empty or null selects the general feed with filters. Non-empty selects that member's
     * appointments and hides the top bar.
     */
    private String memberId;
    // 筛选条件：性别 0全部 1男 2女；排序 1最近发布 2最近预约
    private String genderType = "0";
    /**
     * Both filters are sent only for the general feed; getData leaves them out when memberId is
     * set.
     */
    private String recentType = "1";

    /**
     * An empty memberId builds the general feed; GuoDongMainAppointmentFragment creates it with
     * "".
     */
    public static GuoDongMainAppointOneFragment newInstance(String memberId) {
        GuoDongMainAppointOneFragment fragment = new GuoDongMainAppointOneFragment();
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guodong_main_appoint_one;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        memberId = getArguments().getString("memberId");
        if (!TextUtils.isEmpty(memberId)) {
            getView(R.id.top_bar).setVisibility(View.GONE);
        }
        initView();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // The first request is deferred to lazyLoad and started through the list's pull refresh,
        // the same path a user pull takes.
        mRecyclerview.refreshWithPull();
    }

    private void initView() {
        mRecyclerview = getView(R.id.appoint_recyclerview);
        mRecyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        appointmentAdapter = new GuoDongAppointmentAdapter(mActivity);
        mRecyclerview.setAdapter(appointmentAdapter);
        mRecyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes getData replace the adapter contents instead of appending.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before getData so the request asks for the next page.
                pageIndex++;
                getData();
            }
        });
        appointmentAdapter.setSignUpOnClickListener(new GuoDongAppointmentAdapter.SignUpOnClickListener() {
            @Override
            public void onClick(int position, String type) {
                // The row is looked up by its adapter position at click time, so that position
                // must still index getDatas().
                final AppointmentBean.Engagement data = appointmentAdapter.getDatas().get(position);
                // sign_up enrolls, end closes enrollment and watch opens the enrolled list; any
                // other type does nothing.
                if ("sign_up".equals(type)) {
                    httpToOperate(HttpUrlMaster.SIGN_UP_APPOINTMENT, "engagementId", data.id, new Runnable() {
                        @Override
                        public void run() {
                            data.isEnroll = "1";
                            // Bumps the enroll count by one on the local row, e.g. "4" becomes
                            // "5", without refetching the list.
                            data.engagementEnrollCount = String.valueOf(Integer.parseInt(TextCheckUtil.isEmpty(data.engagementEnrollCount, "0")) + 1);
                        }
                    });
                } else if ("end".equals(type)) {
                    httpToOperate(HttpUrlMaster.END_APPOINTMENT_ENROLL, "engagementId", data.id, new Runnable() {
                        @Override
                        public void run() {
                            // Once the server accepts the end request, finishStatus is set to "0"
                            // on the local row only.
                            data.finishStatus = "0";
                        }
                    });
                } else if ("watch".equals(type)) {
                    // Watch only fetches and displays enrollees; the row itself is not changed.
                    showSignUpList(data.id);
                }
            }
        });
        appointmentAdapter.setThumbsUpOnClickListener(new GuoDongAppointmentAdapter.ThumbsUpOnClickListener() {
            @Override
            public void onClick(int position, boolean isChecked, View Button) {
                // The same like endpoint is called for this row, with only its id and the viewer's
                // memberId.
                final AppointmentBean.Engagement data = appointmentAdapter.getDatas().get(position);
                httpToOperate(HttpUrlMaster.APPOINTMENT_THUMBS_UP, "engagementId", data.id, new Runnable() {
                    @Override
                    public void run() {
                        // A row with no likes yet can hold null, so the list is created before the
                        // new entry is added.
                        if (data.engagementLaud == null) {
                            data.engagementLaud = new ArrayList<>();
                        }
                        // On success the viewer's id, gender and name are appended as a new like
                        // entry, which the redraw in httpToOperate then shows.
                        AppointmentBean.EngagementLaud laud = new AppointmentBean.EngagementLaud();
                        laud.memberId = UserInfoUtil.getUserId();
                        laud.sex = UserInfoUtil.getGender();
                        laud.nickname = UserInfoUtil.getUserName();
                        data.engagementLaud.add(laud);
                    }
                });
            }
        });
        appointmentAdapter.setCommentOnClickListener(new GuoDongAppointmentAdapter.CommentOnClickListener() {
            @Override
            public void onClick(int position) {
                // Empty reply target and reply id mean a top-level comment on the appointment.
                showCommentDialog(appointmentAdapter.getDatas().get(position).id, "", "", position);
            }
        });
        appointmentAdapter.setReplyOnClickListener(new GuoDongAppointmentAdapter.ReplyOnClickListener() {
            @Override
            public void onClick(String user, String userId, String sex, String appointId, String commentId, final int position, final int commentPosition) {
                //是本人的评论则删除，不是则回复
                if (!TextUtils.isEmpty(userId) && userId.equals(UserInfoUtil.getUserId())) {
                    // The user's own comment is deleted only after confirmation, and removed from
                    // the row only when the server returns status 0.
                    confirmDelete("确定删除这条评论吗？", HttpUrlMaster.DELETE_APPOINTMENT_COMMENT, "id", commentId, new Runnable() {
                        @Override
                        public void run() {
                            // commentPosition indexes engagementComment as it was when the comment
                            // was tapped.
                            appointmentAdapter.getDatas().get(position).engagementComment.remove(commentPosition);
                        }
                    });
                } else {
                    // Replying to someone else passes their name and the comment id as the reply
                    // target.
                    showCommentDialog(appointId, user, commentId, position);
                }
            }
        });
        appointmentAdapter.setOnClickDeleteListener(new GuoDongAppointmentAdapter.OnClickDeleteListener() {
            @Override
            public void onClick(String id, final int position) {
                confirmDelete("确定删除这条约会吗？", HttpUrlMaster.APPOINTMENT_DELETE, "engagementId", id, new Runnable() {
                    @Override
                    public void run() {
                        // The appointment is removed by its click-time position; httpToOperate
                        // then redraws the whole list.
                        appointmentAdapter.getDatas().remove(position);
                    }
                });
            }
        });
        appointmentAdapter.setRespondentOnClickListener(new GuoDongAppointmentAdapter.RespondentOnClickListener() {
            @Override
            public void onClick(String user, String userId, String sex) {
                // Tapping a respondent or the author both go through the shared helper with that
                // user's sex and id.
                intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, sex, userId);
            }
        });
        appointmentAdapter.setOnClickToTaDetailListener(new GuoDongAppointmentAdapter.OnClickToTaDetailListener() {
            @Override
            public void onClick(String userId, String userSex) {
                intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, userSex, userId);
            }
        });
    }

    @ZClick(R.id.filter)
    private void showFilterDialog() {
        AppointmentFilterDialog filterDialog = AppointmentFilterDialog.newInstance();
        filterDialog.setOnFilterClickListener(new AppointmentFilterDialog.OnFilterClickListener() {
            @Override
            public void onSuccess(String gender_type, String recent_type) {
                // The chosen filters are stored for every later getData call until changed again.
                genderType = gender_type;
                recentType = recent_type;
                // Clearing no-more is needed because a short last page under the old filter left
                // load-more disabled.
                mRecyclerview.setNoMore(false);
                mRecyclerview.refreshWithPull();
            }
        });
        // mActivity must be a FragmentActivity, or this cast throws.
        filterDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "AppointmentFilterDialog");
    }

    @ZClick(R.id.publish)
    private void toPublish() {
        startActivityWithCallback(new Intent(mActivity, PublishAppointmentActivity.class), new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Only RESULT_OK reloads. Leaving the publish screen any other way keeps the list
                // as it is.
                if (resultCode == Activity.RESULT_OK) {
                    mRecyclerview.refreshWithPull();
                }
            }
        });
    }

    /**
     * The row position travels in the dialog arguments and comes back as the onSuccess parameter,
     * which is the index used to find the row.
     */
    private void showCommentDialog(String engagementId, String replies, String repliesId, int position) {
        CommentAppointDialog commentDialog = CommentAppointDialog.newInstance();
        commentDialog.setSuccessListener(new CommentAppointDialog.SuccessListener() {
            @Override
            public void onSuccess(int position, AppointmentBean.EngagementComment comment) {
                AppointmentBean.Engagement data = appointmentAdapter.getDatas().get(position);
                if (data.engagementComment == null) {
                    data.engagementComment = new ArrayList<>();
                }
                // The viewer's gender is stamped on the new comment before it is appended to the
                // row and the list is redrawn.
                comment.sex = UserInfoUtil.getGender();
                data.engagementComment.add(comment);
                appointmentAdapter.notifyDataSetChanged();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("engagement_id", engagementId);
        // replies and replies_id are empty for a top-level comment, and hold the target's name and
        // comment id for a reply.
        bundle.putString("replies", replies);
        bundle.putString("replies_id", repliesId);
        bundle.putInt("position", position);
        commentDialog.setArguments(bundle);
        commentDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "CommentAppointDialog");
    }

    private void confirmDelete(String message, final String url, final String key, final String id, final Runnable onSuccess) {
        ZConfirm.instance(mActivity).setTitle("提示")
                .setMessage(message)
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        // The request runs only after the user confirms. The same success Runnable
                        // is passed through unchanged.
                        httpToOperate(url, key, id, onSuccess);
                        return true;
                    }
                }).show();
    }

    /**
     * 报名、结束报名、点赞、删除：提示结果，成功后更新该行
     */
    private void httpToOperate(String url, String key, String id, final Runnable onSuccess) {
        Map<String, String> map = new HashMap<>();
        // Every operation sends the viewer's memberId plus one id under the caller's key:
        // engagementId for appointments, id for a comment delete.
        map.put("memberId", UserInfoUtil.getUserId());
        map.put(key, id);
        HttpHeaderUtil.post(url, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                // The server message is toasted on success and failure alike; an empty message
                // shows "成功" instead.
                ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);
                // Only status 0 applies the local edit; any other status leaves the row untouched.
                if (resObj.status == 0) {
                    onSuccess.run();
                    // The whole list is redrawn after the Runnable so the edit shows without
                    // refetching.
                    appointmentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查看报名：报名的会员列表，点头像看详情，点“联系TA”发起私聊
     */
    private void showSignUpList(String engagementId) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("engagementId", engagementId);
        HttpHeaderUtil.get(HttpUrlMaster.APPOINTMENT_DETAIL, map, new ZResponse<AppointmentSignUpDetailBean>(AppointmentSignUpDetailBean.class) {
            @Override
            public void onSuccess(Response response, AppointmentSignUpDetailBean resObj) {
                // A non-zero status or missing data shows only the server message and no dialog.
                if (resObj.status != 0 || resObj.data == null) {
                    ToastUtil.toastShort(resObj.msg);
                    return;
                }
                // A new adapter and RecyclerView are built for each dialog, and the dialog is the
                // only thing that holds them.
                final AppointmentDetailListAdapter adapter = new AppointmentDetailListAdapter(mActivity);
                adapter.setDatas(resObj.data.engagementEnroll);
                adapter.setHeadOnClickListener(new AppointmentDetailListAdapter.HeadOnClickListener() {
                    @Override
                    public void onClick(String memberId, String sex) {
                        // Tapping an enrollee's head goes through the same shared helper as the
                        // other member taps.
                        intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, sex, memberId);
                    }
                });
                adapter.setContactOnClickListener(new AppointmentDetailListAdapter.ContactOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Chat is requested by broadcasting the enrollee's memberId; this fragment
                        // does not open the chat screen itself.
                        Intent intent = new Intent("android.intent.action.chat");
                        intent.putExtra("memberId", adapter.getDatas().get(position).memberId);
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                    }
                });
                RecyclerView list = new RecyclerView(mActivity);
                list.setLayoutManager(new LinearLayoutManager(mActivity));
                list.setAdapter(adapter);
                // The dialog only has a close button, and no list state is kept after it closes.
                new AlertDialog.Builder(mActivity).setTitle("报名列表").setView(list).setNegativeButton("关闭", null).show();
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageIndex));
        // Each page requests 10 rows; setNoMore below relies on the same 10.
        map.put("pageSize", String.valueOf(10));
        String url = HttpUrlMaster.GET_APPOINTMENT_LIST;
        // The general feed sends the viewer as memberId along with both filters. A member page
        // sends that member as memberId and the viewer as myMemberId, with no filters, to the
        // other endpoint.
        if (TextUtils.isEmpty(memberId)) {
            map.put("memberId", UserInfoUtil.getUserId());
            map.put("sex", genderType);
            map.put("type", recentType);
        } else {
            map.put("memberId", memberId);
            map.put("myMemberId", UserInfoUtil.getUserId());
            url = HttpUrlMaster.MY_APPOINTMENT_LIST;
        }
        HttpHeaderUtil.get(url, map, new ZResponse<AppointmentBean>(AppointmentBean.class) {
            @Override
            public void onSuccess(Response response, AppointmentBean resObj) {
                // An empty or missing page ends paging. On page 1 it also clears the list, so rows
                // from an earlier filter disappear; on later pages the existing rows stay.
                if (resObj == null || resObj.data == null || resObj.data.engagement == null || resObj.data.engagement.isEmpty()) {
                    if (pageIndex == 1) {
                        appointmentAdapter.setDatas(null);
                    }
                    mRecyclerview.setNoMore(true);
                    return;
                }
                if (pageIndex == 1) {
                    appointmentAdapter.setDatas(resObj.data.engagement);
                } else {
                    appointmentAdapter.addDatas(resObj.data.engagement);
                }
                // A page shorter than 10 is treated as the last. 10 rows keep load-more open and 7
                // close it, so a last page of exactly 10 costs one more, empty, request.
                mRecyclerview.setNoMore(resObj.data.engagement.size() < 10);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh and load-more indicators are stopped in onFinished, not onSuccess,
                // so stopping them does not depend on a successful response.
                mRecyclerview.setPullLoadMoreCompleted();
            }
        });
    }
}
