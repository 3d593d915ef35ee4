/*
 * Shows one consultation post with its paged comments and lets the user post a comment, either on
 * the post or as a reply to a chosen comment. onCreate wires the views, registers listeners and
 * loads page 1 through initData, which fills both the comment adapter and a header view built from
 * the post itself. A reply target picked in the adapter is kept in pid, pname and pContent and
 * shown as an "@name" chip. gotoReply sends the comment and, on success, clears that target and
 * triggers a pull refresh that reloads from page 1.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.adapter.ConsultDetailAdapter;
import com.qualetec.mian.adapter.ImageGirdViewAdapter;
import com.qualetec.mian.http.entity.ConsultDetailApply;
import com.qualetec.mian.http.entity.QuickAskApply;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 咨询详情
 */
public class ConsultDetailActivity extends BaseActivity {


    private ImageView liclist_back;
    private ZRecyclerView recyclerView;
    private ConsultDetailAdapter consultDetailAdapter;
    private View headerView;
    private TextView title;
    private EditText send;
    private ImageView header;
    private TextView tv_hui_fu;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_info;
    private LinearLayout image_list;
    private NineGridView nine_grid_view;
    /**
     * Page of comments last requested; reset to 1 on refresh, raised on load-more and lowered
     * again if a later page fails.
     */
    private int page = 1;
    private TextView commit_reply;
    /**
     * Id of the post, read from the "messageId" intent extra and sent with every load and every
     * comment.
     */
    private String messageId;
    /**
     * Reply target fields: empty strings mean the comment goes to the post itself; set by the
     * adapter's reply callback and cleared by backspace on an empty input or after a successful
     * send.
     */
    private String pid = "";
    private String pname = "";
    private String pContent = "";
    private TextView tv_count;
    private TextView user_name;
    private View user_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        // initView must run first because it creates the adapter that initListener registers the
        // reply callback on and attaches to the list.
        initView();
        initListener();
        initData(page);
    }


    private void initView() {
        setToolbarTitle("咨询详情", getResources().getColor(R.color.black));
        messageId = getIntent().getStringExtra("messageId");
        liclist_back = getView(R.id.liclist_back);
        recyclerView = getView(R.id.recyclerView);
        send = getView(R.id.send);
        commit_reply = getView(R.id.commit_reply);
        user_name = getView(R.id.user_name);
        user_view = getView(R.id.user_view);
        // The header is inflated only once, so its child views stay bound to the same header the
        // list shows.
        if (null == headerView) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.consult_detail_header, null);
            title = headerView.findViewById(R.id.title);
            tv_time = headerView.findViewById(R.id.tv_time);
            tv_hui_fu = headerView.findViewById(R.id.tv_hui_fu);
            header = headerView.findViewById(R.id.header);
            tv_name = headerView.findViewById(R.id.tv_name);
            tv_info = headerView.findViewById(R.id.tv_info);
            tv_count = headerView.findViewById(R.id.tv_count);
            image_list = headerView.findViewById(R.id.image_list);
            nine_grid_view = headerView.findViewById(R.id.nine_grid_view);

            // Adding the post as a header makes it scroll together with the comments.
            recyclerView.addHeaderView(headerView);

        }
        recyclerView.addDefaultItemDecoration();

        consultDetailAdapter = new ConsultDetailAdapter(ConsultDetailActivity.this);

    }

    private void initListener() {
        liclist_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        user_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chip hides it and blanks its label.
                view.setVisibility(View.GONE);
                user_name.setText("");
            }
        });

        send.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only a backspace press on an empty input while the chip is visible drops the
                // reply target, so deleting past the start of the text cancels the "@name" reply.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(send.getText()) && user_view.getVisibility() == View.VISIBLE) {  //这里只需要拦截删除键
                    user_view.setVisibility(View.GONE);
                    user_name.setText("");
                    pid = "";
                    pname = "";
                    pContent = "";
                }
                // Returning false lets the key event carry on to the input's normal handling.
                return false;
            }
        });

        consultDetailAdapter.setOnReplyClickListener(new ConsultDetailAdapter.OnReplyClickListener() {
            @Override
            public void replyClick(String name, String id, String content) {
                pid = id;
                pname = name;
                pContent = content;
                // Names longer than five characters are cut to three plus "..", e.g. "abcdefg"
                // becomes "@abc..".
                if (pname.length() > 5) {
                    user_name.setText("@" + pname.substring(0, 3) + "..");
                } else {
                    user_name.setText("@" + pname);
                }
                user_view.setVisibility(View.VISIBLE);
                // Focus and the always-visible soft input mode bring up the keyboard so the user
                // can type the reply straight away.
                send.setFocusable(true);
                send.setFocusableInTouchMode(true);
                send.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // Puts the cursor after any text already typed.
                send.setSelection(send.length());
            }
        });

        recyclerView.setAdapter(consultDetailAdapter);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;

                // Clearing the no-more flag lets load-more work again after a refresh.
                recyclerView.setNoMore(false);
                initData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                initData(page);
            }
        });

        commit_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = send.getText().toString();
                // An empty input only shows a prompt; nothing is sent.
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.toastShort("请输入评论内容");
                } else {
                    gotoReply(message);
                }
            }
        });

    }


    private void initData(final int pages) {
        Map<String, String> map = new HashMap<>();
        map.put("messageId", messageId);
        // Pages are requested ten comments at a time, with page numbers starting at 1.
        map.put("pageNum", pages + "");
        map.put("pageSize", 10 + "");

        HttpHeaderUtil.post(" http://api.example:8080/gdrj/talkMessage/getTalkMessage", map,
                new ZResponse<ConsultDetailApply>(ConsultDetailApply.class) {
                    @Override
                    public void onSuccess(Response response, ConsultDetailApply resObj) {
                        if (resObj != null && resObj.data != null) {
                            if (resObj.data.detail != null) {
                                if (!resObj.data.detail.isEmpty()) {
                                    // Page 1 replaces the list and later pages append to it; this
                                    // reads the page field, not the pages argument.
                                    if (page > 1) {
                                        consultDetailAdapter.addDatas(resObj.data.detail);
                                    } else {
                                        consultDetailAdapter.setDatas(resObj.data.detail);
                                    }
                                    // A page of fewer than nine comments, or an empty one, stops
                                    // further load-more requests.
                                    if (resObj.data.detail.size() < 9) {
                                        recyclerView.setNoMore(true);
                                    }
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            // Header text comes from the first entry of talkMessage; missing
                            // fields show as blank.
                            if (resObj.data.talkMessage != null && !resObj.data.talkMessage.isEmpty()) {
                                ConsultDetailApply.DataBean.TalkMessage talkMessage = resObj.data.talkMessage.get(0);
                                title.setText(TextUtils.isEmpty(talkMessage.title) ? "" : talkMessage.title);
                                tv_time.setText(TextUtils.isEmpty(talkMessage.createTime) ? "" : talkMessage.createTime);
                                // An empty huitieSum shows "0"; otherwise the count is followed by
                                // the interaction label.
                                tv_hui_fu.setText(TextUtils.isEmpty(talkMessage.huitieSum) ? "0" : talkMessage.huitieSum + "人互动");
                                tv_name.setText(TextUtils.isEmpty(talkMessage.memberName) ? "" : talkMessage.memberName);
                                tv_info.setText(TextUtils.isEmpty(talkMessage.information) ? "" : talkMessage.information);
                                tv_count.setText("评论(" + resObj.data.detailCount + ")");
                                // The avatar is passed through CircleCornerForm and falls back to
                                // def_header while loading and on error.
                                Picasso.with(ConsultDetailActivity.this).load(TextCheckUtil.isEmpty(talkMessage.headimgurl, "url")).transform(new CircleCornerForm()).placeholder(R.drawable.def_header).error(R.drawable.def_header).into(header);
                                // Post images go into the nine-grid, using the same picUrl for
                                // thumbnail and full image; with no images the grid is hidden.
                                if (talkMessage.img != null && !talkMessage.img.isEmpty()) {
                                    List<ImageInfo> mImageInfoList = new ArrayList<>();
                                    nine_grid_view.setVisibility(View.VISIBLE);
                                    for (int x = 0; x < talkMessage.img.size(); x++) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.setThumbnailUrl(talkMessage.img.get(x).picUrl);
                                        imageInfo.setBigImageUrl(talkMessage.img.get(x).picUrl);
                                        mImageInfoList.add(imageInfo);
                                    }
                                    nine_grid_view.setSingleImageRatio(1);
                                    nine_grid_view.setAdapter(new ImageGirdViewAdapter(mActivity, mImageInfoList));
                                } else {
                                    nine_grid_view.setVisibility(View.GONE);
                                }
                            }
                        }
                    }


                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more indicator once the request is done.
                        recyclerView.setPullLoadMoreCompleted();
                    }


                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        // A failed load-more steps page back, so the next attempt asks for the
                        // same page again; e.g. page 3 fails, page returns to 2, and the next
                        // load-more requests 3.
                        if (pages > 1) {
                            page--;
                        }
                        ToastUtil.toastLong("" + error);
                    }
                });
    }

    private void gotoReply(String message) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title.getText().toString());
        // The replied-to comment's text is put before the new text on its own line; with no reply
        // target pContent is empty, so the message starts with a newline.
        map.put("message", pContent + "\n" + message);
        map.put("messageId", messageId);
        map.put("pid", pid);
        map.put("pName", pname);
        // Sender id and name come from saved preferences and default to empty strings.
        map.put("memberId", SPUtil.getString("memberId", ""));
        map.put("memberName", SPUtil.getString("nickname", ""));
        HttpHeaderUtil.post(" http://api.example:8080/gdrj/talkMessage/saveComment", map, new ZResponse<QuickAskApply>(QuickAskApply.class) {
            @Override
            public void onSuccess(Response response, QuickAskApply resObj) {
                if (resObj != null) {
                    ToastUtil.toastShort("" + resObj.msg);
                    // The pull refresh reloads from page 1 so the new comment shows, then the
                    // input and reply target are reset.
                    recyclerView.refreshWithPull();
                    send.setText("");
                    user_view.setVisibility(View.GONE);
                    user_name.setText("");
                    pid = "";
                    pname = "";
                    pContent = "";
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
