/*
 * Builds a home screen fragment: it looks up its views, posts one request, and fills a banner, up
 * to three product sections and a news list from the parsed HomeApply reply. createView finds
 * every view first and only then calls getdate, because the response callback writes straight into
 * those view fields. Each returned column is routed by its style string to one of three
 * RecyclerViews. The column id it carries is kept in a field that the matching "more" handler
 * later sends to the course list screen. Banner and item taps open detail activities with an id
 * extra, and RecyclerItemDecoration supplies spacing for the horizontal rows.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.activity.AppointmentDetailActivity;
import com.qualetec.mian.activity.ClassificationActivity;
import com.qualetec.mian.activity.ConsumptionRecordsActivity;
import com.qualetec.mian.activity.CourseListActivity;
import com.qualetec.mian.activity.CourseSubscriptionActivity;
import com.qualetec.mian.activity.NewsDetailActivity;
import com.qualetec.mian.activity.SearchActivity;
import com.qualetec.mian.adapter.CourseSubListAdapter;
import com.qualetec.mian.adapter.CoursegoodListAdapter;
import com.qualetec.mian.adapter.CoursevipListAdapter;
import com.qualetec.mian.adapter.NewsAdapter;
import com.qualetec.mian.adapter.NewsfirstAdapter;
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Keeps all state in instance fields: view references set by initView, the reply lists, the three
 * column ids and the four adapters. The network callback, the divider checks and the click
 * handlers all share these fields.
 */
public class NewMianFragment extends BaseFragment {
    private ImageView imDwons;
    private ZBanner viewBanner;
    private TextView topscreach;
    private ImageView ivHeaderIcon01;
    private TextView tvName01;
    private LinearLayout organizationalLife;
    private ImageView ivHeaderIcon02;
    private TextView tvName02;
    private LinearLayout serviceActivities;
    private ImageView ivHeaderIcon03;
    private TextView tvName03;
    private LinearLayout openPublicity;
    private ImageView ivHeaderIcon04;
    private TextView tvName04;
    private LinearLayout payParty;
    private TextView tvMessge;
    private TextView tvMessageMore;
    private TextView tvNewtop;
    private RecyclerView newtopRecyclerView;
    private TextView tvNews;
    private RecyclerView newsRecyclerView;
    private TextView chanceMore;
    private RecyclerView chanceRecyclerView;
    private TextView goodMore;
    private RecyclerView goodRecyclerView;
    private TextView vipMore;
    private RecyclerView vipRecyclerView;
    private TextView featured;
    private TextView member;
    private TextView praise;
    /**
     * Divider views whose visibility follows whether the subscription and good sections received
     * any products.
     */
    private ScrollView scrllview;
    private View goodline;
    private View chanceline;


    @Override
    protected int getRootViewLayId() {
        // Layout resource id handed to the base class for this fragment's root view.
        return R.layout.fragment_new_top;
    }

    /**
     * Factory with no arguments; no Bundle is read anywhere in the fragment, since everything
     * shown comes from the request in getdate.
     */
    public static NewMianFragment newInstance() {
        NewMianFragment fragment = new NewMianFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // initView must run before getdate: the success callback writes to featured, praise,
        // member and the RecyclerViews, which stay null until initView has looked them up.
        initView();
        getdate();
    }

