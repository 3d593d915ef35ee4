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
import com.qualetec.mian.activity.DiaryListActivity;
import com.qualetec.mian.activity.DiaryTestBase;
import com.qualetec.mian.activity.EditPersonalInfoActivity;
import com.qualetec.mian.activity.IdentityAuthActivity;
import com.qualetec.mian.activity.MainActivity;
import com.qualetec.mian.activity.MessageListActivity;
import com.qualetec.mian.activity.MyAccountActivity;
import com.qualetec.mian.activity.MyLikeActivity;
import com.qualetec.mian.activity.SettingActivity;
import com.qualetec.mian.activity.WalletActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 3 (我的): the summary from member/my and where each row leads. */
public class MyFragmentTest extends DiaryTestBase {

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        BillingService.setPaid(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Calls a backend route as another part of the app would (name=value pairs); answers the reply. */
    public static String call(String route, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend().getPort() + "/gdrj/" + route + query).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Coins from a paid recharge (the billing stand-in set to paid), then VIP bought with them. */
    public static void rechargeAndBuyVip(Member member) throws Exception {
        BillingService.setPaid(true);
        call("member/recharge", "memberId", member.id, "rechargeId", "r3", "payType", "1", "payStatus", "1", "tradeNo", BillingService.pay(BillingService.WEIXIN, "98"));
        call("member/BoxPurchaseVip", "memberId", member.id, "id", "v1");
    }

    private MainActivity tab3(Member member) {
        login(member);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Position", 3));
        MainActivity main = controller.setup().get();
        waitFor(() -> member.nickname.equals(text(main, R.id.user_name)));
        return main;
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof ZKeyValueView ? ((ZKeyValueView) view).getValueText() : ((TextView) view).getText().toString();
    }

    private static String started(Activity activity, int id) {
        click(activity, id);
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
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
        comment(diary, member("1", "阿木"), "", "真美");
        comment(diary, her, "", "谢谢");
        MainActivity main = tab3(her);

        assertEquals("22岁/模特", text(main, R.id.address_age_job));
        assertEquals("审核中", text(main, R.id.identity_auth));
        assertFalse(main.findViewById(R.id.identity_auth).isClickable());
        assertEquals("约会范围：北京市", text(main, R.id.appointed_address));
        assertEquals("1人回复", text(main, R.id.my_diary));
        assertEquals("您还没有认证身份真实性", text(main, R.id.is_auth));
        assertEquals(View.GONE, main.findViewById(R.id.vip_center).getVisibility());
        assertEquals("点击获取", text(main, R.id.invitation_code));
        assertEquals("去绑定", text(main, R.id.phone));
        assertEquals("12元", text(main, R.id.wallet));
        assertEquals("爱旅行", text(main, R.id.personal_introduction));
        assertEquals("真诚", text(main, R.id.appointment_condition));
        LinearLayout photos = main.findViewById(R.id.user_photos);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent preview = nextStarted(main);
        assertEquals(TaImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));

        click(main, R.id.is_auth);
        assertEquals("请先绑定手机号", lastToast());
        assertEquals(BindPhoneActivity.class.getName(), started(main, R.id.phone));
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.bind_mobile, phone);
        click(bind, R.id.bind_codeBt);
        waitFor(() -> "59 秒".equals(text(bind, R.id.bind_codeBt)));
        waitFor(() -> backend().store().smsCode(phone) != null);
        type(bind, R.id.bind_code, backend().store().smsCode(phone));
        click(bind, R.id.bind_bt);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals(phone, her.mobile);
        assertEquals(phone, UserInfoUtil.getUserMobile());
        waitFor(() -> phone.equals(text(main, R.id.phone)));
        settle();
        assertEquals(null, started(main, R.id.phone));
        assertEquals(AuthenticationActivity.class.getName(), started(main, R.id.is_auth));
    }

    @Test
    public void rowsLeadToTheirScreens() {
        Member her = member("2", "小雨");
        her.commision = "12";
        MainActivity main = tab3(her);
        assertEquals(EditPersonalInfoActivity.class.getName(), started(main, R.id.user_info));
        assertEquals(EditPersonalInfoActivity.class.getName(), started(main, R.id.personal_introduction));
        assertEquals(MessageListActivity.class.getName(), started(main, R.id.message));
        assertEquals(MyLikeActivity.class.getName(), started(main, R.id.my_like));
        assertEquals(ConsumptionRecordsActivity.class.getName(), started(main, R.id.consumption_records));
        assertEquals(SettingActivity.class.getName(), started(main, R.id.setting));
        assertEquals(AuthenticationActivity.class.getName(), started(main, R.id.goto_auth));
        click(main, R.id.my_diary);
        assertEquals(her.id, nextStarted(main).getStringExtra("memberId"));
        click(main, R.id.my_appointment);
        Intent appointments = nextStarted(main);
        assertEquals(AppointmentListActivity.class.getName(), appointments.getComponent().getClassName());
        assertEquals(her.id, appointments.getStringExtra("memberId"));
        click(main, R.id.wallet);
        assertEquals("12元", nextStarted(main).getStringExtra("money"));
        click(main, R.id.identity_auth);
        assertEquals("身份认证通过的用户，才能职业认证", lastToast());

        backend().store().review(her.id, false, true);
        her.careerOrientation = "模特";
        controller.pause().stop().start().resume();
        waitFor(() -> "已认证".equals(text(main, R.id.goto_auth)));
        click(main, R.id.identity_auth);
        Intent career = nextStarted(main);
        assertEquals(IdentityAuthActivity.class.getName(), career.getComponent().getClassName());
        assertEquals("模特", career.getStringExtra("careerOrientation"));

        // 全文查看权限 (the row is hidden, its screen answers the choice)
        click(main, R.id.permission);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthSettingActivity.class.getName(), request.intent.getComponent().getClassName());
        AuthSettingActivity setting = open(AuthSettingActivity.class);
        setting.findViewById(R.id.auth_apply).performClick();
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("申请后查看", text(main, R.id.permission));
    }

    @Test
    public void invitationCodeComesWithVipOrAuthenticationAndIsCopied() throws Exception {
        Member him = member("1", "阿木");
        MainActivity main = tab3(him);
        assertEquals("非会员", text(main, R.id.vip_center));
        assertEquals("您还不是会员", text(main, R.id.is_auth));
        assertEquals(View.GONE, main.findViewById(R.id.goto_auth).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.appointment_condition).getVisibility());
        click(main, R.id.wallet);
        assertEquals("暂时不支持男士提现,请在App内消费使用", lastToast());
        assertEquals(MyAccountActivity.class.getName(), started(main, R.id.vip_center));
        click(main, R.id.invitation_code);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成为会员才能获取到邀请码", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MyAccountActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        rechargeAndBuyVip(him);
        controller.pause().stop().start().resume();
        waitFor(() -> "您已经是会员了".equals(text(main, R.id.is_auth)));
        assertEquals(him.daoqiTime + "到期", text(main, R.id.vip_center));
        assertTrue(him.invitationCode.startsWith("GD"));
        assertEquals(him.invitationCode, text(main, R.id.invitation_code));
        main.findViewById(R.id.invitation_code).performLongClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(him.invitationCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        controller.pause().stop().destroy();

        Member her = member("2", "小雨");
        MainActivity hers = tab3(her);
        click(hers, R.id.invitation_code);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份认证后才能获取到邀请码", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(hers).getComponent().getClassName());
        backend().store().review(her.id, false, true);
        controller.pause().stop().start().resume();
        waitFor(() -> her.invitationCode != null && her.invitationCode.equals(text(hers, R.id.invitation_code)));
        assertEquals("已认证", text(hers, R.id.is_auth));
    }
}
