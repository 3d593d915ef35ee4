package com.qualetec.mian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.widget.BottomStyleDialog;
import com.qualetec.server.Member;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/**
 * Steps shared by the VIP, wallet and red-packet screens' tests.
 */
public abstract class PayScreensBase extends CourseScreensBase {

    /**
     * Resets the billing flag so one test's payment cannot carry into the next.
     */
    @After
    public void billingUnpaid() {
        BillingService.setPaid(false);
    }

    /** A member of this sex with this balance, logged in; the app caches the balance. */
    protected static Member login(String sex, String commision) {
        // Sets sex and balance both on the server and in the app's cache, so screens that read the
        // cached balance agree with the server.
        Member member = login();
        synchronized (backend().store()) {
            member.sex = sex;
            member.commision = commision;
        }
        UserInfoUtil.setGender(sex);
        UserInfoUtil.setCommision(commision);
        return member;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pay sheet (WeChat, Alipay, balance) once it shows. */
    protected static Dialog paySheet() {
        // Waits until a BottomStyleDialog is both latest and showing; any other dialog keeps the
        // wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomStyleDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Pays on the sheet: 0 WeChat, 1 Alipay, 2 the balance (then confirmed). */
    public static void pay(int payType) {
        Dialog sheet = paySheet();
        // Any value other than 0 or 1 picks the balance; performClick is false when the view has
        // no click listener, which fails the assert.
        assertTrue(sheet.findViewById(payType == 0 ? R.id.weixin : payType == 1 ? R.id.zhifubao : R.id.yu_e).performClick());
        // Only the balance asks for a confirmation.
        if (payType == 2) {
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Waits for a toast with this text, then forgets it. */
    public static void toast(String text) {
        waitFor(() -> text.equals(lastToast()));
        // Clears toasts so a later wait for the same text cannot match this one.
        ShadowToast.reset();
    }
}
