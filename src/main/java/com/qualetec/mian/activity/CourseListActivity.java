/*
 * Shows a paged list of courses whose source is chosen by the "type" extra: "3" loads the expert
 * list for the given id, "4" loads a classification list, and any other value is sent as a type
 * filter. Pull-to-refresh and load-more share the `page` counter and the accumulated `article`
 * list. Each request callback either replaces or extends that list, hands it to the adapter and
 * decides whether more pages exist. Every resume triggers a refresh, and tapping a row opens the
 * appointment detail screen for that row's id.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.adapter.CourseListAdapter;
import com.qualetec.mian.http.entity.CourseApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 课程表
 */
public class CourseListActivity extends BaseActivity {
    private ImageView             back;
    private ZRecyclerView         recyclerView;
    private CourseListAdapter     adapter;
    private TextView              tv_title;
    /**
     * Selects the data source: "3" means expert courses, "4" means classification courses, and
     * anything else is passed unchanged as the "type" request parameter.
     */
    private String                type;
    private String                title;
    /**
     * Rows shown by the adapter; a first page replaces it with the response's own list object, and
     * later pages are appended to it.
     */
    List<CourseApply.ProductBean> article = new ArrayList<>();
    /**
     * One-based page number shared by refresh, load-more and error rollback; the success callbacks
     * read this field, not their `pages` argument, to choose between append and replace.
     */
    private int    page = 1;
    /**
     * Only used by types "3" and "4"; when it is empty those branches send no request.
     */
    private String columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);

        //获取栏目类型和栏目id   3表示专家
        type = getIntent().getStringExtra("type");
        columnId = getIntent().getStringExtra("id");

        // The title extra is read only for non-expert lists; expert lists always get the fixed
        // toolbar title.
        if (!"3".equals(type)) {
            title = getIntent().getStringExtra("title");
            tv_title = getView(R.id.tv_title);
            tv_title.setText("" + title);
            setToolbarTitle(TextCheckUtil.isEmpty(title, "课程列表"), getResources().getColor(R.color.black));

        } else {
            setToolbarTitle("课程列表", getResources().getColor(R.color.black));
        }

        recyclerView = getView(R.id.recyclerview);
        back = getView(R.id.liclist_back);

        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsShowNoMore(false);


        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears the no-more flag, so load-more works again
                // after an earlier refresh reached the last page.
                page = 1;
                recyclerView.setNoMore(false);
                if ("3".equals(type)) {//专家
                    // Without an id no request is made, so no callback will end the pull; the
                    // indicator is stopped here instead.
                    if (!TextUtils.isEmpty(columnId)) {
                        getlistdata(page, columnId);
                    } else {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                } else if ("4".equals(type)) {//分类课程
                    if (!TextUtils.isEmpty(columnId)) {
                        getlist(page, columnId);
                    } else {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                } else {
                    // Types other than "3" and "4" go to the type-filtered endpoint without
                    // checking `columnId`.
                    gethotdata(page, type);
                }
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request and rolled back on error, so a failed
                // load-more asks for the same page on the next try.
                page++;
                // Same dispatch as onRefresh, now using the raised page number.
                if ("3".equals(type)) {//专家
                    if (!TextUtils.isEmpty(columnId)) {
                        getlistdata(page, columnId);
                    } else {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                } else if ("4".equals(type)) {//分类课程
                    if (!TextUtils.isEmpty(columnId)) {
                        getlist(page, columnId);
                    } else {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                } else {
                    gethotdata(page, type);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The clicked row's id is the only data passed to the detail screen.
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseApply.ProductBean>() {
            @Override
            public void onItemClick(View covertView, int position, CourseApply.ProductBean data) {
                Intent intent = new Intent();
                intent.setClass(CourseListActivity.this, AppointmentDetailActivity.class);
                intent.putExtra("id", data.id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume makes the first display and each return from the detail screen
        // reload from page 1.
        recyclerView.refreshWithPull();
    }

    /**
     * 根据type获取课程
     *
     * @param pages 页码
     */
    private void gethotdata(final int pages, final String type) {
        // Request body: the type filter, the page number and a fixed page size of 10, sent by
        // POST.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNum", "" + pages);
        map.put("pageSize", "10");
        HttpHeaderUtil.post(" http://www.diaryapp.example:8080/gdrj/home/acrossColumn", map, new ZResponse<CourseApply>(CourseApply.class) {
            @Override
            public void onSuccess(Response response, CourseApply resObj) {
                // A null response, data or product list leaves the shown rows unchanged; only
                // onFinished then runs.
                if (resObj != null && resObj.data != null && resObj.data.product != null) {
                        if (resObj.data.product.size() > 0) {
                            // On page 1 the list is replaced, and on later pages it grows; for
                            // example, page 2 with 10 rows takes `article` from 10 to 20 rows.
                            if (page > 1) {
                                article.addAll(resObj.data.product);
                            } else {
                                article = resObj.data.product;
                            }
                            adapter.setDatas(article);
                            // A page with fewer than 9 rows is taken as the last one: 8 rows set
                            // no-more, while 9 or 10 rows leave load-more enabled.
                            if (resObj.data.product.size() < 9) {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            // An empty first page clears the adapter so rows from an earlier
                            // refresh disappear; an empty page at any position ends paging.
                            if (page == 1) {
                                adapter.setDatas(null);
                            }
                            recyclerView.setNoMore(true);
                        }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load-more indicator once the request completes.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Only pages above 1 are stepped back, so the counter never drops below 1; for
                // example, a failed load of page 3 leaves `page` at 2. The error text is then
                // shown as a long toast.
                if (pages > 1) {
                    page--;
                }
                ToastUtil.toastLong("" + error);
            }
        });
    }

    /**
     * 专家的课程
     *
     * @param pages 页码
     */
    private void getlistdata(final int pages, String columnId) {
        Map<String, String> map = new HashMap<>();
        // The expert endpoint is keyed by the column id rather than by a type.
        map.put("columnId", columnId);
        map.put("pageNum", "" + pages);
        map.put("pageSize", "10");
        HttpHeaderUtil.post(" http://www.diaryapp.example:8080/gdrj/home/expertList", map, new ZResponse<CourseApply>(CourseApply.class) {
            @Override
            public void onSuccess(Response response, CourseApply resObj) {
                if (resObj != null) {
                    // Applied on every non-null response, before the data checks and even when no
                    // rows come back.
                    recyclerView.addDefaultItemDecoration();
                    if (resObj.data != null && resObj.data.product != null) {
                        if (resObj.data.product.size() > 0) {
                            if (page > 1) {
                                article.addAll(resObj.data.product);
                            } else {
                                article = resObj.data.product;
                            }
                            adapter.setDatas(article);
                            // The same end-of-list rule as the type-filtered list: fewer than 9
                            // rows means no further page.
                            if (resObj.data.product.size() < 9) {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            // Clears the rows of an earlier refresh when the expert's first page
                            // is empty.
                            if (page == 1) {
                                adapter.setDatas(null);
                            }
                            recyclerView.setNoMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the indicator for this request, just as the other two loaders do.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // The rollback for the expert list follows the same rule: page 1 is never
                // decremented.
                if (pages > 1) {
                    page--;
                }
                ToastUtil.toastLong("" + error);
            }
        });
    }

    /**
     * 按分类获取课程列表
     *
     * @param pages 页码
     */
    private void getlist(final int pages, String columnId) {
        Map<String, String> map = new HashMap<>();
        // The classification endpoint takes the id as "cId" and is called with GET rather than
        // POST.
        map.put("cId", columnId);
        map.put("pageNum", "" + pages);
        map.put("pageSize", "10");
        HttpHeaderUtil.get(" http://www.diaryapp.example:8080/gdrj/product/getClassificationProduct", map, new ZResponse<CourseApply>(CourseApply.class) {
            @Override
            public void onSuccess(Response response, CourseApply resObj) {
                if (resObj != null) {
                    recyclerView.addDefaultItemDecoration();
                    // This endpoint returns its rows in the top-level `datalist`, not under
                    // `data.product`, so a response without `datalist` leaves the list unchanged.
                    if (resObj.datalist != null) {
                        if (resObj.datalist.size() > 0) {
                            if (page > 1) {
                                // Appending on later pages keeps earlier classification rows in
                                // place; a first page replaces them all.
                                article.addAll(resObj.datalist);
                            } else {
                                article = resObj.datalist;
                            }
                            adapter.setDatas(article);
                            // A page of fewer than 9 rows ends classification paging in the same
                            // way as the other lists.
                            if (resObj.datalist.size() < 9) {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            // An empty first page clears the list so that no stale classification
                            // rows stay on screen.
                            if (page == 1) {
                                adapter.setDatas(null);
                            }
                            recyclerView.setNoMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator for the classification request.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Same rollback as the other loaders, so the next load-more asks again for the
                // page that failed.
                if (pages > 1) {
                    page--;
                }
                ToastUtil.toastLong("" + error);
            }
        });
    }


}
