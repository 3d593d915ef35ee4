/*
 * Tests phone login and phone registration. The register helper goes through the SMS-code sign-up,
 * which ends on the gender-choice screen, and leaves the new member's id in the session. Later
 * tests log that member in with a password or an SMS code, check the countdown on the code button,
 * and check that wrong credentials or empty fields start nothing. Backend calls are asynchronous,
 * so steps wait on the store or on a started screen before asserting.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Registers a new member through the sign-up screen and returns the id it saved in the
     * session. The SMS code is read straight from the backend store once it exists.
     */
    private String register(String phone, String password) {
        RegisterInputPhoneNumberActivity activity = open(RegisterInputPhoneNumberActivity.class);
        type(activity, R.id.ed_phone, phone);
        click(activity, R.id.get_verification_code);
        waitFor(() -> backend().store().smsCode(phone) != null);
        // Also waits until the button shows the countdown, so the screen has handled the code
        // request as well as the backend.
        waitFor(() -> ((TextView) activity.findViewById(R.id.get_verification_code)).getText().toString().endsWith(" 秒"));
        type(activity, R.id.ed_verification_code, backend().store().smsCode(phone));
        type(activity, R.id.ed_password, password);
        click(activity, R.id.next_step);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RegisterChoiceGenderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        return UserInfoUtil.getUserId();
    }

    @Test
    public void registeredMemberLogsInAndGoesToChooseGender() {
        String phone = newPhone();
        String id = register(phone, "secret1");
        assertEquals(backend().store().memberByMobile(phone).id, id);

        // The token is cleared so that the assert below proves the login wrote the member's token
        // again.
        UserInfoUtil.setToken("");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, phone);
        // The password goes into login_code; the next test types an SMS code into this same field.
        type(login, R.id.login_code, "secret1");
        click(login, R.id.login_bt);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = nextStarted(login);
        assertEquals(RegisterChoiceGenderActivity.class.getName(), next.getComponent().getClassName());
        Member member = backend().store().memberByMobile(phone);
        assertEquals(member.id, UserInfoUtil.getUserId());
        assertEquals(member.token, UserInfoUtil.getToken());
    }

    @Test
    public void smsCodeCountsDownAndLogsIn() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, phone);
        click(login, R.id.login_codeBt);
        // Running the pending main-thread work shows the first tick, "59 秒", and the button is no
        // longer clickable.
        shadowOf(Looper.getMainLooper()).idle();
        TextView codeBt = login.findViewById(R.id.login_codeBt);
        assertEquals("59 秒", codeBt.getText().toString());
        assertTrue(!codeBt.isClickable());
        waitFor(() -> backend().store().smsCode(phone) != null);
        // Advancing 60 seconds runs the countdown out, so the button shows its original text again
        // and can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", codeBt.getText().toString());
        assertTrue(codeBt.isClickable());

        type(login, R.id.login_code, backend().store().smsCode(phone));
        click(login, R.id.login_bt);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RegisterChoiceGenderActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The store no longer holds a code for this phone once it has been used to log in.
        assertNull(backend().store().smsCode(phone));
    }

    @Test
    public void wrongPasswordOrCodeIsRefusedAndStays() {
        String phone = newPhone();
        register(phone, "secret1");
        // The id saved by register is removed, so an empty id afterwards proves the failed login
        // stored nothing.
        UserInfoUtil.removeUserId();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, phone);
        type(login, R.id.login_code, "wrong");
        click(login, R.id.login_bt);
        // settle lets the refused request finish before checking that nothing was started.
        settle();
        assertNull(nextStarted(login));
        assertEquals("", UserInfoUtil.getUserId());

        RegisterInputPhoneNumberActivity reg = open(RegisterInputPhoneNumberActivity.class);
        type(reg, R.id.ed_phone, newPhone());
        // No code was ever sent to this fresh phone, so "000000" cannot match and registration
        // must not advance.
        type(reg, R.id.ed_verification_code, "000000");
        type(reg, R.id.ed_password, "secret1");
        click(reg, R.id.next_step);
        settle();
        assertNull(nextStarted(reg));
    }

    @Test
    public void closedLoginScreenOpensNothingOnImStart() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // The screen is fully destroyed before the broadcast, so it must not react to it and
        // nothing may be started from it.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(login).sendBroadcast(new Intent("android.intent.action.im.start"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(login));
    }

    @Test
    public void emptyFieldsToast() {
        LoginActivity login = open(LoginActivity.class);
        // The phone is checked first, by both the login and the code buttons; the password is only
        // checked once a phone is typed.
        click(login, R.id.login_bt);
        assertEquals("手机号不能为空", lastToast());
        click(login, R.id.login_codeBt);
        assertEquals("手机号不能为空", lastToast());
        type(login, R.id.login_mobile, newPhone());
        click(login, R.id.login_bt);
        assertEquals("密码不能为空", lastToast());

        RegisterInputPhoneNumberActivity reg = open(RegisterInputPhoneNumberActivity.class);
        // Registration checks the phone, then the code, then the password, one toast per missing
        // field.
        click(reg, R.id.next_step);
        assertEquals("手机号不能为空", lastToast());
        type(reg, R.id.ed_phone, newPhone());
        click(reg, R.id.next_step);
        assertEquals("验证码不能为空", lastToast());
        type(reg, R.id.ed_verification_code, "123456");
        click(reg, R.id.next_step);
        assertEquals("密码不能为空", lastToast());
    }
}
