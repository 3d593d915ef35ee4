/*
 * Shows a paged diary feed and edits rows in place after likes, comments and deletes. The type
 * filter comes from param1 and can be changed in a filter dialog. Paging works as in the
 * appointment list: refresh loads page 1 and replaces rows, and load-more appends pages of 10. A
 * local broadcast receiver, registered in createView and unregistered in onDestroy, reloads after
 * a paid preview and marks one image as burned after a burn-after-reading preview. Opening a row
 * starts DiaryDetailActivity, and the list reloads on return whatever the result.
 */
package com.qualetec.mian.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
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
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.DiaryDetailActivity;
import com.qualetec.mian.activity.PublishDiaryActivity;
import com.qualetec.mian.adapter.GuoDongMainDiaryAdapter2;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.DiaryBean;
import com.qualetec.mian.http.entity.DiaryReply;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.IntentFilterEqualGenderNotUtil;
import com.qualetec.mian.widget.DiaryThumbsUpAndCommentPopWindow;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

/**
 * 首页“日记”标签：日记列表，筛选（女/全部/男/关注），发布，点赞、评论、回复、删除
 */
public class GuoDongMainDiaryFragment extends BaseFragment {

    private GuoDongMainDiaryAdapter2 diaryAdapter;
    private ZRecyclerView mRecyclerview;
    /**
     * Respondent and author taps both pass the tapped user's sex and id to this one helper.
     */
    private IntentFilterEqualGenderNotUtil intentFilterEqualGenderNotUtil = new IntentFilterEqualGenderNotUtil();
    /**
     * The 1-based page sent as pageNum. Refresh resets it to 1 and load-more bumps it before each
     * request.
     */
    private int pageIndex = 1;
    // 筛选条件：0全部 1男 2女 3关注
    private String genderType;
    /**
     * Kept so onDestroy can unregister the same instance that initReceiver registered.
     */
    private BroadcastReceiver diaryReceiver;

