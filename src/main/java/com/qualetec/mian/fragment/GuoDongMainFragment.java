/*
 * Drives the home screen: a search box, a gender toggle, a city picker and a three-tab pager of
 * list fragments. The fields sex and address hold the current filter and are shared by every
 * listener. Each filter change posts an UpdateHomeEvent on the default EventBus carrying the
 * search text, sex and address, so subscribers can reload. These changes are submitting a search,
 * emptying or clearing the text, switching gender, picking a city or choosing "nearby". createView
 * must bind the views in initView before initViewPager uses them. initViewPager also sets sex from
 * the logged-in user's gender.
 */
package com.qualetec.mian.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.util.ScreenUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.DistrictBean;
import com.qualetec.mian.bean.ProvinceBean;
import com.qualetec.mian.citywheel.CityConfig;
import com.qualetec.mian.http.event.UpdateHomeCityEvent;
import com.qualetec.mian.http.event.UpdateHomeEvent;
import com.qualetec.mian.inter.OnCityItemClickListener;
import com.qualetec.mian.inter.OnNearByClickListener;
import com.qualetec.mian.util.UserCommision;
import com.qualetec.mian.widget.CityPickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class GuoDongMainFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EditText  mSearch;
    private ImageView clear;
    private TextView  mGenderSwitch;
    private TextView  mNearby;
    private Drawable top = null;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Holds the gender being listed, "1" or "2". The initial "2" is always overwritten in
     * initViewPager with the opposite of the user's own gender.
     */
    private String    sex = "2";

    private String mParam1;
    private String mParam2;
    /**
     * Starts as "全部". It may hold a comma-separated value taken from the user's city, and most
     * paths trim it to the part before the first comma before posting.
     */
    private String address = "全部";
    /**
     * Created when the fragment is constructed; initView calls init(mActivity) on it before
     * showWheel can display it.
     */
    CityPickerView mCityPickerView = new CityPickerView();


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guo_dong_main;
    }
    public static GuoDongMainFragment newInstance(String param1, String param2) {
        GuoDongMainFragment fragment = new GuoDongMainFragment();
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
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
        }
        // Order matters: initViewPager dereferences mGenderSwitch, mTabLayout and mViewPager,
        // which are bound only in initView.
        initView();
        initViewPager();
        //更新佣金
        UserCommision.getInstance().getCommision();
    }
    private void resizeHeaderLayout() {
        LinearLayout rlTab = getView(R.id.top_ll);
        int statusbarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlTab.setPadding(0, statusbarHeight, 0, 0);
        rlTab.getLayoutParams().height = rlTab.getLayoutParams().height + statusbarHeight;
    }
    private void initView() {
        mNearby = getView(R.id.nearby);
        mSearch = getView(R.id.top_search);
        clear = getView(R.id.clear);
        mGenderSwitch = getView(R.id.gender_switch);
        mTabLayout = getView(R.id.tl_tab);
        mViewPager = getView(R.id.vp_pager);
        mCityPickerView.init(mActivity);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; the KeyEvent is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(mSearch.getText().toString())) {
                        ToastUtil.toastShort("请输入搜索内容");
                        // Returning false on empty input leaves the action unconsumed, so the
                        // editor's default handling still runs; true consumes it after posting the
                        // search.
                        return false;
                    } else {
                        EventBus.getDefault().post(new UpdateHomeEvent(mSearch.getText().toString(), sex, address));
                        return true;
                    }
                }
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves the box empty resets the search by posting an empty
                // keyword. This includes the user deleting text and the clear button's
                // setText(""). Before posting, an address like "A,B" is trimmed to "A".
                if (!TextUtils.isEmpty(s.toString())) {
                    clear.setVisibility(View.VISIBLE);
                }else {
                    clear.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(address) && address.contains(",")) {
                        address = address.split(",")[0];
                    }
                    EventBus.getDefault().post(new UpdateHomeEvent("", sex, address));
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged above, which hides the button and posts
                // the same empty-search event. One click therefore results in two posts.
                mSearch.setText("");
                clear.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(address) && address.contains(",")) {
                    address = address.split(",")[0];
                }
                EventBus.getDefault().post(new UpdateHomeEvent("", sex, address));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViewPager() {
        // A user whose gender is "1" sees the "2" list (women). Any other value, including null,
        // sees the "1" list (men).
        if("1".equals(UserInfoUtil.getGender())){
            sex = "2";
            mGenderSwitch.setText("女士列表");
            top = getResources().getDrawable(R.mipmap.ic_female_label);
        }else{
            sex = "1";
            mGenderSwitch.setText("男士列表");
            top = getResources().getDrawable(R.mipmap.ic_male_label);
        }
        // setCompoundDrawables draws nothing without bounds, so the size is set from the
        // drawable's minimum dimensions first.
        top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
        mGenderSwitch.setCompoundDrawables(null,top,null,null);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Each page gets the starting sex plus its tab index "0", "1" or "2", matching 推荐, 新人 and
        // 认证. Later gender or city changes reach these pages only through EventBus.
        fragments.add(GuoDongMainItemFragment.newInstance(sex, "0"));
        fragments.add(GuoDongMainItemFragment.newInstance(sex, "1"));
        fragments.add(GuoDongMainItemFragment.newInstance(sex, "2"));
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(myPagerAdapter);
        // setupWithViewPager removes the existing tabs and creates one per adapter page from
        // getPageTitle. The adapter does not override getPageTitle, so the titles are set by
        // position afterwards.
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("推荐");
        mTabLayout.getTabAt(1).setText("新人");
        mTabLayout.getTabAt(2).setText("认证");
        // A limit of 2 keeps the current page plus both others alive, so all three pages stay in
        // memory while the user swipes.
        mViewPager.setOffscreenPageLimit(2);

        mGenderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips "2" to "1" and any other value to "2". The icon is swapped with it, and
                // the current search text is kept in the posted event.
                if("2".equals(sex)){
                    sex = "1";
                    mGenderSwitch.setText("男士列表");
                    top = getResources().getDrawable(R.mipmap.ic_male_label);
                    top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
                    mGenderSwitch.setCompoundDrawables(null,top,null,null);

                }else{
                    sex = "2";
                    mGenderSwitch.setText("女士列表");
                    top = getResources().getDrawable(R.mipmap.ic_female_label);
                    top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
                    mGenderSwitch.setCompoundDrawables(null,top,null,null);
                }
                if (!TextUtils.isEmpty(address) && address.contains(",")) {
                    address = address.split(",")[0];
                }

                EventBus.getDefault().post(new UpdateHomeEvent(mSearch.getText().toString(), sex, address));
            }
        });

        mNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWheel();
            }
        });
    }

    private void showWheel() {
        CityConfig cityConfig = new CityConfig.Builder().title("选择城市")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .build();

        cityConfig.setConfirmTextColorStr("475989");
        mCityPickerView.setConfig(cityConfig);

        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName() + " " + province.getId() + "\n");
                }
                if (city != null) {
                    sb.append(city.getName() + " " + city.getId() + "\n");
                }
                if (district != null) {
                    sb.append(district.getName() + " " + district.getId() + "\n");
                }
                // Only the city name becomes the address; a PRO_CITY wheel selects province and
                // city, and province and district are not used for filtering.
                address = city.getName();
                EventBus.getDefault().post(new UpdateHomeEvent(mSearch.getText().toString(), sex, city.getName()));
                mNearby.setText(city.getName());
                // A second event reports the chosen city; at this point address equals the city
                // name, so that name is passed twice.
                EventBus.getDefault().post(new UpdateHomeCityEvent("", city.getName(), address));
            }

            @Override
            public void onCancel() {
                ToastUtil.toastShort("已取消");
            }
        });
        mCityPickerView.setOnNearByClickListener(new OnNearByClickListener() {
            @Override
            public void onClick() {
                // Filters by the user's stored city, trimmed to the part before the first comma,
                // and relabels the button "附近".
                address = UserInfoUtil.getUserCity();
                if (!TextUtils.isEmpty(address) && address.contains(",")) {
                    address = address.split(",")[0];
                }
                EventBus.getDefault().post(new UpdateHomeEvent(mSearch.getText().toString(), sex, address));
                mNearby.setText("附近");
            }
        });
        // Both listeners are replaced on each showWheel call, so only the handlers from the latest
        // call react.
        mCityPickerView.showCityPicker();
    }

    /**
     * setFragments must be called before the adapter is attached, because getCount and getItem
     * read mFragmentList directly. FragmentPagerAdapter calls getItem only when no fragment is
     * already attached for a position, so fragments restored after recreation are used instead of
     * the list entries.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragmentList.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Keeps the caller's list reference itself, so later changes to that list show up in
            // getCount and getItem.
            mFragmentList = fragments;
        }
    }
}
