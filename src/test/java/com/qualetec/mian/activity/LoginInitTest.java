/*
 * Tests the launcher screen. A stored session is routed by gender and authentication status.
 * WeChat and QQ logins are driven by openids placed in system properties. The user agreement link
 * is also covered. A @Before method grants permissions before each test. Login tests then wait for
 * the asynchronous backend reply before checking which screen was started and what the session and
 * store hold.
 */
package com.qualetec.mian.activity;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.base.WebActivity;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: resuming a session, WeChat/QQ login and the user agreement. */
public class LoginInitTest extends AppTest {

    /** The permissions the launcher asks for, granted as on a phone that already said yes. */
    @Before
    public void grantPermissions() {
        // Granting through the application's shadow makes the permission checks report granted for
        // every activity in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CHANGE_WIFI_STATE);
    }

    /**
     * Writes only id, gender and status into the session, not a token.
     */
    private static void session(String id, String sex, String authenticationStatus) {
        UserInfoUtil.setUserId(id);
        UserInfoUtil.setGender(sex);
        UserInfoUtil.setAuthenticationStatus(authenticationStatus);
    }

    @Test
    public void storedFemaleOrAuthenticatedManResumesAtMain() {
        // A stored woman resumes at MainActivity even with status "0", and the launcher finishes.
        session("1001", "2", "0");
        LoginInitActivity female = open(LoginInitActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(female).getComponent().getClassName());
        assertTrue(female.isFinishing());

        // A man resumes only because his status here is "2".
        session("1002", "1", "2");
        LoginInitActivity male = open(LoginInitActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(male).getComponent().getClassName());
        assertTrue(male.isFinishing());
    }

    @Test
    public void manNotAuthenticatedOrNoSessionStaysOnLauncher() {
        // With status "1" the man stays on the launcher and nothing is started.
        session("1003", "1", "1");
        LoginInitActivity male = open(LoginInitActivity.class);
        assertNull(nextStarted(male));
        assertFalse(male.isFinishing());

        // An empty id counts as no session, even with gender "2".
        session("", "2", "0");
        LoginInitActivity nobody = open(LoginInitActivity.class);
        assertNull(nextStarted(nobody));
        assertFalse(nobody.isFinishing());
    }

    @Test
    public void wechatLoginRegistersNewOpenidThenLogsInKnownOne() {
        // newPhone gives a fresh value, so the store does not know this openid and the first click
        // registers a new member.
        String openid = "wx-" + newPhone();
        // The WeChat login reads openid, name and avatar from these properties. The finally block
        // clears them so that no later test sees them.
        System.setProperty("umeng.weixin.openid", openid);
        System.setProperty("umeng.weixin.name", "微信小果");
        System.setProperty("umeng.weixin.iconurl", "http://img.example/wx.png");
        try {
            LoginInitActivity launcher = open(LoginInitActivity.class);
            click(launcher, R.id.wechat);
            waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            assertEquals(RegisterChoiceGenderActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
            // The new member is found by the id the login saved in the session.
            Member member = backend().store().memberById(UserInfoUtil.getUserId());
            assertEquals(openid, member.weixinId);
            assertEquals("微信小果", member.nickname);
            assertEquals("http://img.example/wx.png", member.headimgurl);
            assertEquals(member.token, UserInfoUtil.getToken());

            // The member count is kept to prove that the second login reuses the stored member
            // instead of adding one.
            int members = backend().store().members.size();
            // Giving the stored member sex "1" sends the second login to the invitation-code
            // screen, with that sex passed as an extra.
            member.sex = "1";
            click(launcher, R.id.wechat);
            waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent next = nextStarted(launcher);
            assertEquals(InvitationCodeActiveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("sex"));
            assertEquals(members, backend().store().members.size());
            assertEquals(member.id, UserInfoUtil.getUserId());
        } finally {
            System.clearProperty("umeng.weixin.openid");
            System.clearProperty("umeng.weixin.name");
            System.clearProperty("umeng.weixin.iconurl");
        }
    }

    @Test
    public void qqLoginOfAWomanGoesToMain() {
        String openid = "qq-" + newPhone();
        System.setProperty("umeng.qq.openid", openid);
        try {
            // The woman is stored beforehand with this QQ openid, so the login finds her and
            // resumes at MainActivity.
            Member member = new Member();
            member.id = backend().store().newId();
            member.qqId = openid;
            member.sex = "2";
            synchronized (backend().store()) {
                backend().store().members.add(member);
            }
            LoginInitActivity launcher = open(LoginInitActivity.class);
            click(launcher, R.id.qq);
            waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
            assertEquals(member.id, UserInfoUtil.getUserId());
            assertEquals("2", UserInfoUtil.getGender());
        } finally {
            System.clearProperty("umeng.qq.openid");
        }
    }

    @Test
    public void agreementShowsTheProtocolPage() throws Exception {
        LoginInitActivity launcher = open(LoginInitActivity.class);
        click(launcher, R.id.textView);
        // The intent the agreement link started is opened for real, so the WebView's loaded URL
        // can be read.
        WebActivity web = open(WebActivity.class, nextStarted(launcher));
        WebView webView = web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:////android_asset/protocol.html", url);
        try (InputStream in = web.getAssets().open(url.substring(url.indexOf("android_asset/") + 14))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }
}