    public static GuoDongMainDiaryFragment newInstance(String param1, String param2) {
        GuoDongMainDiaryFragment fragment = new GuoDongMainDiaryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guodong_main_diary;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // param1 becomes the initial type filter until the filter dialog replaces it.
        genderType = getArguments().getString("param1");
        initView();
        // Registered here and unregistered only in onDestroy, so it keeps receiving while the
        // fragment is off screen.
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before createView ran.
        if (diaryReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(diaryReceiver);
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // The first request is deferred to lazyLoad and started through the list's pull refresh.
        mRecyclerview.refreshWithPull();
    }

    private void initView() {
        mRecyclerview = getView(R.id.diary_recyclerview);
        mRecyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        diaryAdapter = new GuoDongMainDiaryAdapter2(mActivity);
        mRecyclerview.setAdapter(diaryAdapter);
        mRecyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DiaryReply>() {
            @Override
            public void onItemClick(View covertView, int position, DiaryReply data) {
                Intent intent = new Intent(mActivity, DiaryDetailActivity.class);
                // Only the diary id is passed to the detail screen.
                intent.putExtra("diaryId", data.diary.id);
                // 详情里点赞、评论、删除后回来刷新
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // Unlike publish, the result code is not checked, so every return from the
                        // detail screen reloads the list.
                        mRecyclerview.refreshWithPull();
                    }
                });
            }
        });
        mRecyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes getData replace the rows instead of appending them.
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
        diaryAdapter.setOpenOnClickListener(new GuoDongMainDiaryAdapter2.OpenOnClickListener() {
            @Override
            public void onClick(int position, View v, String diaryId, DiaryThumbsUpAndCommentPopWindow popWindow, boolean is_thumbs_up) {
                // Shows the popup that the adapter supplied, anchored to the tapped view, with the
                // diary id, like flag and row position.
                popWindow.show(v, diaryId, is_thumbs_up, position);
            }
        });
        diaryAdapter.setThumbsUpOnClickListener(new GuoDongMainDiaryAdapter2.ThumbsUpOnClickListener() {
            @Override
            public void onClick(String diaryId, boolean isThumbsUp, int position) {
                // Like and unlike both go through httpToThumbsUp, which uses position to update
                // that row after the reply.
                httpToThumbsUp(diaryId, isThumbsUp, position);
            }
        });
        diaryAdapter.setCommentOnClickListener(new GuoDongMainDiaryAdapter2.CommentOnClickListener() {
            @Override
            public void onClick(String diaryId, int position) {
                // Empty reply target and reply id mean a top-level comment on the diary.
                showCommentDialog(diaryId, "", "", position);
            }
        });
        diaryAdapter.setReplyOnClickListener(new GuoDongMainDiaryAdapter2.ReplyOnClickListener() {
            @Override
            public void onClick(String user, String userId, String diaryId, String commentId, final int position, final int comment_position) {
                //是本人的评论则删除，不是则回复
                if (!TextUtils.isEmpty(userId) && userId.equals(UserInfoUtil.getUserId())) {
                    // The user's own comment is handed to the delete dialog with type "comment".
                    showDeleteDialog(commentId, "comment", new DiaryDeleteDialog.DeleteDiarySuccessListener() {
                        @Override
                        public void onSuccess(String id) {
                            // Removal runs only after the delete dialog reports success;
                            // comment_position indexes diaryComment as it was at click time.
                            diaryAdapter.getDatas().get(position).diaryComment.remove(comment_position);
                            diaryAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Replying to someone else passes their name and the comment id as the reply
                    // target.
                    showCommentDialog(diaryId, user, commentId, position);
                }
            }
        });
        diaryAdapter.setDeleteDiaryOnClickListener(new GuoDongMainDiaryAdapter2.DeleteDiaryOnClickListener() {
            @Override
            public void onClick(String diaryId, final int position) {
                showDeleteDialog(diaryId, "diary", new DiaryDeleteDialog.DeleteDiarySuccessListener() {
                    @Override
                    public void onSuccess(String id) {
                        // The deleted diary is removed by its click-time position and redrawn
                        // without refetching.
                        diaryAdapter.getDatas().remove(position);
                        diaryAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        diaryAdapter.setRespondentOnClickListener(new GuoDongMainDiaryAdapter2.RespondentOnClickListener() {
            @Override
            public void onClick(String user_name, String user_id, String sex) {
                // Tapping a respondent or the author both go through the shared helper.
                intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, sex, user_id);
            }
        });
        diaryAdapter.setOnClickToTaDetailListener(new GuoDongMainDiaryAdapter2.OnClickToTaDetailListener() {
            @Override
            public void onClick(String memberId, String gender) {
                intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, gender, memberId);
            }
        });
    }

    @ZClick(R.id.filter)
    private void showFilterDialog() {
        DiaryFilterDialog filterDialog = DiaryFilterDialog.newInstance();
        filterDialog.setOnFilterClickListener(new DiaryFilterDialog.OnFilterClickListener() {
            @Override
            public void onSuccess(String s) {
                // The chosen code replaces the param1 value for every later request.
                genderType = s;
                // Clearing no-more is needed because a short last page under the old filter left
                // load-more disabled.
                mRecyclerview.setNoMore(false);
                mRecyclerview.refreshWithPull();
            }
        });
        filterDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "DiaryFilterDialog");
    }

    @ZClick(R.id.publish)
    private void toPublish() {
        startActivityWithCallback(new Intent(mActivity, PublishDiaryActivity.class), new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Only RESULT_OK reloads after publishing.
                if (resultCode == Activity.RESULT_OK) {
                    mRecyclerview.refreshWithPull();
                }
            }
        });
    }

    /**
     * The row position goes out as diary_position and comes back as the onSuccess parameter, which
     * selects the row to append to.
     */
    private void showCommentDialog(String diaryId, String replies, String repliesId, int position) {
        CommentDiaryDialog commentDiaryDialog = CommentDiaryDialog.newInstance();
        commentDiaryDialog.setSuccessListener(new CommentDiaryDialog.SuccessListener() {
            @Override
            public void onSuccess(int position, DiaryReply.DiaryComment diaryComment) {
                DiaryReply data = diaryAdapter.getDatas().get(position);
                if (data.diaryComment == null) {
                    data.diaryComment = new ArrayList<>();
                }
                // The viewer's gender is stamped on the new comment before it is appended and the
                // list redrawn.
                diaryComment.sex = UserInfoUtil.getGender();
                data.diaryComment.add(diaryComment);
                diaryAdapter.notifyDataSetChanged();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", diaryId);
        bundle.putString("replies", replies);
        bundle.putString("replies_id", repliesId);
        bundle.putInt("diary_position", position);
        commentDiaryDialog.setArguments(bundle);
        commentDiaryDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "CommentDiaryDialog");
    }

    /**
     * One dialog deletes either a diary or a comment, told apart by type "diary" or "comment". No
     * delete request is made in this fragment; the listener only updates local rows.
     */
    private void showDeleteDialog(String id, String type, DiaryDeleteDialog.DeleteDiarySuccessListener listener) {
        DiaryDeleteDialog deleteDialog = DiaryDeleteDialog.newInstance();
        deleteDialog.setDeleteDiarySuccessListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        deleteDialog.setArguments(bundle);
        deleteDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "DialogFragment");
    }

    private void httpToThumbsUp(String diaryId, final boolean isThumbsUp, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryId", diaryId);
        // type is "1" when isThumbsUp is true and "0" otherwise.
        map.put("type", isThumbsUp ? "1" : "0");
        HttpHeaderUtil.post(HttpUrlMaster.DIARY_LAUD, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                // A null body returns with no toast and no row change.
                if (resObj == null) {
                    return;
                }
                ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);
                // Any non-zero status shows the message only and leaves the row as it is.
                if (resObj.status != 0) {
                    return;
                }
                // The row is looked up by the position passed in at click time.
                DiaryReply data = diaryAdapter.getDatas().get(position);
                if (data.diaryLaud == null) {
                    data.diaryLaud = new ArrayList<>();
                }
                // When isThumbsUp is true, every like entry with the viewer's id is removed, e.g.
                // [A, me, B] becomes [A, B]. Otherwise one new entry for the viewer is appended.
                if (isThumbsUp) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // deleting inside the loop.
                    for (Iterator<DiaryReply.DiaryLaud> it = data.diaryLaud.iterator(); it.hasNext(); ) {
                        if (UserInfoUtil.getUserId().equals(it.next().memberId)) {
                            it.remove();
                        }
                    }
                } else {
                    DiaryReply.DiaryLaud diaryLaud = new DiaryReply.DiaryLaud();
                    diaryLaud.memberId = UserInfoUtil.getUserId();
                    diaryLaud.nickName = UserInfoUtil.getUserName();
                    diaryLaud.sex = UserInfoUtil.getGender();
                    data.diaryLaud.add(diaryLaud);
                }
                diaryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 大图预览阅后即焚后发来的广播（Position：日记位置，ImgId：图片id，Type：BurnReading），记录焚毁并把该图片标为已焚毁；
     * 在预览中付费查看后（Type：Pay）刷新列表
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.update.diary");
        diaryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pay is checked first and only reloads the list; no Position or ImgId is read for
                // it.
                if ("Pay".equals(intent.getStringExtra("Type"))) {
                    mRecyclerview.refreshWithPull();
                    return;
                }
                // The -1 default marks a missing Position, which makes the local update below
                // return early.
                int position = intent.getIntExtra("Position", -1);
                String imgId = intent.getStringExtra("ImgId");
                // Any Type other than Pay or BurnReading is ignored.
                if (!"BurnReading".equals(intent.getStringExtra("Type"))) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("memberId", UserInfoUtil.getUserId());
                map.put("diaryImgId", imgId);
                // The burn is reported before the position check, so it is sent even when the row
                // is not found locally; the reply is not used.
                HttpHeaderUtil.post(HttpUrlMaster.BURN_AFTER_READING, map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
                    @Override
                    public void onSuccess(Response response, NoReplyBean resObj) {
                    }
                });
                // Out-of-range positions, e.g. -1 or an index past a list shortened by a refresh,
                // leave the rows unchanged.
                if (position < 0 || position >= diaryAdapter.getDatas().size()) {
                    return;
                }
                DiaryReply data = diaryAdapter.getDatas().get(position);
                for (DiaryReply.DiaryImg diaryImg : data.diaryImg) {
                    // Every image with this id, not only the first, gets status "0".
                    if (diaryImg.id.equals(imgId)) {
                        diaryImg.status = "0";
                    }
                }
                diaryAdapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(diaryReceiver, intentFilter);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Every request sends memberId, type and the viewer's stored coordinates together, with no
        // separate member-list endpoint.
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        map.put("type", genderType);
        map.put("longitude", UserInfoUtil.getUserLongitude());
        map.put("latitude", UserInfoUtil.getUserLatitude());
        HttpHeaderUtil.get(HttpUrlMaster.DIARY_LIST, map, new ZResponse<DiaryBean>(DiaryBean.class) {
            @Override
            public void onSuccess(Response response, DiaryBean resObj) {
                // An empty or missing page ends paging. On page 1 it also clears the list, so rows
                // from an earlier filter disappear.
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
                // Fewer than 10 rows ends paging, e.g. 3 rows set no-more while 10 keep load-more
                // open.
                mRecyclerview.setNoMore(resObj.data.diary.size() < 10);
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