    /**
     * Looks up each view field from the inflated layout through the base class's getView. It reads
     * no data, so it can run before any reply arrives.
     */
    private void initView() {
        imDwons = getView(R.id.im_dwons);
        // INVISIBLE, unlike GONE, keeps the view's space in the layout while hiding it.
        imDwons.setVisibility(View.INVISIBLE);
        viewBanner = getView(R.id.view_banner);
        topscreach = getView(R.id.topscreach);
        ivHeaderIcon01 = getView(R.id.iv_header_icon_01);
        tvName01 = getView(R.id.tv_name_01);
        organizationalLife = getView(R.id.organizational_life);
        ivHeaderIcon02 = getView(R.id.iv_header_icon_02);
        tvName02 = getView(R.id.tv_name_02);
        serviceActivities = getView(R.id.service_activities);
        ivHeaderIcon03 = getView(R.id.iv_header_icon_03);
        tvName03 = getView(R.id.tv_name_03);
        openPublicity = getView(R.id.open_publicity);
        ivHeaderIcon04 = getView(R.id.iv_header_icon_04);
        tvName04 = getView(R.id.tv_name_04);
        payParty = getView(R.id.pay_party);
        tvMessge = getView(R.id.tv_messge);
        tvMessageMore = getView(R.id.tv_message_more);
        tvNewtop = getView(R.id.tv_newtop);
        newtopRecyclerView = getView(R.id.newtopRecyclerView);
        tvNews = getView(R.id.tv_news);
        newsRecyclerView = getView(R.id.newsRecyclerView);
        chanceMore = getView(R.id.chance_more);
        chanceRecyclerView = getView(R.id.chanceRecyclerView);
        goodMore = getView(R.id.good_more);
        goodRecyclerView = getView(R.id.goodRecyclerView);
        vipMore = getView(R.id.vip_more);
        vipRecyclerView = getView(R.id.vipRecyclerView);
        featured = getView(R.id.featured);
        member = getView(R.id.member);
        praise = getView(R.id.praise);
        scrllview = getView(R.id.scrllview);
        goodline = getView(R.id.goodline);
        chanceline = getView(R.id.chanceline);
    }

    /**
     * Only newsfirstlist is reassigned in getdate, to the reply's own news list, the same list
     * object that is then passed to newsfirstAdapter.setDatas.
     */
    public List<HomeApply.DataBean.NewsBean> newslist = new ArrayList<>();
    public List<HomeApply.DataBean.NewsBean> newsfirstlist = new ArrayList<>();
    public List<HomeApply.DataBean.ImgBean> imgslist = new ArrayList<>();
    public List<HomeApply.DataBean.ColumnBean.ProductBean> viplist = new ArrayList<>();
    public List<HomeApply.DataBean.ColumnBean.ProductBean> goodlist = new ArrayList<>();
    public List<HomeApply.DataBean.ColumnBean.ProductBean> sublist = new ArrayList<>();
    /**
     * Column ids read from the reply for the three "more" handlers. Each stays null until a column
     * with the matching style arrives, and a later column with the same style overwrites it.
     */
    private String goodcolumnId, vipcolumnId, subcolumnId;

