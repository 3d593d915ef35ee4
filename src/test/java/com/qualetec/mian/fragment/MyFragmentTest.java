/*
 * Checks tab 3 of MainActivity, the personal summary that comes back from the backend's member/my
 * route, against members placed in the store. Each test logs a member in and opens the tab through
 * tab3(), which waits until the nickname appears and the reply has therefore arrived. Rows are
 * clicked through started(), which checks which screen the click started. Backend state is changed
 * either directly on the store or through call(), which sends the same HTTP routes the app uses.
 * The activity is then paused and resumed so that it reloads the summary.
 */
package com.qualetec.mian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AppointmentListActivity;
import com.qualetec.mian.activity.AuthSettingActivity;
import com.qualetec.mian.activity.AuthenticationActivity;
import com.qualetec.mian.activity.BindPhoneActivity;
import com.qualetec.mian.activity.ConsumptionRecordsActivity;
import com.qualetec.mian.activity.CourseConsultActivity;
import com.qualetec.mian.activity.CourseListActivity;
import com.qualetec.mian.activity.DiaryListActivity;
import com.qualetec.mian.activity.DiaryTestBase;
import com.qualetec.mian.activity.EditPersonalInfoActivity;
import com.qualetec.mian.activity.IdentityAuthActivity;
import com.qualetec.mian.activity.MainActivity;
import com.qualetec.mian.activity.MessageListActivity;
import com.qualetec.mian.activity.MyAccountActivity;
import com.qualetec.mian.activity.MyAskQuestionActivity;
import com.qualetec.mian.activity.MyCollectionsListActivity;
import com.qualetec.mian.activity.MyLikeActivity;
import com.qualetec.mian.activity.NewsListActivity;
import com.qualetec.mian.activity.SettingActivity;
import com.qualetec.mian.activity.WalletActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zcolin.gui.ZKeyValueEditView;
import com.zcolin.gui.ZKeyValueView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 3 (我的): the summary from member/my and where each row leads. */
public class MyFragmentTest extends DiaryTestBase {

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // Payment is reset to unpaid after every test, because rechargeAndBuyVip() turns it on and
        // a later test would otherwise start out already paid.
        BillingService.setPaid(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Calls a backend route as another part of the app would (name=value pairs); answers the reply. */
    public static String call(String route, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Parameters come in name/value pairs; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded, so ("memberId", "a b")
        // becomes "?memberId=a+b".
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The request goes to the loopback port of the running backend and bypasses any proxy.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend().getPort() + "/gdrj/" + route + query).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Coins from a paid recharge (the billing stand-in set to paid), then VIP bought with them. */
    public static void rechargeAndBuyVip(Member member) throws Exception {
        BillingService.setPaid(true);
        // A recharge with a paid status adds coins; BoxPurchaseVip then spends them on VIP, so the
        // order of the two calls matters.
        call("member/recharge", "memberId", member.id, "rechargeId", "r3", "payType", "1", "payStatus", "1", "tradeNo", BillingService.pay(BillingService.WEIXIN, "98"));
        call("member/BoxPurchaseVip", "memberId", member.id, "id", "v1");
    }

    private MainActivity tab3(Member member) {
        login(member);
        // The "Position" extra of 3 opens MainActivity directly on this tab.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Position", 3));
        MainActivity main = controller.setup().get();
        // The nickname appears only after the member/my reply has been applied, so later
        // assertions see the filled summary.
        waitFor(() -> member.nickname.equals(value(main, R.id.user_name)));
        return main;
    }

    /** The text a row, field or label shows. */
    public static String value(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Key/value rows return their value text; any other view is cast to TextView, so an id of
        // some other view type throws ClassCastException.
        return view instanceof ZKeyValueView ? ((ZKeyValueView) view).getValueText()
                : view instanceof ZKeyValueEditView ? ((ZKeyValueEditView) view).getValueText() : ((TextView) view).getText().toString();
    }

    /** Clicks the view and checks the screen it started. */
    private static Intent started(Activity activity, int id, Class<?> screen) {
        click(activity, id);
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void womanSeesHerSummaryAndBindsAPhone() throws Exception {
        Member her = member("2", "小雨");
        her.mobile = "";
        her.birthday = "22";
        her.careerOrientation = "模特";
        her.examine = "0";
        her.trystRange = "北京市";
        her.introduce = "爱旅行";
        her.datingCondition = "真诚";
        her.commision = "12";
        Diary diary = diary(her, "海边", "1", 2);
        // One comment comes from another member and one is her own; the summary counts "1人回复", so
        // her own reply is not counted.
        comment(diary, member("1", "阿木"), "", "真美");
        comment(diary, her, "", "谢谢");
        MainActivity main = tab3(her);

        assertEquals("22岁/模特", value(main, R.id.address_age_job));
        assertEquals("审核中", value(main, R.id.identity_auth));
        // Since examine is "0", the identity row shows "审核中" and cannot be clicked.
        assertFalse(main.findViewById(R.id.identity_auth).isClickable());
        assertEquals("约会范围：北京市", value(main, R.id.appointed_address));
        assertEquals("1人回复", value(main, R.id.my_diary));
        assertEquals("您还没有认证身份真实性", value(main, R.id.is_auth));
        assertEquals(View.GONE, main.findViewById(R.id.vip_center).getVisibility());
        assertEquals("点击获取", value(main, R.id.invitation_code));
        assertEquals("去绑定", value(main, R.id.phone));
        assertEquals("12元", value(main, R.id.wallet));
        assertEquals("爱旅行", value(main, R.id.personal_introduction));
        assertEquals("真诚", value(main, R.id.appointment_condition));
        LinearLayout photos = main.findViewById(R.id.user_photos);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo opens the preview at index 1.
        photos.getChildAt(1).performClick();
        Intent preview = nextStarted(main);
        assertEquals(TaImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));

        // Her mobile is empty, so the authentication row first asks her to bind a phone.
        click(main, R.id.is_auth);
        assertEquals("请先绑定手机号", lastToast());
        started(main, R.id.phone, BindPhoneActivity.class);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.bind_mobile, phone);
        click(bind, R.id.bind_codeBt);
        waitFor(() -> "59 秒".equals(value(bind, R.id.bind_codeBt)));
        waitFor(() -> backend().store().smsCode(phone) != null);
        type(bind, R.id.bind_code, backend().store().smsCode(phone));
        // The tryst range is changed before binding, so the "上海市" text that appears afterwards
        // proves the summary was reloaded after the bind.
        her.trystRange = "上海市";
        click(bind, R.id.bind_bt);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals(phone, her.mobile);
        assertEquals(phone, UserInfoUtil.getUserMobile());
        waitFor(() -> phone.equals(value(main, R.id.phone)));
        waitFor(() -> "约会范围：上海市".equals(value(main, R.id.appointed_address)));
        settle();
        click(main, R.id.phone);
        // Once a phone is bound, its row starts no screen.
        assertNull(nextStarted(main));
        started(main, R.id.is_auth, AuthenticationActivity.class);
    }

