/*
 * Drives the form a newly registered member fills in, PerfectPersonalInfoActivity, against the
 * backend store. registered creates a bare member with a fresh id and token and caches them, so
 * the form saves to that member; openAs passes the sex and Src extras. edit, value, choose,
 * chooseCities and avatar work the text fields, list dialogs, city picker and photo picker. The
 * tests cover a woman's full form, the order of required-field checks, the sensitive-word refusal,
 * where a man goes with or without a code, and the pickers' limits.
 */
package com.qualetec.mian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.zcolin.gui.ZKeyValueEditView;
import com.zcolin.gui.ZKeyValueView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile after registering (or after an invitation code). */
public class PerfectPersonalInfoTest extends AppTest {

    private Member registered() {
        Member member = new Member();
        member.id = backend().store().newId();
        member.token = UUID.randomUUID().toString();
        // The new member is added under the store's lock, as the other writes to shared members in
        // these tests are.
        synchronized (backend().store()) {
            backend().store().members.add(member);
        }
        UserInfoUtil.setUserId(member.id);
        UserInfoUtil.setToken(member.token);
        return member;
    }

    /**
     * Src is null after an ordinary registration and "code" after an invitation code.
     */
    private static PerfectPersonalInfoActivity openAs(String sex, String src) {
        return open(PerfectPersonalInfoActivity.class, new Intent().putExtra("sex", sex).putExtra("Src", src));
    }

    private static void edit(PerfectPersonalInfoActivity activity, int id, String text) {
        ((ZKeyValueEditView) activity.findViewById(id)).getEtValue().setText(text);
    }

    private static String value(PerfectPersonalInfoActivity activity, int id) {
        // Picked values show in the ZKeyValueView's value text before saving, so that is what the
        // assertions read.
        return ((ZKeyValueView) activity.findViewById(id)).getValueText();
    }

