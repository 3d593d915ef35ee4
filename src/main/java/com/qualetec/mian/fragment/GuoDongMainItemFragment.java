/*
 * Shows a paged member list in a pull-to-refresh recycler, fetched from one of three list
 * endpoints chosen by the second argument and filtered by sex, city and an optional nickname.
 * Pull-to-refresh resets pageIndex to 1 and load-more increments it. Both then call initData,
 * which builds the query and hands it to getData; the response callback replaces the list for page
 * 1 and appends for later pages. EventBus events, delivered on the main thread, change the
 * filters. Tapping an item's attention control sends a follow request and flips that member's
 * followStatus on success.
 */
package com.qualetec.mian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.GuoDongMainFilterAdapter;
import com.qualetec.mian.http.entity.MemberBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.http.event.UpdateHomeCityEvent;
import com.qualetec.mian.http.event.UpdateHomeEvent;
import com.qualetec.mian.util.IntentFilterEqualGenderNotUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuoDongMainItemFragment extends BaseFragment {

    private IntentFilterEqualGenderNotUtil intentFilterEqualGenderNotUtil;
    private GuoDongMainFilterAdapter       guoDongMainFilterAdapter;
    private ZRecyclerView                  mRecyclerview;
    /**
     * Sex filter, sent as "sex". It is set from the "gender" argument, an UpdateHomeEvent or the
     * broadcast receiver; when it is empty, initData sends the opposite of the user's gender.
     */
    private String mParam1;
    /**
     * Selects the endpoint in initData: "0", "1" or "2". Any other value, null included, makes
     * initData end the pull without sending a request.
     */
    private String mParam2;
    /**
     * Page of the next request. Refresh and each filter reset resets it to 1, and load-more
     * increments it; a failed or empty load-more does not roll it back.
     */
    private int    pageIndex = 1;
    /**
     * City filter. Events overwrite it, and only the part before the first comma is ever sent.
     */
    private String locationCity;
    /**
     * Nickname filter, added to the query only when non-empty.
     */
    private String nickname;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "gender";
    private static final String ARG_PARAM2 = "param2";

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_audio_list;
    }

    /**
     * Puts both values in the arguments Bundle, so they are restored with the fragment and read in
     * onCreate.
     */
    public static GuoDongMainItemFragment newInstance(String gender, String param2) {
        GuoDongMainItemFragment fragment = new GuoDongMainItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, gender);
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
        // Paired with unregister in onDestroy; without that the default bus would keep a reference
        // to the destroyed fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initView();
        // Default city, sent until an event replaces it.
        locationCity = "全部";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGender(UpdateHomeEvent gender){
        mParam1 = gender.getGender();
        locationCity = TextCheckUtil.isEmpty(gender.getAddress(), UserInfoUtil.getUserCity());
        nickname = TextCheckUtil.isEmpty(gender.getMessage());
        guoDongMainFilterAdapter.clearDatas();
        pageIndex = 1;
        // Clears a no-more flag left by an earlier short page, so load-more works again for the
        // new filters.
        mRecyclerview.setNoMore(false);
        mRecyclerview.refreshWithPull();

        if(!TextUtils.isEmpty(locationCity)) {
            if(locationCity.contains(",")) {
                // Example: "A,B" becomes "A".
                locationCity = locationCity.split(",")[0];
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCity(UpdateHomeCityEvent city){
        locationCity = city.getCity();
        if("附近".equals(locationCity)) {
            locationCity = UserInfoUtil.getUserCity();
        }
    }

    /**
     * Like getGender, the receiver resets the sex filter and refetches from page 1, but only for
     * the "android.intent.action.gender" action on the local broadcast manager.
     */
    private void initReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter mItemViewListClickIntentFilter = new IntentFilter();
        mItemViewListClickIntentFilter.addAction("android.intent.action.gender");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mParam1 = intent.getStringExtra("Gender");
                guoDongMainFilterAdapter.clearDatas();
                pageIndex = 1;
                mRecyclerview.setNoMore(false);
                mRecyclerview.refreshWithPull();
            }
        };
        mLocalBroadcastManager.registerReceiver(mItemViewListClickReceiver,mItemViewListClickIntentFilter);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Starts the first load through the same pull-to-refresh path the user triggers.
        mRecyclerview.refreshWithPull();
    }

    private void initView() {
        intentFilterEqualGenderNotUtil = new IntentFilterEqualGenderNotUtil();
        mRecyclerview = getView(R.id.audio_recyclerview);
        // The empty view is inflated without a parent, and its text is HTML with a bold line
        // followed by line breaks.
        TextView emptyLy = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        String emptyContent = "<strong>空空如也</strong><br><br>看看有没有感兴趣的";
        emptyLy.setText(Html.fromHtml(emptyContent));
        mRecyclerview.setEmptyView(emptyLy);
        emptyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guoDongMainFilterAdapter = new GuoDongMainFilterAdapter(mActivity);
        mRecyclerview.setAdapter(guoDongMainFilterAdapter);
        guoDongMainFilterAdapter.setAttentionOnClickListener(new GuoDongMainFilterAdapter.AttentionOnClickListener() {
            @Override
            public void onClick(int position) {
                attentionUser(position);
            }
        });
        mRecyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MemberBean.DataBean>() {
            @Override
            public void onItemClick(View covertView, int position, MemberBean.DataBean data) {
                intentFilterEqualGenderNotUtil.filterEqualGender(mActivity,data.sex,data.id);
            }
        });
        mRecyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh always requests page 1. Load-more increments first, so the first
                // load-more after a refresh asks for page 2.
                pageIndex = 1;
                initData(String.valueOf(pageIndex));
            }
            @Override
            public void onLoadMore() {
                pageIndex++;
                initData(String.valueOf(pageIndex));
            }
        });
    }


    private void attentionUser(final int position) {
        // position indexes the adapter's current list; the same element is read again below and
        // captured for the callback.
        String userId = guoDongMainFilterAdapter.getDatas().get(position).id;
        String memberId = UserInfoUtil.getUserId();
        Map<String,String> map = new HashMap<>();
        map.put("memberId",memberId);
        map.put("followMemberId",userId);
        final MemberBean.DataBean member = guoDongMainFilterAdapter.getDatas().get(position);
        final String followStatus = member.followStatus;
        // Sends type "1" when the member is followed ("1") and "0" otherwise, so the request
        // toggles the state. Any other status, null included, counts as not followed.
        if("1".equals(followStatus)) {
            map.put("type","1");
        }else {
            map.put("type","0");
        }
        HttpHeaderUtil.get(" http://www.app-host.example:8080/gdrj/jelly/follow",map,new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                // The status flips only when the response has a non-empty msg; a null body or an
                // empty msg changes nothing and shows no toast.
                if(resObj != null && !TextUtils.isEmpty(resObj.msg)) {
                    ToastUtil.toastShort(resObj.msg);
                    if("1".equals(followStatus)) {
                        // The member taken at click time is flipped, even if the list was
                        // refreshed meanwhile.
                        member.followStatus = "0";
                    }else {
                        member.followStatus = "1";
                    }
                    guoDongMainFilterAdapter.notifyDataSetChanged();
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


    /**
     * Builds the query for one page. Example: mParam2 "1", pageNum "3", an empty mParam1 and a
     * user gender of "1" give the new-people endpoint with pageNum=3, pageSize=10 and sex=2.
     */
    public void initData(String pageNum) {
        String url = "";
        if ("0".equals(mParam2)) {
            url = " http://www.app-host.example:8080/gdrj/jelly/getRecommendList";
        } else if("1".equals(mParam2)){
            url = " http://www.app-host.example:8080/gdrj/jelly/newPeopleList";
        } else if("2".equals(mParam2)){
            url = " http://www.app-host.example:8080/gdrj/jelly/authenticationList";
        }

        if (TextUtils.isEmpty(url)) {
            mRecyclerview.setPullLoadMoreCompleted();
            return;
        }
        String longitude = UserInfoUtil.getUserLongitude();
        String latitude = UserInfoUtil.getUserLatitude();
        // Location counts as off only when both coordinates are exactly the string "0.0". In that
        // case the list is emptied and no request is sent.
        if("0.0".equals(longitude) && "0.0".equals(latitude)) {
            ToastUtil.toastShort("请开启手机定位功能");
            mRecyclerview.setPullLoadMoreCompleted();
            guoDongMainFilterAdapter.setDatas(null);
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("memberId",UserInfoUtil.getUserId());
        map.put("pageNum",String.valueOf(pageNum));
        // A page size of 10 is the same threshold getData uses to decide whether more pages exist.
        map.put("pageSize",String.valueOf(10));
        if(!TextUtils.isEmpty(mParam1)) {
            map.put("sex",mParam1);
        }else {
            // The default sex is the opposite of the user's: "1" gives "2", and anything else,
            // null included, gives "1".
            map.put("sex","1".equals(UserInfoUtil.getGender())? "2":"1");//性别
        }

        if(!TextUtils.isEmpty(locationCity)) {
            if(locationCity.contains(",")) {
                locationCity = locationCity.split(",")[0];
            }

        }
        // Sent after the comma split, falling back to the same default literal createView sets.
        map.put("locationCity",TextCheckUtil.isEmpty(locationCity,"全部"));

        if(!TextUtils.isEmpty(nickname)) {
            map.put("nickname",nickname);
        }
        getData(url,map);

    }

    /**
     * map is the object initData built, so map.get("pageNum") reads the page this request was sent
     * for, not the current pageIndex.
     */
    private void getData(String url,Map<String,String> map) {
        HttpHeaderUtil.get(url, map, new ZResponse<MemberBean>(MemberBean.class) {
            @Override
            public void onSuccess(Response response, MemberBean resObj) {
                if(resObj == null || resObj.data == null|| resObj.data.member == null
                        ||resObj.data.member.isEmpty()) {
                    // An empty page 1 clears the list. An empty later page leaves both the list
                    // and the no-more flag unchanged.
                    if("1".equals(map.get("pageNum"))) {
                        guoDongMainFilterAdapter.setDatas(null);
                    }
                    return;
                }
                // The page sent with the request decides, so a load-more that answers after a
                // refresh is added to the list instead of replacing it.
                if("1".equals(map.get("pageNum"))) {
                    guoDongMainFilterAdapter.setDatas(resObj.data.member);
                }else {
                    guoDongMainFilterAdapter.addDatas(resObj.data.member);
                }
                // A page of 10 or more keeps load-more enabled. For example, 7 members mark the
                // end.
                if(resObj.data.member.size() >= 10) {
                    mRecyclerview.setNoMore(false);
                }else {
                    mRecyclerview.setNoMore(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator here rather than in onSuccess, so the early
                // return in onSuccess also stops it.
                mRecyclerview.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // A failed first page empties the list. A failed later page keeps the loaded
                // items, although pageIndex has already advanced.
                if("1".equals(map.get("pageNum"))) {
                    guoDongMainFilterAdapter.setDatas(null);
                }
            }
        });
    }



}