    @Test
    public void herSummaryArrivingAfterSheLeftIsStillKept() throws Exception {
        Member her = member("2", "小雨");
        her.commision = "7";
        login(her);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Position", 3));
        // While the store is locked, the backend cannot answer member/my, so the reply arrives
        // only after the activity has been destroyed.
        synchronized (backend().store()) {
            // member/my answers only once she has left the screen.
            left.setup();
            left.pause().stop().destroy();
        }
        awaitReplies();
        settle();
        // The commission from that late reply is still saved to UserInfoUtil.
        assertEquals("7", UserInfoUtil.getCommision());
    }

    @Test
    public void rowsLeadToTheirScreens() {
        Member her = member("2", "小雨");
        her.commision = "12";
        MainActivity main = tab3(her);
        started(main, R.id.user_info, EditPersonalInfoActivity.class);
        started(main, R.id.message, MessageListActivity.class);
        started(main, R.id.my_like, MyLikeActivity.class);
        started(main, R.id.consumption_records, ConsumptionRecordsActivity.class);
        started(main, R.id.setting, SettingActivity.class);
        started(main, R.id.goto_auth, AuthenticationActivity.class);
        assertEquals(her.id, started(main, R.id.my_diary, DiaryListActivity.class).getStringExtra("memberId"));
        assertEquals(her.id, started(main, R.id.my_appointment, AppointmentListActivity.class).getStringExtra("memberId"));
        assertEquals("12元", started(main, R.id.wallet, WalletActivity.class).getStringExtra("money"));
        click(main, R.id.identity_auth);
        assertEquals("身份认证通过的用户，才能职业认证", lastToast());
        started(main, R.id.my_ask_question, MyAskQuestionActivity.class);
        started(main, R.id.my_collections, MyCollectionsListActivity.class);
        started(main, R.id.my_news, NewsListActivity.class);
        assertEquals(1, started(main, R.id.my_consult, CourseConsultActivity.class).getIntExtra("Page", 0));
        CourseConsultActivity course = open(CourseConsultActivity.class, started(main, R.id.my_course, CourseConsultActivity.class));
        click(course, R.id.organizational_life);
        assertEquals(CourseListActivity.class.getName(), nextStarted(course).getComponent().getClassName());

        // After the store marks her as reviewed and her career is set, the stop and restart of the
        // activity reloads the summary, and the identity row opens IdentityAuthActivity carrying
        // her career.
        backend().store().review(her.id, false, true);
        her.careerOrientation = "模特";
        controller.pause().stop().start().resume();
        waitFor(() -> "已认证".equals(value(main, R.id.goto_auth)));
        assertEquals("模特", started(main, R.id.identity_auth, IdentityAuthActivity.class).getStringExtra("careerOrientation"));

        // 全文查看权限 (the row is hidden, its screen answers the choice)
        click(main, R.id.permission);
        // The permission row is opened for a result; that result is passed back by hand through
        // receiveResult, and the row then shows the choice that was made.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthSettingActivity.class.getName(), request.intent.getComponent().getClassName());
        AuthSettingActivity setting = open(AuthSettingActivity.class);
        setting.findViewById(R.id.auth_apply).performClick();
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("申请后查看", value(main, R.id.permission));
    }

