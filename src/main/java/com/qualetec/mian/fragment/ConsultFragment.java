/*
 * Shows a paged list of talk messages under a header with search, quick-ask and classification
 * shortcuts. Every onResume calls refreshWithPull; its onRefresh resets page to 1 and fetches, and
 * onLoadMore advances page and fetches the next batch. getlistdata's callback replaces the list on
 * page 1 and appends on later pages, then pushes the list to the adapter. The page field is shared
 * between the pull listener and the response callbacks, and onError steps it back after a failed
 * load-more. Tapping a row opens ConsultDetailActivity with the message id.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.LogUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.activity.ClassificationActivity;
import com.qualetec.mian.activity.ConsultDetailActivity;
import com.qualetec.mian.activity.PublishDiaryActivity;
import com.qualetec.mian.activity.SearchActivity;
import com.qualetec.mian.adapter.ConsultListAdapter;
import com.qualetec.mian.http.entity.ConsultSearchBean;
import com.qualetec.mian.http.entity.advistoryApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ConsultFragment extends BaseFragment {


    private ImageView back;

    private ZRecyclerView recyclerView;
    private ConsultListAdapter adapter;

    /**
     * 头布局
     **/
    private View headerView;

    private TextView advscreach;
    private RelativeLayout quick_ask, classify_unscramble;


    /**
     * On page 1 this is replaced by the response's own list object, and later pages are appended
     * into that list.
     */
    List<advistoryApply.DataBean.TalkMessageBean> article = new ArrayList<>();
    /**
     * A 1-based page index sent as pageNum. It is advanced before a load-more request and stepped
     * back on error.
     */
    private int page = 1;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_consult;
    }

    public static ConsultFragment newInstance() {
        ConsultFragment frgt = new ConsultFragment();
        return frgt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    Boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Reloads from page 1 each time the fragment resumes, for example on returning from the
        // detail screen.
        super.onResume();
        recyclerView.refreshWithPull();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initView();

        // The header is inflated, and its listeners attached, only once per fragment instance.
        if (headerView == null) {
            // Inflating with a null root means the layout parameters on the XML root are not
            // applied.
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.advheader, null);
            advscreach = headerView.findViewById(R.id.topscreach);
            quick_ask = headerView.findViewById(R.id.quick_ask);
            classify_unscramble = headerView.findViewById(R.id.classify_unscramble);
            initListener();
        }
        //添加头布局
        recyclerView.addHeaderView(headerView);

        adapter = new ConsultListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        //设置是否显示没有更多了条目
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the no-more flag so load-more works again after an earlier response
                // marked the end.
                recyclerView.setNoMore(false);
                getlistdata(page);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the onSuccess branch below sees page > 1 and
                // appends.
                page++;
                getlistdata(page);
            }

        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<advistoryApply.DataBean.TalkMessageBean>() {
            @Override
            public void onItemClick(View covertView, int position, advistoryApply.DataBean.TalkMessageBean data) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ConsultDetailActivity.class);
                // The id is passed as a String extra.
                intent.putExtra("messageId", "" + data.id);
                startActivity(intent);
            }

        });
    }


    private void initView() {
        recyclerView = getView(R.id.forum_recyclerView);
    }

    private void initListener() {
        advscreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("Type", "Consult");
                ConsultFragment.this.startActivity(intent);
            }
        });
        quick_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PublishDiaryActivity.class);
                startActivity(intent);
            }
        });
        classify_unscramble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ClassificationActivity.class);
                intent.putExtra("Page", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取列表数据
     **/
    private void getlistdata(int pages) {
        // A raw map holding string values. pageSize is fixed at 10.
        Map map = new HashMap();
        map.put("pageNum", "" + pages);
        map.put("pageSize", "10");
        HttpHeaderUtil.post(" http://www.app-host.example:8080/gdrj/talkMessage/selectTalkMessageList", map, new ZResponse<advistoryApply>(advistoryApply.class) {
            @Override
            public void onSuccess(Response response, advistoryApply resObj) {
                if (resObj != null && resObj.data != null && resObj.data.talkMessage != null) {
                    // An empty batch leaves the adapter untouched and only sets no-more, so the
                    // rows already loaded stay visible.
                    if (resObj.data.talkMessage.size() > 0) {
                        // Branches on the field page rather than on the pages argument.
                        if (page > 1) {
                            article.addAll(resObj.data.talkMessage);
                        } else {
                            //第一次加载数据
                            article = resObj.data.talkMessage;
                        }
                        adapter.setDatas(article);


                        // A batch of 8 rows sets no-more, while a batch of 9 or 10 leaves
                        // load-more on.
                        if (resObj.data.talkMessage.size() < 9) {
                            recyclerView.setNoMore(true);
                        }
                    }else {
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                //结束所有动画
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastLong("" + error);
                // Only a load-more is rolled back: a failed page 3 returns page to 2, so the next
                // load-more asks for page 3 again. page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 搜索资讯
     **/
    private void doSearchConsult(String searchText) {
        // Sends only the title. The success callback logs and shows a toast, and does not read
        // resObj.
        Map<String, String> map = new HashMap<>();
        map.put("title", searchText);
        HttpHeaderUtil.post(" http://www.app-host.example:8080/gdrj/talkMessage/selectTalkMessage", map, new ZResponse<ConsultSearchBean>(ConsultSearchBean.class) {
            @Override
            public void onSuccess(Response response, ConsultSearchBean resObj) {
                LogUtil.d("http", "size==");
                ToastUtil.toastLong("onSuccess");
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.toastLong("" + error);
            }
        });
    }

}
