/*
 * Hosts the app's main screen: a four-tab pager whose fragments are built lazily and cached per
 * position, plus the start-up work that runs once it opens. onCreate wires the views, then the
 * pager and tabs, and then picks a starting tab or the first-login profile screen from the launch
 * intent. It then fires three member requests (profile details, frozen check, message send) and
 * schedules push alias and IM cache setup for later. The APK install flow works across an activity
 * result: installAPK posts the file path over EventBus before opening the settings screen, and
 * onActivityResult reads it back from apkFilePath under request code 180.
 */
package com.qualetec.mian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.fosung.frame.app.BaseApp;
import com.fosung.frame.app.BaseFrameFrag;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.AppUtil;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.LocationUtil;
import com.qualetec.common.util.UpdateMgr;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MainPagerAdapter;
import com.qualetec.mian.fragment.GuoDongMainAppointmentFragment;
import com.qualetec.mian.fragment.GuoDongMainDiaryFragment;
import com.qualetec.mian.fragment.GuoDongMainFragment;
import com.qualetec.mian.fragment.MyFragment;
import com.qualetec.mian.http.entity.FrozenReplyBean;
import com.qualetec.mian.http.entity.MyDetailBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.http.event.ApkUpdateEvent;
import com.qualetec.mian.push.TagAliasOperatorHelper;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述:主界面
 */