    /** Opens a row's list dialog, ticks the items and presses 确定. */
    private static void choose(PerfectPersonalInfoActivity activity, int id, int... items) {
        // Clicks each index in the latest alert dialog, then the positive button commits; several
        // indexes tick several items in a multi-choice list.
        click(activity, id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            shadowOf(dialog).clickOnItem(item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void chooseCities(Dialog dialog, int province, int... cities) {
        ((ListView) dialog.findViewById(R.id.lv_province)).performItemClick(null, province, province);
        for (int city : cities) {
            ((ListView) dialog.findViewById(R.id.lv_city)).performItemClick(null, city, city);
        }
    }

    private static void avatar(PerfectPersonalInfoActivity activity) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            // Writes a real 8×8 PNG, since the test waits for the head ImageView's drawable to
            // change.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity, R.id.headimage);
        // Keeps the for-result intent, then nextStarted takes the same start off the queue so the
        // test's later nextStarted sees what the form starts next.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        nextStarted(activity);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void womanCompletesHerProfileAndGoesToMain() throws Exception {
        Member member = registered();
        PerfectPersonalInfoActivity activity = openAs("2", null);
        RecyclerView chips = activity.findViewById(R.id.recycler_view);
        // Four tag chips are loaded before the form is filled.
        waitFor(() -> chips.getAdapter().getItemCount() == 4);

        ImageView head = activity.findViewById(R.id.headimage);
        Object placeholder = head.getDrawable();
        avatar(activity);
        waitFor(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE && head.getDrawable() != placeholder);

        edit(activity, R.id.nick_name, "小雨");
        click(activity, R.id.appointment_range);
        Dialog range = ShadowDialog.getLatestDialog();
        // Province 10 with cities 0 and 1 gives 南京市 and 苏州市, saved as "南京市,苏州市".
        chooseCities(range, 10, 0, 1);
        assertEquals(2, ((LinearLayout) range.findViewById(R.id.layout_title_container)).getChildCount());
        range.findViewById(R.id.tv_determine).performClick();
        assertEquals("南京市,苏州市", value(activity, R.id.appointment_range));

        // Index 4 of age saves birthday "22", index 4 of identity 模特, index 3 of height 165cm and
        // index 4 of weight 50KG.
        choose(activity, R.id.age, 4);
        choose(activity, R.id.identity, 4);
        choose(activity, R.id.height, 3);
        choose(activity, R.id.weight, 4);
        click(activity, R.id.bust);
        Dialog bust = ShadowDialog.getLatestDialog();
        assertEquals("选择胸围", ((TextView) bust.findViewById(R.id.tv_title)).getText().toString());
        ((NumberPicker) bust.findViewById(R.id.wheel_band)).setValue(3);
        ((NumberPicker) bust.findViewById(R.id.wheel_cup)).setValue(1);
        // Band 3 and cup 1 give the bust 80B.
        bust.findViewById(R.id.btn_submit).performClick();
        // Styles 0 and 2 are joined as "清纯,知性".
        choose(activity, R.id.style, 0, 2);
        choose(activity, R.id.appointment_program, 1);
        edit(activity, R.id.wechat, "guo_wx");
        ((EditText) activity.findViewById(R.id.personal_introduction2)).setText("喜欢旅行和美食");
        // Lets the form settle so the chips are laid out before the second one is ticked.
        settle();
        ((CheckBox) chips.getChildAt(1).findViewById(R.id.flow_text)).performClick();

        click(activity, R.id.confirm);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("小雨", member.nickname);
        assertEquals("2", member.sex);
        assertEquals("南京市,苏州市", member.trystRange);
        assertEquals("22", member.birthday);
        assertEquals("模特", member.careerOrientation);
        assertEquals("165cm", member.height);
        assertEquals("50KG", member.weight);
        assertEquals("80B", member.bust);
        assertEquals("清纯,知性", member.style);
        assertEquals("看电影", member.datingProgram);
        assertEquals("guo_wx", member.weixin);
        assertEquals("喜欢旅行和美食", member.introduce);
        assertEquals("22", member.autograph);
        assertEquals("0", member.authenticationStatus);
        assertTrue(backend().store().objects.containsKey(member.headimgurl));
        assertEquals(member.headimgurl, UserInfoUtil.getUserHeadImageUrl());
        assertEquals("2", UserInfoUtil.getGender());
        assertEquals("小雨", NIMClient.getUserInfo(member.id).get(UserInfoFieldEnum.Name));
        assertEquals(member.headimgurl, NIMClient.getUserInfo(member.id).get(UserInfoFieldEnum.AVATAR));
        // Completing the form also sets the push alias to the member's id.
        assertEquals(member.id, RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        registered();
        PerfectPersonalInfoActivity woman = openAs("2", null);
        // Each confirm stops at the first missing required field; filling it moves the toast to
        // the next one. There are four fills for five toasts, and filling only QQ satisfies the
        // QQ-or-WeChat check.
        String[] toasts = {"请填写昵称", "请选择约会范围", "请选择年龄", "QQ和微信至少填写一项!", "请选择职业"};
        Runnable[] fills = {
                () -> edit(woman, R.id.nick_name, "小果"),
                () -> ((ZKeyValueView) woman.findViewById(R.id.appointment_range)).setValueText("北京市"),
                () -> ((ZKeyValueView) woman.findViewById(R.id.age)).setValueText("20"),
                () -> edit(woman, R.id.qq, "10001"),
        };
        for (int i = 0; i < toasts.length; i++) {
            click(woman, R.id.confirm);
            assertEquals(toasts[i], lastToast());
            if (i < fills.length) {
                fills[i].run();
            }
        }

        // A man's form hides the female-only section and the career list; his career is typed in
        // identity_man, and leaving it empty gives 请输入职业.
        PerfectPersonalInfoActivity man = openAs("1", null);
        assertEquals(View.GONE, man.findViewById(R.id.female_special_layout).getVisibility());
        assertEquals(View.GONE, man.findViewById(R.id.identity).getVisibility());
        edit(man, R.id.nick_name, "大果");
        ((ZKeyValueView) man.findViewById(R.id.appointment_range)).setValueText("北京市");
        ((ZKeyValueView) man.findViewById(R.id.age)).setValueText("30");
        edit(man, R.id.qq, "10002");
        click(man, R.id.confirm);
        assertEquals("请输入职业", lastToast());
    }

    @Test
    public void sensitiveWordsAreRefused() {
        Member member = registered();
        PerfectPersonalInfoActivity activity = openAs("2", null);
        edit(activity, R.id.nick_name, "小果");
        ((ZKeyValueView) activity.findViewById(R.id.appointment_range)).setValueText("北京市");
        ((ZKeyValueView) activity.findViewById(R.id.age)).setValueText("20");
        ((ZKeyValueView) activity.findViewById(R.id.identity)).setValueText("学生");
        edit(activity, R.id.qq, "10001");
        ((EditText) activity.findViewById(R.id.personal_introduction2)).setText("不谈赌博");
        click(activity, R.id.confirm);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您输入的内容含有敏感信息：[赌博]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertNull(nextStarted(activity));
        assertNull(member.nickname);
    }

    @Test
    public void manWithoutCodeWaitsForReviewAndManWithCodeGoesToMain() {
        // A man with no Src goes to InvitationCodeActiveActivity with authenticationStatus "1".
        Member applicant = registered();
        PerfectPersonalInfoActivity apply = openAs("1", null);
        edit(apply, R.id.nick_name, "大果");
        ((ZKeyValueView) apply.findViewById(R.id.appointment_range)).setValueText("北京市");
        ((ZKeyValueView) apply.findViewById(R.id.age)).setValueText("30");
        edit(apply, R.id.identity_man, "工程师");
        edit(apply, R.id.qq, "10002");
        click(apply, R.id.confirm);
        waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(InvitationCodeActiveActivity.class.getName(), nextStarted(apply).getComponent().getClassName());
        assertEquals("工程师", applicant.careerOrientation);
        assertEquals("1", applicant.authenticationStatus);
        assertEquals("1", UserInfoUtil.getAuthenticationStatus());

        Member activated = registered();
        // With Src "code" and the status already "2", he goes to MainActivity, the status stays
        // "2", and WeChat alone satisfies the contact check.
        activated.authenticationStatus = "2";
        PerfectPersonalInfoActivity coded = openAs("1", "code");
        edit(coded, R.id.nick_name, "二果");
        ((ZKeyValueView) coded.findViewById(R.id.appointment_range)).setValueText("北京市");
        ((ZKeyValueView) coded.findViewById(R.id.age)).setValueText("30");
        edit(coded, R.id.identity_man, "律师");
        edit(coded, R.id.wechat, "wx2");
        click(coded, R.id.confirm);
        waitFor(() -> shadowOf(coded).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(coded).getComponent().getClassName());
        assertEquals("2", activated.authenticationStatus);
    }

    @Test
    public void pickerLimits() {
        registered();
        PerfectPersonalInfoActivity activity = openAs("2", null);
        click(activity, R.id.appointment_range);
        Dialog range = ShadowDialog.getLatestDialog();
        LinearLayout chosen = range.findViewById(R.id.layout_title_container);
        // Picking the same city twice gives 已经添加了; then 杭州市 and 宁波市 bring the total to three, and
        // the third city of province 11 is refused.
        chooseCities(range, 10, 0, 0);
        assertEquals("已经添加了", lastToast());
        chooseCities(range, 11, 0, 1, 2);
        assertEquals("最多添加三个地址", lastToast());
        // Tapping the first chosen city removes it, which frees the slot 温州市 then fills.
        chosen.getChildAt(0).performClick();
        chooseCities(range, 11, 2);
        assertEquals(3, chosen.getChildCount());
        range.findViewById(R.id.tv_determine).performClick();
        assertEquals("杭州市,宁波市,温州市", value(activity, R.id.appointment_range));

        click(activity, R.id.appointment_range);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening builds a new dialog, and tv_close dismisses it.
        assertNotSame(range, again);
        again.findViewById(R.id.tv_close).performClick();
        assertTrue(!again.isShowing());

        // Four styles exceed the limit of three, and the field stays empty.
        choose(activity, R.id.style, 0, 1, 2, 3);
        assertEquals("打扮风格最多选择三个", lastToast());
        assertEquals("", value(activity, R.id.style));

        click(activity, R.id.bust);
        // Submitting the bust wheel untouched gives 保密.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("保密", value(activity, R.id.bust));
    }
}
