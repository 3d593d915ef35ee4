/*
 * Registration: choosing the sex, then confirming a dialog. By default the choice leads to the
 * contacts screen with sex "1", and the female choice leads to the personal-info screen with sex
 * "2". The contacts screen needs QQ or WeChat and refuses a phone number another member already
 * has.
 */
package com.qualetec.mian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the sex after registering; a man then gives his QQ/WeChat/phone. */
public class RegisterChoiceGenderTest extends AppTest {

    /**
     * Adds a member with a new id, a new phone and a random token. The store is locked while the
     * list changes, as the other tests here do. The member is then made the session's user, so the
     * screens act for this member.
     */
    private Member registered() {
        Member member = new Member();
        member.id = backend().store().newId();
        member.mobile = newPhone();
        member.token = UUID.randomUUID().toString();
        synchronized (backend().store()) {
            backend().store().members.add(member);
        }
        UserInfoUtil.setUserId(member.id);
        UserInfoUtil.setToken(member.token);
        UserInfoUtil.setUserMobile(member.mobile);
        return member;
    }

    /**
     * Clicks confirm, checks the warning that the sex cannot be changed after registering, accepts
     * it and returns the intent that acceptance started.
     */
    private static Intent confirmGender(RegisterChoiceGenderActivity activity) {
        click(activity, R.id.confirm);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册后将不能修改性别，确定吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextStarted(activity);
    }

    @Test
    public void manGivesContactsThenGoesToInvitationCode() {
        Member member = registered();
        RegisterChoiceGenderActivity choice = open(RegisterChoiceGenderActivity.class);
        // With the default choice the next screen is the contacts screen, carrying sex "1".
        Intent next = confirmGender(choice);
        assertEquals(InputQQWechatPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("sex"));

        InputQQWechatPhoneActivity contacts = open(InputQQWechatPhoneActivity.class, next);
        // The phone field starts out as the mobile number used to register.
        assertEquals(member.mobile, ((EditText) contacts.findViewById(R.id.phone)).getText().toString());
        type(contacts, R.id.wechat, "wx_10001");
        click(contacts, R.id.confirm);
        waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null);
        Intent invitation = nextStarted(contacts);
        assertEquals(InvitationCodeActiveActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals("1", invitation.getStringExtra("sex"));
        // Only WeChat was filled in, so the stored QQ becomes "", while WeChat keeps the typed
        // value.
        assertEquals("wx_10001", member.weixin);
        assertEquals("", member.qq);
    }

    @Test
    public void womanGoesToPerfectInfo() {
        registered();
        RegisterChoiceGenderActivity choice = open(RegisterChoiceGenderActivity.class);
        choice.findViewById(R.id.female).performClick();
        assertEquals("这里长得漂亮可以当饭吃", ((TextView) choice.findViewById(R.id.desc)).getText().toString());
        Intent next = confirmGender(choice);
        assertEquals(PerfectPersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("sex"));
    }

    @Test
    public void contactsNeedQqOrWechatAndAPhoneNoOneElseHas() {
        // The first member's mobile is taken, and the second registration becomes the session user
        // who tries to reuse it.
        String taken = registered().mobile;
        Member member = registered();
        InputQQWechatPhoneActivity contacts = open(InputQQWechatPhoneActivity.class);
        // Confirming with both QQ and WeChat empty gives the toast at once, before any phone
        // check.
        click(contacts, R.id.confirm);
        assertEquals("QQ和微信至少填写一项!", lastToast());

        type(contacts, R.id.qq, "123456");
        type(contacts, R.id.phone, taken);
        click(contacts, R.id.confirm);
        waitFor(() -> "该手机号已注册".equals(lastToast()));
        // After the refusal nothing is started, and the member's QQ stays null because nothing was
        // saved.
        assertNull(nextStarted(contacts));
        assertNull(member.qq);
    }
}