    /**
     * Posts the home request and, on success, fills the banner, routes the first three columns by
     * style and loads the news list. Columns beyond index 2, and styles other than "0", "1" and
     * "2", are not read.
     */
    private void getdate() {
        HttpHeaderUtil.post("",
                "", new ZResponse<HomeApply>(HomeApply.class) {
                    @Override
                    public void onSuccess(Response response, HomeApply resObj) {
                        // A null reply skips all rendering, so the views keep whatever they showed
                        // before.
                        if (resObj != null) {

                            // The banner is set up only when an image list exists; an empty list
                            // still reaches initBanner and gives the banner no URLs.
                            if (resObj.data.img != null) {
                                initBanner(resObj.data.img);
                            }

                            //栏目
                            if (resObj.data.column != null && resObj.data.column.size() > 0) {
                                // Column 0's style picks its section: "0" fills the subscription
                                // row (chanceRecyclerView, featured title), "1" the good row
                                // (goodRecyclerView, praise title), and "2" the vertical vip list
                                // (member title). Example: styles "1", "0", "1" leave the good row
                                // with column 2's products and goodcolumnId with column 2's id,
                                // because the later block reassigns the same fields.
                                if (resObj.data.column.get(0).product != null) {
                                    List<HomeApply.DataBean.ColumnBean.ProductBean> list = resObj.data.column.get(0).product;
                                    String style = resObj.data.column.get(0).style;
                                    if ("0".equals(style)) {
                                        featured.setText("" + resObj.data.column.get(0).ColumnName);
                                        subcolumnId = resObj.data.column.get(0).ColumnId;
                                        // A fresh adapter replaces any earlier one, so a second
                                        // style-"0" column replaces these products rather than
                                        // adding to them.
                                        subAdapter = new CourseSubListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                return true;
                                            }
                                        };
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        chanceRecyclerView.setLayoutManager(layoutManage);
                                        // Adds a 10 px gap with itemNum 1, so every position takes
                                        // the decoration's first branch: left 0, right 10, bottom
                                        // 10.
                                        chanceRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        chanceRecyclerView.setAdapter(subAdapter);
                                        subAdapter.setDatas(list);
                                        subAdapter.setOnitemclick(new CourseSubListAdapter.Onitemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                // list is this block's local, so a tap resolves
                                                // against this column's products and not a later
                                                // column's. postion is the index the adapter reports
                                                // for the tapped item.
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    // The style checks are separate ifs, but one string can equal
                                    // at most one of "0", "1" and "2", so each column fills at
                                    // most one section.
                                    if ("1".equals(style)) {
                                        //精品推荐
                                        praise.setText("" + resObj.data.column.get(0).ColumnName);
                                        goodcolumnId = resObj.data.column.get(0).ColumnId;
                                        goodAdapter = new CoursegoodListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                return true;
                                            }
                                        };
                                        // Same single horizontal row as the subscription section,
                                        // fed with this column's products.
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        goodRecyclerView.setLayoutManager(layoutManage);
                                        goodRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        goodRecyclerView.setAdapter(goodAdapter);
                                        goodAdapter.setDatas(list);
                                        goodAdapter.setOnItemclick(new CoursegoodListAdapter.OnItemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    if ("2".equals(style)) {
                                        member.setText("" + resObj.data.column.get(0).ColumnName);
                                        vipcolumnId = resObj.data.column.get(0).ColumnId;
                                        vipAdapter = new CoursevipListAdapter(getActivity());
                                        // Vertical LinearLayoutManager: the vip products are
                                        // stacked one under another instead of sliding sideways.
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        vipRecyclerView.setLayoutManager(linearLayoutManager);
                                        vipRecyclerView.setAdapter(vipAdapter);
                                        vipAdapter.setDatas(list);
                                        vipAdapter.setOnItemClick(new CoursevipListAdapter.OnItemClick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                }

                                // The size check guards get(1). A column whose product is null is
                                // skipped even if its style would match, leaving any section
                                // column 0 already filled untouched.
                                if (resObj.data.column.size() > 1 && resObj.data.column.get(1).product != null) {
                                    List<HomeApply.DataBean.ColumnBean.ProductBean> list = resObj.data.column.get(1).product;
                                    String style = resObj.data.column.get(1).style;
                                    if ("0".equals(style)) {
                                        featured.setText("" + resObj.data.column.get(1).ColumnName);
                                        subcolumnId = resObj.data.column.get(1).ColumnId;
                                        subAdapter = new CourseSubListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        chanceRecyclerView.setLayoutManager(layoutManage);
                                        chanceRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        chanceRecyclerView.setAdapter(subAdapter);
                                        subAdapter.setDatas(list);
                                        subAdapter.setOnitemclick(new CourseSubListAdapter.Onitemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    if ("1".equals(style)) {
                                        //精品推荐
                                        praise.setText("" + resObj.data.column.get(1).ColumnName);
                                        goodcolumnId = resObj.data.column.get(1).ColumnId;
                                        goodAdapter = new CoursegoodListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        goodRecyclerView.setLayoutManager(layoutManage);
                                        goodRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        goodRecyclerView.setAdapter(goodAdapter);
                                        goodAdapter.setDatas(list);
                                        goodAdapter.setOnItemclick(new CoursegoodListAdapter.OnItemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    if ("2".equals(style)) {
                                        member.setText("" + resObj.data.column.get(1).ColumnName);
                                        vipcolumnId = resObj.data.column.get(1).ColumnId;
                                        vipAdapter = new CoursevipListAdapter(getActivity());
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        vipRecyclerView.setLayoutManager(linearLayoutManager);
                                        vipRecyclerView.setAdapter(vipAdapter);
                                        vipAdapter.setDatas(list);
                                        vipAdapter.setOnItemClick(new CoursevipListAdapter.OnItemClick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                }
                                // Same routing for the third column. It runs last, so its products
                                // and id win over the first two columns for its style.
                                if (resObj.data.column.size() > 2 && resObj.data.column.get(2).product != null) {
                                    List<HomeApply.DataBean.ColumnBean.ProductBean> list = resObj.data.column.get(2).product;
                                    String style = resObj.data.column.get(2).style;
                                    if ("0".equals(style)) {
                                        featured.setText("" + resObj.data.column.get(2).ColumnName);
                                        subcolumnId = resObj.data.column.get(2).ColumnId;
                                        subAdapter = new CourseSubListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        chanceRecyclerView.setLayoutManager(layoutManage);
                                        chanceRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        chanceRecyclerView.setAdapter(subAdapter);
                                        subAdapter.setDatas(list);
                                        subAdapter.setOnitemclick(new CourseSubListAdapter.Onitemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    if ("1".equals(style)) {
                                        //精品推荐
                                        praise.setText("" + resObj.data.column.get(2).ColumnName);
                                        goodcolumnId = resObj.data.column.get(2).ColumnId;
                                        goodAdapter = new CoursegoodListAdapter(getActivity());
                                        //使用GridLayoutManager布局
                                        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 1) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        goodRecyclerView.setLayoutManager(layoutManage);
                                        goodRecyclerView.addItemDecoration(new RecyclerItemDecoration(10, 1, 1));
                                        goodRecyclerView.setAdapter(goodAdapter);
                                        goodAdapter.setDatas(list);
                                        goodAdapter.setOnItemclick(new CoursegoodListAdapter.OnItemclick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                    if ("2".equals(style)) {
                                        member.setText("" + resObj.data.column.get(2).ColumnName);
                                        vipcolumnId = resObj.data.column.get(2).ColumnId;
                                        vipAdapter = new CoursevipListAdapter(getActivity());
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                //禁止竖向上的所滑动
                                                return false;
                                            }
                                        };
                                        vipRecyclerView.setLayoutManager(linearLayoutManager);
                                        vipRecyclerView.setAdapter(vipAdapter);
                                        vipAdapter.setDatas(list);
                                        vipAdapter.setOnItemClick(new CoursevipListAdapter.OnItemClick() {
                                            @Override
                                            public void onclick(int postion) {
                                                Intoarticledetial(list.get(postion).id);
                                            }
                                        });
                                    }
                                }

                            }
                            // Evaluated after all three columns: chanceline shows only if some
                            // style-"0" column delivered a non-empty product list. Example: a
                            // reply with styles "1" and "2" only leaves subAdapter null, so the
                            // line becomes GONE. The vip section has no such divider toggle.
                            if (subAdapter != null && subAdapter.getDatas().size() > 0) {
                                chanceline.setVisibility(View.VISIBLE);
                            } else {
                                chanceline.setVisibility(View.GONE);
                            }
                            if (goodAdapter != null && goodAdapter.getDatas().size() > 0) {
                                goodline.setVisibility(View.VISIBLE);
                            } else {
                                goodline.setVisibility(View.GONE);
                            }
                            //学习资料
                            if (resObj.data.news != null && resObj.data.news.size() > 0) {
                                // Only the first entry is null-checked, and the whole news list,
                                // not just that entry, goes to NewsfirstAdapter.
                                if (resObj.data.news.get(0) != null) {
                                    newsfirstlist = resObj.data.news;
                                    newsfirstAdapter = new NewsfirstAdapter(getActivity());
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            //禁止竖向上的所滑动
                                            return false;
                                        }
                                    };
                                    newtopRecyclerView.setLayoutManager(linearLayoutManager);
                                    newtopRecyclerView.setAdapter(newsfirstAdapter);
                                    newsfirstAdapter.setDatas(resObj.data.news);
                                    // The adapter reports id and title directly, so this listener
                                    // needs no index into the list. Both travel as extras to
                                    // NewsDetailActivity.
                                    newsfirstAdapter.setOnItemClickListener(new NewsfirstAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String id, String title) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), NewsDetailActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("title", title);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        super.onError(statusCode, errorMsg);
                        // "" + errorMsg turns a null message into the text "null" instead of
                        // throwing.
                        ToastUtil.toastShort("" + errorMsg);
                    }
                });
    }





    /**
     * newsfirstAdapter is replaced on every successful reply that carries news; the fields keep
     * only the latest instance.
     */
    public NewsAdapter newsAdapter;
    public NewsfirstAdapter newsfirstAdapter;

    @ZClick(R.id.im_dwons)
    public void onImDwonsClick(View view) {
        Intent intent = new Intent(getActivity(), CourseSubscriptionActivity.class);
        startActivity(intent);
    }

    /**
     * The three header entries share one target, CourseListActivity, and differ only in the "type"
     * extra ("0", "1", "2") and a fixed "title" extra.
     */
    @ZClick(R.id.organizational_life)
    public void onOrganizationalLifeClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("id", "");
        intent.putExtra("title", "最热");
        startActivity(intent);
    }

    /**
     * The key here is "Type" with a capital T, unlike the lowercase "type" key sent to
     * CourseListActivity.
     */
    @ZClick(R.id.topscreach)
    public void onSearchClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("Type", "HomePage");
        startActivity(intent);
    }


    @ZClick(R.id.service_activities)
    public void onServiceActivitiesClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("id", "");
        intent.putExtra("title", "最新");
        startActivity(intent);
    }

    @ZClick(R.id.open_publicity)
    public void onOpenPublicityClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("id", "");
        intent.putExtra("title", "付费");
        startActivity(intent);
    }

    /**
     * The three "more" handlers send type "3" with the id of the column last routed to that
     * section. If no such column arrived, the id extra is null.
     */
    @ZClick(R.id.chance_more)
    public void onChanceMoreClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("id", subcolumnId);
        startActivity(intent);
    }

    @ZClick(R.id.good_more)
    public void onGoodMoreClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("id", goodcolumnId);
        startActivity(intent);
    }

    @ZClick(R.id.vip_more)
    public void onVipMoreClick(View view) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("id", vipcolumnId);
        startActivity(intent);
    }

    /**
     * Bound to the icon view itself rather than to a LinearLayout, as the other three header
     * entries are.
     */
    @ZClick(R.id.iv_header_icon_04)
    public void onHead04Click(View view) {
        Intent intent = new Intent(getActivity(), ClassificationActivity.class);
        startActivity(intent);
    }

    /**
     * Opens ConsumptionRecordsActivity with no extras.
     */
    @ZClick(R.id.tv_message_more)
    public void onTvMessageMoreClick(View view) {
        Intent intent = new Intent(getActivity(), ConsumptionRecordsActivity.class);
        startActivity(intent);
    }

    //轮播图
    private void initBanner(final List<HomeApply.DataBean.ImgBean> listData) {
        // listUrl is built from listData in the same order, so a banner position indexes listData
        // directly in the click listener below.
        final ArrayList<Object> listUrl = new ArrayList<>();
        ArrayList<String> listTitle = new ArrayList<>();
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                listUrl.add(listData.get(i).url);
            }
        }
        // Style 1, right-aligned indicator and 4000 ms between pages. setImages comes before
        // startAutoPlay so playback starts with the URLs already in place.
        viewBanner.setBannerStyle(1)
                .setIndicatorGravity(ZBanner.RIGHT)
                .setDelayTime(4 * 1000)
                .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(View view, int position) {
                        Intent intent = new Intent();
                        // herf_type "0" opens AppointmentDetailActivity and "1" opens
                        // NewsDetailActivity, both with an "id" extra taken from
                        // TextCheckUtil.isEmpty applied to herfUrl. Any other type returns before
                        // startActivity, so the tap does nothing.
                        if ("0".equals(listData.get(position).herf_type)) {
                            intent.setClass(mActivity, AppointmentDetailActivity.class);
                            intent.putExtra("id", (TextCheckUtil.isEmpty(listData.get(position).herfUrl)));
                        } else if ("1".equals(listData.get(position).herf_type)) {
                            intent.setClass(mActivity, NewsDetailActivity.class);
                            intent.putExtra("id", (TextCheckUtil.isEmpty(listData.get(position).herfUrl)));
                        } else {

                            return;
                        }
                        startActivity(intent);
                    }
                })
                .setImages(listUrl)
                .startAutoPlay();
    }

    /**
     * Restarts auto play only when the banner exists, is initialised, is not already running and
     * holds at least one URL. With no URLs, or while already started, the call changes nothing.
     */
    public void startBanner() {
        if (viewBanner != null && !viewBanner.isStart() && viewBanner.isInit()) {
            if (viewBanner.getListUrl().size() > 0)
                viewBanner.startAutoPlay();
        }
    }

    /**
     * Stops auto play whenever the banner view exists, without checking whether it was running.
     */
    public void stopBanner() {
        if (viewBanner != null) {
            viewBanner.stopAutoPlay();
        }
    }

    /**
     * These lifecycle overrides only defer to the base class; starting and stopping the banner is
     * left to startBanner and stopBanner.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shared by every product row: only the product id travels, as the "id" extra, to
     * AppointmentDetailActivity.
     */
    private void Intoarticledetial(String id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppointmentDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * recyclerView间距
     */
    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels written into outRect.
         */
        private int itemSpace;
        /**
         * Items per row, used as a modulus on the layout position, so it must not be 0.
         */
        private int itemNum;
        /**
         * Only value 1 enables the halved gaps for position 1.
         */
        private int type;

        public RecyclerItemDecoration(int itemSpace, int itemNum, int type) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
            this.type = type;
        }

        /**
         * Every item gets itemSpace below it, and its horizontal gaps depend on its layout
         * position. Example with itemSpace 10, itemNum 3, type 1: position 0 gives left 0 right
         * 10, 1 gives 5 and 5, 2 gives 10 and 0, 3 gives 0 and 10, and 4 gives 10 and 0, since the
         * middle case matches position 1 only. With itemNum 1, as every caller here passes, each
         * position mod 1 is 0, so each item gets left 0 and right 10.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = itemSpace;

            //每行首个Item left设置为0 right为itemSpace
            //其他Item的间距为itemSpace

            if (parent.getChildLayoutPosition(view) % itemNum == 0) {
                outRect.left = 0;
                outRect.right = itemSpace;
            } else if (parent.getChildLayoutPosition(view) == 1 && type == 1) {
                outRect.left = itemSpace / 2;
                outRect.right = itemSpace / 2;
            } else {
                outRect.left = itemSpace;
                outRect.right = 0;
            }
        }

    }

    /**
     * Section adapters are kept as fields so the divider checks after the column routing can see
     * which sections were filled; each stays null until a column of its style arrives.
     */
    public CoursevipListAdapter vipAdapter;
    public CoursegoodListAdapter goodAdapter;
    public CourseSubListAdapter subAdapter;
}