@ActivityParam(isShowToolBar = false)
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        ZTabView.ZTabListener {
    /**
     * Must match the number of tabs added in setUpTab and the positions 0 to 3 handled by
     * getNewFragByPos; it also bounds the launch "Position" extra.
     */
    public static final int    TAB_SIZE = 4;
     private ZViewPager mViewPager;
    private ZTabView   tabView;
    private View       divider;

    /**
     * Cache of tab fragments indexed by pager position, filled on first request by
     * getFragByPosition.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];
    private int checkedPosition = 0;
    private int curPage;

    /**
     * Set by getApkUpdate from the event posted just before the unknown-sources settings screen
     * opens, so onActivityResult can find the downloaded file when the user returns.
     */
    private String apkFilePath = "";//文件下载路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be looked up before initData, which configures mViewPager and tabView.
        initRes();
        initData();
        LocationUtil.newInstance().startLocation(mActivity);
        if(getIntent()!=null) {
            String res = getIntent().getStringExtra("Res");
            // A "Res" of "First" sends the user on to complete their profile, forwarding the sex
            // extra; any other value opens the tab given by "Position", defaulting to 0, and
            // ignores values outside 0 to 3.
            if ("First".equals(res)) {
                String sex = getIntent().getStringExtra("sex");
                Intent intent = new Intent();
                intent.setClass(mActivity, PerfectPersonalInfoActivity.class);
                intent.putExtra("Res", "First");
                intent.putExtra("sex",sex);
                startActivity(intent);
            }else{
                int position = getIntent().getIntExtra("Position",0);
                if (position<TAB_SIZE &&position>=0){
                    mViewPager.setCurrentItem(position);
                }
            }
        }
        initPushInfo();
        initDongJie();
        sendMsg();
    }


    /**
     * 判断是否冻结状态
     * */
    private void initDongJie() {
        // Asks whether this member is frozen; a status of "1" fully logs the user out.
        Map<String, String> handParams = new HashMap<>();
        handParams.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://www.server.example:8080/gdrj/member/isFrozen", handParams, new ZResponse<FrozenReplyBean>(FrozenReplyBean.class) {
            @Override
            public void onSuccess(Response response, FrozenReplyBean resObj) {
                if("1".equals(resObj.data.status)){
                    // Logout clears the gender, the stored user id and every key in the
                    // "shared_data" preferences, committed synchronously, then removes the push
                    // alias before returning to the login screen.
                    AppUtil.quitSystem();
                    UserInfoUtil.setGender("");
                    UserInfoUtil.removeUserId();
                    SharedPreferences sp = BaseApp.APP_CONTEXT.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.commit();
                    //删除别名
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                    // The shared sequence is incremented before use so each alias request carries
                    // a new sequence number.
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.alias = "";
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                    Intent intent = new Intent(mActivity,LoginInitActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.toastShort( "提现失败，请联系客服");
            }
        });
    }

    /**设置推送信息，在20秒后执行
     */
    private void initPushInfo() {
        // Posted on tabView with a 20 000 ms delay, so the alias and IM cache are set up well
        // after the screen is shown rather than during onCreate.
        tabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置推送别名
                        if (!TextUtils.isEmpty(UserInfoUtil.getUserId())) {
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                            TagAliasOperatorHelper.sequence++;
                            tagAliasBean.alias = UserInfoUtil.getUserId();
                            tagAliasBean.isAliasAction = true;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                        }

                        //IM数据初始化
                        DataCacheManager.buildDataCacheAsync();     //异步更新IM用户信息
                    }
                });
            }
        }, 20*1000);
    }

    private void sendMsg() {
        Map<String, String> handParams = new HashMap<>();
        handParams.put("memberId", UserInfoUtil.getUserId());
        // The response body is not used; only the request is sent.
        HttpHeaderUtil.post(" http://www.server.example:8080/gdrj/member/sendMsg", handParams, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response,NoReplyBean replyBean) {
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }

    private void initRes(){
        mViewPager = getView(R.id.view_pager);
        tabView = getView(R.id.view_tabview);
        divider = getView(R.id.divider);
    }

    public void setCurrentPage(int page){
        // Rejects pages outside 0 to count-1 of the adapter, so callers may pass any int.
        if(page<mViewPager.getAdapter().getCount()&&page>=0) {
            mViewPager.setCurrentItem(page);
        }
    }
    private void initData() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Swiping between pages is turned off, so pages change only through the tabs or
        // setCurrentItem.
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(mainPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        setUpTab();
        onPageSelected(0);
        getData();

        // Registration pairs with the unregister in onDestroy; getApkUpdate only receives events
        // while registered.
        EventBus.getDefault().register(this);
        UpdateMgr.checkVersionAuto(this);
    }

    /**
     * Runs on the main thread; the event is posted from a dialog callback on the main thread, so
     * the path is stored before the settings screen starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getApkUpdate(ApkUpdateEvent event){
        apkFilePath = event.getApkFilePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 180 is the one used when installAPK opens the unknown-sources settings. On
        // RESULT_OK the saved file is installed if it still exists; otherwise the update check is
        // run again.
        if (requestCode ==180 && resultCode == RESULT_OK) {
            final File apkfile = new File(apkFilePath);
            if(apkfile.exists()){
                installAPK(this, apkfile);
            }else{
                UpdateMgr.checkVerisonInitiative(this);
            }
        }
    }


    private static void installAPK(final Context mContext, final File apkfile) {
        // From Android O, installing needs the per-app unknown-sources permission. Without it a
        // confirm dialog is shown, but only when the context is an Activity, because the settings
        // screen is started for a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if(hasInstallPermission){
                installDownloadApp(mContext,apkfile);
            }else{
                if(mContext instanceof Activity) {
                    ZConfirm.instance(mContext).setTitle("权限提醒").setMessage("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                            .addCancelListener(new ZDialog.ZDialogCancelInterface() {
                                @Override
                                public boolean cancel() {
                                    return false;
                                }
                            }).
                            addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    // Saves the APK path through EventBus before leaving, since
                                    // this static method cannot write the activity's field
                                    // directly.
                                    EventBus.getDefault().post(new ApkUpdateEvent(apkfile.getAbsolutePath()));

                                    // A package: URI opens the settings page for this app only.
                                    Uri packageURI = Uri.parse("package:"+mContext.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    ((Activity) mContext).startActivityForResult(intent, 180);
                                    return true;
                                }
                            }).show();
                }
            }
        } else {
            installDownloadApp(mContext,apkfile);
        }
    }

    private static void installDownloadApp(Context mContext,File apkfile) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.qualetec.provider", apkfile);//在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab order must line up with the fragment positions in getNewFragByPos: feed, diary,
     * appointments, then the user's own page.
     */
    public void setUpTab() {
        tabView.initAsTabIcon(mViewPager);
        tabView.addZTabListener(this);

        tabView.addZTab(getNewTab("果冻", R.drawable.top_n,R.drawable.top_p));
        tabView.addZTab(getNewTab("日记", R.drawable.all_n,R.drawable.all_p));
        tabView.addZTab(getNewTab("约会", R.drawable.ask_n,R.drawable.ask_p));
        tabView.addZTab(getNewTab("我的", R.drawable.my_n,R.drawable.my_p));
    }

    private ZTabView.ZTab getNewTab(String title,int drawable,int drawableSelected) {
        // getDimension returns pixels already, so the text size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        float textSize = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab tab = tabView.getNewIconTab(drawable,drawableSelected,title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // 10dp converted to pixels for the current screen density, used on all four sides.
        int padding = DisplayUtil.dip2px(this,10);
        tab.setPadding(padding,padding,padding,padding);
        tab.setCompoundDrawablePadding(1);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector)); //设置文字的颜色
        return tab;
    }

    /**
     * Creates each tab fragment at most once and returns the same instance after that. pos must be
     * 0 to 3, or the array index throws.
     */
    public BaseFrameFrag getFragByPosition(int pos) {
        if(arrTabFrag[pos] == null){
            arrTabFrag[pos] = getNewFragByPos(pos);
        }
        return arrTabFrag[pos];
    }

    /**
     * Returns null for any position other than 0 to 3.
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        BaseFrameFrag frag = null;
        if (position == 0) {
             frag = GuoDongMainFragment.newInstance("0","0");
        } else if(position==1){
            frag = GuoDongMainDiaryFragment.newInstance("0","1");
        }else if(position==2){
            frag = GuoDongMainAppointmentFragment.newInstance("2","2");
        }else if(position==3){
            frag = MyFragment.newInstance();
        }
        return frag;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(ZTabView.ZTab tab, int index) {
        return false;
    }

    @Override
    public void onBackPressed() {
            // Back never closes the screen directly; it goes through the double-press check.
            exitBy2Click();
    }

    /**
     * 两次点击退出程序
     */
    private boolean isExit;
    /**
     * The first press sets isExit and shows a toast, and a Handler clears the flag after 2000 ms.
     * A second press within those 2 seconds quits the app; a press after that starts over.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.toastShort("再按一次退出程序");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            AppUtil.quitSystem();
        }
    }

    private void getData(){
        Map<String, String> handParams = new HashMap<>();
        handParams.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://www.server.example:8080/gdrj/member/my", handParams, new ZResponse<MyDetailBean>(MyDetailBean.class) {
            @Override
            public void onSuccess(Response response, MyDetailBean resObj) {
                // Any missing level in the response ends the callback without changing the stored
                // user info.
                if (resObj == null ||resObj.data==null||resObj.data.member==null) {
                    return;
                }
               MyDetailBean.DataBean myBean = resObj.data.member;
               // The profile fields are cached in UserInfoUtil so other screens can read the
               // signature, VIP flag and gender without a request.
               UserInfoUtil.setAutograph(myBean.autograph);//个性签名
               UserInfoUtil.setIsvip(resObj.data.isVip);
               UserInfoUtil.setGender(myBean.sex);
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

}
