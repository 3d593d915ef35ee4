/*
 * Drives MainActivity's first tab under Robolectric against the shared test backend and checks the
 * member lists on its three pager pages. The static helpers add members straight into the backend
 * store and log one in through UserInfoUtil; openMain() then starts the activity, and every page
 * helper reaches the pager's child fragments through it. The tests cover the nearby picker,
 * paging, distances, the gender switch, search, the city dialog, following and the rules for
 * opening a profile. List loads finish asynchronously, so each test waits on the adapter's rows
 * through waitFor() before asserting.
 */
package com.qualetec.mian.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.FemalePersonalDetailActivity;
import com.qualetec.mian.activity.MainActivity;
import com.qualetec.mian.activity.MalePersonalDetailActivity;
import com.qualetec.mian.http.entity.MemberBean;
import com.qualetec.mian.util.IntentFilterEqualGenderNotUtil;
import com.qualetec.server.Member;
import com.qualetec.server.Store;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuoDongMainFragmentTest extends AppTest {

    /**
     * Shared by every test in the class and raised by both member() and newCity(), so ids of
     * names, cities and login times never repeat within a run.
     */
    private static int seq;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void closeMain() {
        if (controller != null) {
            // Tears the activity down after each test, so no live MainActivity or pending load is
            // left for the next test.
            controller.pause().stop().destroy();
        }
    }

    /** A member in the store; lastLoginTime grows with each one made, so later ones sort first. */
    private static Member member(String sex, String nickname, String city, double lon) {
        Member m = new Member();
        Store store = backend().store();
        // The lock on the store keeps the new member from being seen half-filled by a backend
        // thread that is answering a request.
        synchronized (store) {
            m.id = store.newId();
            m.sex = sex;
            m.nickname = nickname;
            m.token = "t" + m.id;
            m.locationCity = city;
            m.latitude = "39.9";
            m.longitude = String.valueOf(lon);
            m.birthday = "25";
            m.createTime = Store.now();
            // Each call adds one more second, so a member made later always has a larger
            // lastLoginTime; "女11" therefore sorts ahead of "女0".
            m.lastLoginTime = String.valueOf(System.currentTimeMillis() + seq++ * 1000L);
            store.members.add(m);
        }
        return m;
    }

    /** A city name no other test uses. */
    private static String newCity() {
        return "测试" + (seq++) + "市";
    }

    private Member login(String sex, String city) {
        // "我" + seq reads seq before member() raises it, so the name matches no member made
        // earlier.
        Member me = member(sex, "我" + seq, city, 116.4);
        UserInfoUtil.setUserId(me.id);
        UserInfoUtil.setToken(me.token);
        UserInfoUtil.setGender(sex);
        UserInfoUtil.setUserLatitude("39.9");
        UserInfoUtil.setUserLongitude("116.4");
        UserInfoUtil.setUserCity(city);
        return me;
    }

    private void openMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main = controller.setup().get();
        settle();
    }

    private Fragment page(int page) {
        // The pager adapter tags each page fragment "android:switcher:<pager id>:<position>", so
        // this finds page N inside the first tab's fragment.
        return main.getFragByPosition(0).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + page);
    }

    private ZRecyclerView list(int page) {
        return page(page).getView().findViewById(R.id.audio_recyclerview);
    }

    /** The rows the page's list holds. */
    @SuppressWarnings("unchecked")
    private List<MemberBean.DataBean> rows(int page) {
        try {
            // The adapter is a private field, so it is read by reflection; a rename there turns
            // into an AssertionError rather than a silent empty list.
            Field field = GuoDongMainItemFragment.class.getDeclaredField("guoDongMainFilterAdapter");
            field.setAccessible(true);
            return ((BaseRecyclerAdapter<MemberBean.DataBean>) field.get(page(page))).getDatas();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> names(int page) {
        List<String> names = new ArrayList<>();
        for (MemberBean.DataBean row : rows(page)) {
            names.add(row.nickname);
        }
        return names;
    }

    /** The shown row view of the list's adapter position. */
    private View rowView(int page, int position) {
        RecyclerView rv = list(page).getRecyclerView();
        // A holder exists only for a bound, laid-out position, so the list is scrolled first and
        // the test waits until the holder appears.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that the results of dialog clicks take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickNearby() {
        main.findViewById(R.id.nearby).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button of the city picker selects "附近", as the first test asserts on the
        // nearby label.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
    }

    @Test
    public void browsesNearbyMembersPageByPageWithDistance() {
        String city = newCity();
        Member me = login("1", city);
        // Zero coordinates leave the stored location unset; the assertion after openMain() shows
        // the app replaces them with the GPS fix granted below.
        UserInfoUtil.setUserLatitude("0.0");
        UserInfoUtil.setUserLongitude("0.0");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Twelve members of sex "2" against a first page of ten rows, so a second page is needed
        // to show them all.
        for (int i = 0; i < 12; i++) {
            member("2", "女" + i, city, 116.5);
        }
        // The same-sex member and the member in another city must both be left out, as the
        // assertion after scrolling checks.
        member("1", "男", city, 116.5);
        member("2", "外地", newCity(), 116.5);

        openMain();
        assertEquals("39.9", UserInfoUtil.getUserLatitude());
        pickNearby();
        assertEquals("附近", ((TextView) main.findViewById(R.id.nearby)).getText().toString());
        waitFor(() -> rows(0).size() == 10);
        assertEquals("女11", names(0).get(0));
        View first = rowView(0, 0);
        assertEquals("女11", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        assertEquals(city, ((TextView) first.findViewById(R.id.user_address)).getText().toString());
        // The member sits 0.1° of longitude east at latitude 39.9; 0.1 × 111.32 km × cos 39.9° ≈
        // 8.54 km, shown as "8.5km".
        assertEquals("8.5km", ((TextView) first.findViewById(R.id.user_distance)).getText().toString());
        assertEquals("25岁", ((TextView) first.findViewById(R.id.user_age)).getText().toString());
        assertEquals("1分钟前", ((TextView) first.findViewById(R.id.user_time)).getText().toString());

        // Scrolling to the last of the ten rows triggers the load of the next page, which brings
        // the total to 12.
        list(0).getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows(0).size() == 12);
        assertEquals("女0", names(0).get(11));
        assertFalse(names(0).contains("男") || names(0).contains("外地") || names(0).contains(me.nickname));

        // 刷新后距离变了：复用的行显示新的距离
        synchronized (backend().store()) {
            // Moving them to 116.6 roughly doubles the distance to about 17 km, so after the pull
            // refresh the reused first row must show the new value and not the old "8.5".
            backend().store().members.stream().filter(m -> city.equals(m.locationCity) && "2".equals(m.sex)).forEach(m -> m.longitude = "116.6");
        }
        list(0).refreshWithPull();
        waitFor(() -> rows(0).size() == 10 && !"8.5".equals(rows(0).get(0).distance));
        assertEquals(rows(0).get(0).distance + "km", ((TextView) rowView(0, 0).findViewById(R.id.user_distance)).getText().toString());
    }

    @Test
    public void withoutLocationTheListAsksForIt() {
        login("1", newCity());
        UserInfoUtil.setUserLatitude("0.0");
        UserInfoUtil.setUserLongitude("0.0");
        openMain();
        // Without a granted permission or a last known fix, the coordinates stay at zero and the
        // list loads nothing.
        waitFor(() -> "请开启手机定位功能".equals(lastToast()));
        settle();
        assertTrue(rows(0).isEmpty());
        // The child at index 1 of the ZRecyclerView is treated here as its empty-state view.
        TextView empty = (TextView) list(0).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("空空如也"));
    }

    @Test
    public void pagesFollowTheirRulesAndTheGenderSwitch() {
        String city = newCity();
        login("1", city);
        Member older = member("2", "老会员", city, 116.5);
        older.authenticationStatus = "2";
        member("2", "新会员", city, 116.5);
        // Set after "新会员" was made, so the older member now has the later login time and leads
        // page 0, while page 1 still lists the newer member first.
        older.lastLoginTime = String.valueOf(System.currentTimeMillis() + 100000);
        member("1", "另一位男士", city, 116.5);
        openMain();
        pickNearby();
        waitFor(() -> rows(0).size() == 2);
        assertEquals(List.of("老会员", "新会员"), names(0));
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        assertEquals("新人", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> rows(1).size() == 2);
        assertEquals(List.of("新会员", "老会员"), names(1));
        tabs.getTabAt(2).select();
        waitFor(() -> rows(2).size() == 1);
        // Page 2 keeps only the member whose authenticationStatus is "2".
        assertEquals(List.of("老会员"), names(2));
        settle();

        TextView gender = main.findViewById(R.id.gender_switch);
        assertEquals("女士列表", gender.getText().toString());
        gender.performClick();
        assertEquals("男士列表", gender.getText().toString());
        // After the switch, page 0 lists the other member of sex "1" and page 2 is empty, because
        // no such member is authenticated.
        waitFor(() -> names(0).equals(List.of("另一位男士")) && rows(1).size() == 1 && rows(2).isEmpty());
        rowView(0, 0).performClick();
        // A row of the viewer's own sex shows a toast and starts no screen.
        assertEquals("男士无法查看其他男士的详情", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchesByNicknameAndClearingReloads() {
        String city = newCity();
        login("2", city);
        member("1", "阿强", city, 116.5);
        member("1", "小明", city, 116.5);
        openMain();
        pickNearby();
        waitFor(() -> rows(0).size() == 2);
        EditText search = main.findViewById(R.id.top_search);
        // Searching with an empty box only shows a toast and sends no query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", lastToast());
        search.setText("明");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(0).equals(List.of("小明")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear).getVisibility());
        // Clearing the box empties the text and reloads the unfiltered list, which brings back
        // both members.
        main.findViewById(R.id.clear).performClick();
        assertEquals("", search.getText().toString());
        waitFor(() -> rows(0).size() == 2);
    }

    @Test
    public void picksACityOrCancels() {
        login("1", newCity());
        Member there = member("2", "唐山姑娘", "唐山市", 118.2);
        // A login time far ahead makes this member sort first among those in 唐山市.
        there.lastLoginTime = String.valueOf(System.currentTimeMillis() + 10000000);
        openMain();
        main.findViewById(R.id.nearby).performClick();
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择城市", shadowOf(provinces).getTitle().toString());
        // Item 4 of the province list is the one whose city dialog is titled "河北省", and item 1
        // there is then confirmed as 唐山市.
        shadowOf(provinces).clickOnItem(4);
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("河北省", shadowOf(cities).getTitle().toString());
        shadowOf(cities).clickOnItem(1);
        cities.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("唐山市", ((TextView) main.findViewById(R.id.nearby)).getText().toString());
        waitFor(() -> !rows(0).isEmpty() && "唐山姑娘".equals(names(0).get(0)));
        for (MemberBean.DataBean row : rows(0)) {
            assertEquals("唐山市", row.locationCity);
        }

        main.findViewById(R.id.nearby).performClick();
        // Cancelling the picker shows "已取消" and keeps the city chosen before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("已取消", lastToast());
        assertEquals("唐山市", ((TextView) main.findViewById(R.id.nearby)).getText().toString());
    }

    @Test
    public void followsAndUnfollowsFromARow() {
        String city = newCity();
        Member me = login("1", city);
        Member her = member("2", "她", city, 116.5);
        openMain();
        pickNearby();
        waitFor(() -> rows(0).size() == 1);
        ImageView like = rowView(0, 0).findViewById(R.id.is_like);
        assertEquals(R.mipmap.ic_like_false, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        waitFor(() -> "关注成功".equals(lastToast()));
        // Following writes to the store's follow set for the viewer and adds a notification
        // addressed to her.
        assertTrue(backend().store().followed(me.id).contains(her.id));
        assertTrue(backend().store().notifications.stream().anyMatch(n -> her.id.equals(n.get("memberId"))));
        // The row is fetched again because the click rebinds it, which may swap the ImageView.
        like = rowView(0, 0).findViewById(R.id.is_like);
        assertEquals(R.mipmap.ic_like_true, shadowOf(like.getDrawable()).getCreatedFromResId());

        like.performClick();
        waitFor(() -> "已取消关注".equals(lastToast()));
        assertFalse(backend().store().followed(me.id).contains(her.id));
        assertEquals("0", rows(0).get(0).followStatus);
    }

    @Test
    public void aRowOpensTheProfileOfTheOtherSex() {
        String city = newCity();
        login("1", city);
        Member her = member("2", "她", city, 116.5);
        openMain();
        pickNearby();
        waitFor(() -> rows(0).size() == 1);
        rowView(0, 0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FemalePersonalDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(her.id, started.getStringExtra("id"));
    }

    @Test
    public void profileRulesForOwnIdAndUnknownSex() {
        Member me = login("2", newCity());
        openMain();
        IntentFilterEqualGenderNotUtil util = new IntentFilterEqualGenderNotUtil();
        // A member may open their own profile even when the sexes match; sex "2" leads to the
        // female detail screen.
        util.filterEqualGender(main, "2", me.id);
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(FemalePersonalDetailActivity.class.getName(), own.getComponent().getClassName());
        util.filterEqualGender(main, "2", "other");
        assertEquals("女士无法查看其他女士的详情", lastToast());
        // An empty sex gives a toast and starts nothing; sex "1" viewed by this member opens the
        // male detail screen.
        util.filterEqualGender(main, "", "other");
        assertEquals("该用户暂时无法查看", lastToast());
        util.filterEqualGender(main, "1", "other");
        assertEquals(MalePersonalDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
