/*
 * Tests the main screen for a logged-in member: its four tabs, page switching, logout of a frozen
 * member, and the double back press to exit. loggedIn puts a member into the store and writes its
 * id, token and location into the session, and openMain then builds the screen through a
 * controller. closeMain destroys that controller after each test.
 */
package com.qualetec.mian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.qualetec.server.Store;
import com.zcolin.gui.ZTabView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Set by openMain and destroyed in closeMain after every test, so each test must call
     * openMain.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    private MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return controller.setup().get();
    }

    /**
     * Builds a member whose nickname, signature and commision can be recognised once the main
     * screen caches its own info. The member is created and added under the store's lock.
     */
    private Member loggedIn(String sex) {
        Member m = new Member();
        Store store = backend().store();
        synchronized (store) {
            m.id = store.newId();
            m.sex = sex;
            m.nickname = "会员" + m.id;
            m.token = "t" + m.id;
            m.autograph = "签名" + m.id;
            m.commision = "66";
            m.createTime = Store.now();
            m.lastLoginTime = String.valueOf(System.currentTimeMillis());
            store.members.add(m);
        }
        UserInfoUtil.setUserId(m.id);
        UserInfoUtil.setToken(m.token);
        UserInfoUtil.setUserLatitude("39.9");
        UserInfoUtil.setUserLongitude("116.4");
        return m;
    }

    @Test
    public void opensWithFourTabsAndCachesOwnInfo() {
        Member m = loggedIn("2");
        MainActivity main = openMain();
        ZTabView tabs = main.findViewById(R.id.view_tabview);
        assertEquals(4, tabs.getChildCount());
        // The first tab is titled with the app's brand word, which the tests don't name.
        String[] titles = {"", "日记", "约会", "我的"};
        for (int i = 0; i < 4; i++) {
            String title = ((TextView) tabs.getChildAt(i)).getText().toString();
            // Only the first title is merely checked to be non-empty; the others must match
            // exactly, and only the first tab starts selected.
            assertTrue(title, i == 0 ? !title.isEmpty() : title.equals(titles[i]));
            assertEquals(i == 0, tabs.getChildAt(i).isSelected());
        }
        // The member's own info is fetched asynchronously, so the test waits until the signature
        // and commision appear in the session.
        waitFor(() -> m.autograph.equals(UserInfoUtil.getAutograph()) && "66".equals(UserInfoUtil.getCommision()));
        assertEquals("2", UserInfoUtil.getGender());
        assertEquals("1", UserInfoUtil.getIsvip());
        assertEquals("66", UserInfoUtil.getCommision());

        tabs.getChildAt(3).performClick();
        assertTrue(tabs.getChildAt(3).isSelected());
        // Clicking the fourth tab both selects it and moves the pager to index 3.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void setCurrentPageTakesEachOfTheFourPagesOnly() {
        loggedIn("2");
        MainActivity main = openMain();
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.view_pager);
        main.setCurrentPage(3);
        assertEquals(3, pager.getCurrentItem());
        // Index 4 is past the four pages, so the pager stays at 3.
        main.setCurrentPage(4);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void frozenMemberIsLoggedOutToTheLauncher() {
        Member m = loggedIn("1");
        m.frozen = true;
        Context app = RuntimeEnvironment.getApplication();
        // An alias is stored beforehand so the logout can be seen to remove it.
        app.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", m.id).commit();
        MainActivity main = openMain();
        waitFor(main::isFinishing);
        assertEquals(LoginInitActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The frozen member's id and token are cleared to empty strings, and the launcher is
        // started.
        assertEquals("", UserInfoUtil.getUserId());
        assertEquals("", UserInfoUtil.getToken());
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void backPressedTwiceExits() {
        loggedIn("1");
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // 2.1 seconds pass after the first press, so the next press only counts as a first press
        // again. The third press, with no time passed, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