    @Test
    public void invitationCodeComesWithVipOrAuthenticationAndIsCopied() throws Exception {
        Member him = member("1", "阿木");
        MainActivity main = tab3(him);
        assertEquals("非会员", value(main, R.id.vip_center));
        assertEquals("您还不是会员", value(main, R.id.is_auth));
        assertEquals(View.GONE, main.findViewById(R.id.goto_auth).getVisibility());
        click(main, R.id.wallet);
        // A man's wallet row only shows a toast and starts no screen.
        assertEquals("暂时不支持男士提现,请在App内消费使用", lastToast());
        started(main, R.id.vip_center, MyAccountActivity.class);
        click(main, R.id.invitation_code);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成为会员才能获取到邀请码", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MyAccountActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        rechargeAndBuyVip(him);
        controller.pause().stop().start().resume();
        waitFor(() -> "您已经是会员了".equals(value(main, R.id.is_auth)));
        // Once VIP is bought, the VIP row shows the expiry date stored on the member, and the
        // invitation code shown is the one the backend gave him.
        assertEquals(him.daoqiTime + "到期", value(main, R.id.vip_center));
        assertTrue(him.invitationCode.startsWith("GD"));
        assertEquals(him.invitationCode, value(main, R.id.invitation_code));
        // A long click copies the code to the system clipboard.
        main.findViewById(R.id.invitation_code).performLongClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(him.invitationCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // His activity is closed here, because tab3() below replaces the controller with hers.
        controller.pause().stop().destroy();

        Member her = member("2", "小雨");
        MainActivity hers = tab3(her);
        click(hers, R.id.invitation_code);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份认证后才能获取到邀请码", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(hers).getComponent().getClassName());
        // For a woman, the invitation code appears only after review; the reload then shows it
        // along with "已认证".
        backend().store().review(her.id, false, true);
        controller.pause().stop().start().resume();
        waitFor(() -> her.invitationCode != null && her.invitationCode.equals(value(hers, R.id.invitation_code)));
        assertEquals("已认证", value(hers, R.id.is_auth));
    }
}
