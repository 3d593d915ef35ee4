/*
 * Drives the screens reached from the profile tab under Robolectric: profile editing, messages,
 * liked members, spending and withdrawal records, identity and career verification, phone binding
 * and settings. Each test logs a member in through me, seeds data straight into backend().store()
 * or through call, and opens the screen with open. It then polls with waitFor until the
 * asynchronous loads reach the views, and asserts on rows, toasts and the stored member. pick
 * feeds photos through the real picker activity back to its opener, and empty reads a list's
 * empty-state text.
 */
package com.qualetec.mian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.BillingService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.zcolin.gui.ZKeyValueEditView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.qualetec.mian.fragment.MyFragmentTest.call;
import static com.qualetec.mian.fragment.MyFragmentTest.rechargeAndBuyVip;
import static com.qualetec.mian.fragment.MyFragmentTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens tab 3 leads to: edit, messages, likes, records, authentication, phone, settings. */
public class MyTabScreensTest extends DiaryTestBase {

    /**
     * Runs after every test here; BillingService.setPaid is called statically, so a payment made
     * in recordsShowSpendingAndWithdrawals would otherwise leave the paid flag set for later
     * tests.
     */
    @After
    public void billingUnpaid() {
        BillingService.setPaid(false);
    }

    private static Member me(String sex) {
        // Sex "2" gets the nickname 小雨 and any other value gets 阿木; because me also logs in,
        // calling it again mid-test switches the user, as the empty-list checks at the ends of
        // several tests do.
        Member m = member(sex, "2".equals(sex) ? "小雨" : "阿木");
        login(m);
        return m;
    }

    /** Puts n photos in the device's Pictures folder, picks them in the picker the opener started. */
    private static void pick(Activity opener, int n) throws Exception {
        // Writes n files p0.jpg, p1.jpg … whose bytes are "photo0", "photo1" …, so an uploaded
        // object can be matched to the picked file by its content.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < n; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "p" + i + ".jpg"))) {
                out.write(("photo" + i).getBytes());
            }
        }
        // Takes the intent the opener started last, so pick must come right after the click that
        // opens the picker.
        Intent intent = nextStarted(opener);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, intent).setup().get();
        // Clicks rows 0 to n-1 in order, then button1 confirms the selection.
        for (int i = 0; i < n; i++) {
            ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // Hands the picker's result code and data back to the opener as if the picker had
        // finished, which is what lets the opener go on to upload.
        shadowOf(opener).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The empty view's text when it shows, else "". */
    private static String empty(ZRecyclerView list) {
        // Treats the list's last child as its empty view; a hidden or non-text child gives "", so
        // a waitFor on a given text keeps polling until the empty state shows.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof TextView && last.getVisibility() == View.VISIBLE ? ((TextView) last).getText().toString() : "";
    }

    @Test
    public void editsMyInformationFromTheSavedProfile() throws Exception {
        // Seeds the profile on the member before opening so the screen loads it; the signature is
        // also put in UserInfoUtil, and the cached head URL is cleared so the final check shows
        // the upload replaced it.
        Member m = me("2");
        m.birthday = "22";
        m.careerOrientation = "模特";
        m.trystRange = "北京市";
        m.weixin = "wx1";
        m.introduce = "爱旅行";
        m.autograph = "22";
        UserInfoUtil.setAutograph("22");
        UserInfoUtil.setUserHeadImageUrl("");
        // Logs into NIM so the new nickname can be checked in NIM's user info at the end.
        NIMClient.getService(AuthService.class).login(new LoginInfo(m.id, m.token));
        EditPersonalInfoActivity edit = open(EditPersonalInfoActivity.class, new Intent().putExtra("sex", "2"));
        // Fields fill asynchronously, so the nickname is awaited before the other values are read.
        waitFor(() -> "小雨".equals(value(edit, R.id.nick_name)));
        assertEquals("22", value(edit, R.id.age));
        assertEquals("模特", value(edit, R.id.identity));
        assertEquals("爱旅行", value(edit, R.id.personal_introduction2));

        ((ZKeyValueEditView) edit.findViewById(R.id.nick_name)).getEtValue().setText("");
        // An empty nickname is refused with a toast; a new one is then typed before the avatar is
        // changed.
        click(edit, R.id.confirm);
        assertEquals("请填写昵称", lastToast());
        ((ZKeyValueEditView) edit.findViewById(R.id.nick_name)).getEtValue().setText("小雨点");
        click(edit, R.id.user_head);
        pick(edit, 1);
        // Confirm is pressed only once the avatar upload's progress bar is gone.
        waitFor(() -> edit.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        click(edit, R.id.confirm);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals("小雨点", m.nickname);
        assertEquals("22", m.autograph);
        // The object stored under the new headimgurl holds "photo0", the bytes pick wrote for
        // p0.jpg.
        assertEquals("photo0", new String(backend().store().objects.get(m.headimgurl)));
        assertEquals(m.headimgurl, UserInfoUtil.getUserHeadImageUrl());
        assertEquals("小雨点", NIMClient.getUserInfo(m.id).get(UserInfoFieldEnum.Name));
    }

    @Test
    public void aManSCareerIsCheckedForSensitiveWords() throws Exception {
        // For a man the career is the free-text identity_man field; typing 赌博 brings an alert
        // naming the word, and after settle the stored career is still 工程师, so nothing was saved.
        Member m = me("1");
        m.birthday = "30";
        m.careerOrientation = "工程师";
        m.trystRange = "北京市";
        m.weixin = "wx2";
        EditPersonalInfoActivity edit = open(EditPersonalInfoActivity.class, new Intent().putExtra("sex", "1"));
        waitFor(() -> "工程师".equals(value(edit, R.id.identity_man)));
        ((ZKeyValueEditView) edit.findViewById(R.id.identity_man)).getEtValue().setText("赌博");
        click(edit, R.id.confirm);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您输入的内容含有敏感信息：[赌博]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertEquals("工程师", m.careerOrientation);
    }

    @Test
    public void messagesShowNewestFirstTenAPage() throws Exception {
        // One follow plus ten notifications make eleven messages; the first page holds ten, newest
        // first, so row 0 is 消息10 and the follow notice only appears as row 10 once scrolling to
        // position 9 loads the next page.
        Member m = me("2");
        Member fan = member("1", "阿木");
        call("jelly/follow", "memberId", fan.id, "followMemberId", m.id, "type", "0");
        for (int i = 1; i <= 10; i++) {
            backend().store().notify(m.id, "消息" + i);
        }
        MessageListActivity messages = open(MessageListActivity.class);
        ZRecyclerView list = messages.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list) == 10);
        assertEquals("消息10", text(row(list, 0), R.id.tv_content));
        assertEquals("1分钟前", text(row(list, 0), R.id.tv_time));
        list.getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows(list) == 11);
        assertEquals("阿木关注了你", text(row(list, 10), R.id.tv_content));

        // A man with no messages gets the empty text 暂无消息.
        me("1");
        ZRecyclerView none = open(MessageListActivity.class).findViewById(R.id.recyclerview);
        waitFor(() -> "暂无消息".equals(empty(none)));
    }

    @Test
    public void anEmptyPageEndsTheMessagesAndAnEmptyRefreshClearsThem() {
        Member m = me("2");
        for (int i = 1; i <= 10; i++) {
            backend().store().notify(m.id, "消息" + i);
        }
        ZRecyclerView list = open(MessageListActivity.class).findViewById(R.id.recyclerview);
        waitFor(() -> rows(list) == 10);
        list.getRecyclerView().scrollToPosition(9);
        // The adapter reaches 11 items while rows stays 10: the second page brought no messages
        // and its extra item is not counted as a row.
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 11);
        assertEquals(10, rows(list));

        // Removes every notification of this member from the store, so the pull-to-refresh returns
        // none and must clear all ten rows.
        backend().store().notifications.removeIf(n -> m.id.equals(n.get("memberId")));
        list.refreshWithPull();
        waitFor(() -> "暂无消息".equals(empty(list)));
        assertEquals(0, rows(list));
    }

    @Test
    public void aFailedLoadMoreOfMessagesOrLikesKeepsTheRowsAndItsPage() throws Exception {
        // Eleven messages and eleven followed women each, so both lists have a second page of one.
        Member m = me("1");
        for (int i = 1; i <= 11; i++) {
            backend().store().notify(m.id, "消息" + i);
            backend().store().followed(m.id).add(member("2", "小雨" + i).id);
        }
        ZRecyclerView messages = open(MessageListActivity.class).findViewById(R.id.recyclerview);
        ZRecyclerView likes = open(MyLikeActivity.class).findViewById(R.id.audio_recyclerview);
        waitFor(() -> rows(messages) == 10 && rows(likes) == 10);
        // The load-more inside offline fails; both lists keep their ten rows.
        offline(() -> {
            messages.getRecyclerView().scrollToPosition(9);
            likes.getRecyclerView().scrollToPosition(9);
            settle();
        });
        assertEquals(10, rows(likes));
        // Scrolling again once online loads the page that failed, so both reach 11 and the oldest
        // message, 消息1, ends up last: the failed page was not skipped.
        messages.getRecyclerView().scrollToPosition(9);
        likes.getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows(messages) == 11 && rows(likes) == 11);
        assertEquals("消息1", text(row(messages, 10), R.id.tv_content));
    }

    @Test
    public void likedMembersOpenByTheRulesAndCanBeUnfollowed() {
        // A man follows one woman and one man; opening her row starts FemalePersonalDetailActivity
        // with her id, while his row is refused with a toast.
        Member m = me("1");
        Member her = member("2", "小雨");
        Member him = member("1", "大伟");
        backend().store().followed(m.id).add(her.id);
        backend().store().followed(m.id).add(him.id);
        MyLikeActivity likes = open(MyLikeActivity.class);
        ZRecyclerView list = likes.findViewById(R.id.audio_recyclerview);
        waitFor(() -> rows(list) == 2);
        assertEquals("小雨", text(row(list, 0), R.id.user_name));
        row(list, 0).performClick();
        Intent profile = nextStarted(likes);
        assertEquals(FemalePersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.id, profile.getStringExtra("id"));
        row(list, 1).performClick();
        assertEquals("男士无法查看其他男士详情", lastToast());

        // Unfollowing from is_like removes her row at once and, as checked below, from the store.
        row(list, 0).findViewById(R.id.is_like).performClick();
        waitFor(() -> "已取消关注".equals(lastToast()));
        assertEquals(1, rows(list));
        assertEquals("大伟", text(row(list, 0), R.id.user_name));
        // Moving him and pulling to refresh shows the list reloads from the store: his distance
        // becomes 8.5km.
        him.longitude = "116.50";
        list.refreshWithPull();
        waitFor(() -> "8.5km".equals(text(row(list, 0), R.id.user_distance)));
        assertFalse(backend().store().followed(m.id).contains(her.id));

        // A woman who follows no one sees 您还没有关注过用户.
        me("2");
        ZRecyclerView none = open(MyLikeActivity.class).findViewById(R.id.audio_recyclerview);
        waitFor(() -> "您还没有关注过用户".equals(empty(none)));
    }

    @Test
    public void recordsShowSpendingAndWithdrawals() throws Exception {
        // Recharge and VIP purchase, a WeChat recharge of 98, then a bound Alipay account and a
        // withdrawal of 50 give four spending rows, newest first.
        Member m = me("1");
        rechargeAndBuyVip(m);
        call("member/recharge", "memberId", m.id, "rechargeId", "r3", "payType", "1", "payStatus", "1", "tradeNo", BillingService.pay(BillingService.WEIXIN, "98"));
        call("member/updateAlipay", "memberId", m.id, "alipay", "13800001111", "realName", "张三");
        call("member/cashWithdrawalOrder", "memberId", m.id, "price", "50");
        ConsumptionRecordsActivity records = open(ConsumptionRecordsActivity.class);
        List<Fragment> tabs = records.getSupportFragmentManager().getFragments();
        ZRecyclerView spending = tabs.get(0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows(spending) == 4);
        // Row 0 is the withdrawal at -50, row 2 the 30-day VIP purchase at -30, row 3 a +108
        // credit whose order id starts with GD.
        assertEquals("-50", text(row(spending, 0), R.id.status));
        assertEquals("-30", text(row(spending, 2), R.id.status));
        assertEquals("购买会员VIP30天", text(row(spending, 2), R.id.with_draw_service_charge));
        assertEquals("+108", text(row(spending, 3), R.id.status));
        assertTrue(text(row(spending, 3), R.id.order_id).startsWith("订单号:GD"));

        ((ViewPager) records.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The fragment list is read again after switching to tab 1, since its view is what holds
        // the withdrawals list.
        ZRecyclerView withdrawals = records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows(withdrawals) == 1);
        View row = row(withdrawals, 0);
        assertEquals("提现中", text(row, R.id.status));
        // A 50 withdrawal with a 5% fee pays 50 × 0.95 = 47.50.
        assertEquals("提现金额：50     手续费：5 %", text(row, R.id.with_draw_service_charge));
        assertEquals("实际到账：47.50", text(row, R.id.actual_price));

        // A woman with no records gets 暂无记录.
        me("2");
        ConsumptionRecordsActivity none = open(ConsumptionRecordsActivity.class);
        ZRecyclerView nothing = none.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> "暂无记录".equals(empty(nothing)));
    }

    @Test
    public void identityPhotosWaitForTheOperatorsReview() throws Exception {
        // Submitting without photos is refused; after picking two, two thumbnails show and
        // submitting sets authenticationStatus to "1" in both the store and the cache.
        Member m = me("2");
        AuthenticationActivity auth = open(AuthenticationActivity.class);
        waitFor(() -> "未认证".equals(value(auth, R.id.auth_status)));
        click(auth, R.id.auth_submit);
        assertEquals("请上传认证照片", lastToast());
        click(auth, R.id.auth_add);
        pick(auth, 2);
        assertEquals(2, ((LinearLayout) auth.findViewById(R.id.auth_photos)).getChildCount());
        click(auth, R.id.auth_submit);
        waitFor(auth::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
        assertEquals("1", m.authenticationStatus);
        assertEquals("1", UserInfoUtil.getAuthenticationStatus());
        // identityPhotos keeps the uploaded URLs comma-separated; each one must point at one of
        // the picked files.
        for (String url : backend().store().identityPhotos.get(m.id).split(",")) {
            assertTrue(new String(backend().store().objects.get(url)).startsWith("photo"));
        }

        // Reopening while under review reloads both photos and hides the submit button.
        AuthenticationActivity waiting = open(AuthenticationActivity.class);
        waitFor(() -> "审核中".equals(value(waiting, R.id.auth_status)));
        assertEquals(View.GONE, waiting.findViewById(R.id.auth_submit).getVisibility());
        assertEquals(2, ((LinearLayout) waiting.findViewById(R.id.auth_photos)).getChildCount());

        // A refusal from the review leaves no invitation code and shows submit again with the
        // resubmit message.
        backend().store().review(m.id, false, false);
        assertNull(m.invitationCode);
        AuthenticationActivity refused = open(AuthenticationActivity.class);
        waitFor(() -> "审核不通过，请重新提交".equals(value(refused, R.id.auth_status)));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.auth_submit).getVisibility());
    }

    @Test
    public void careerVerificationSendsTheCareerAndPhotos() throws Exception {
        Member m = me("2");
        // The careerOrientation extra pre-fills the career; the toolbar's right button submits and
        // is refused while there are no photos.
        IdentityAuthActivity career = open(IdentityAuthActivity.class, new Intent().putExtra("careerOrientation", "模特"));
        assertEquals("模特", value(career, R.id.career));
        career.getToolBarRightBtn().performClick();
        assertEquals("请上传职业认证照片", lastToast());
        GridView grid = career.findViewById(R.id.image_grid);
        // Item 0 of the grid carries the add-photo button; after one pick the grid counts 2 items.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo).performClick();
        pick(career, 1);
        assertEquals(2, grid.getAdapter().getCount());
        career.getToolBarRightBtn().performClick();
        waitFor(career::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
        // Submitting sets examine to "0", keeps the career, and stores one photo URL whose object
        // holds "photo0".
        assertEquals("0", m.examine);
        assertEquals("模特", m.careerOrientation);
        assertEquals("photo0", new String(backend().store().objects.get(backend().store().careerPhotos.get(m.id))));
    }

    @Test
    public void bindingAPhoneIsRefusedWithoutTheRightCode() throws Exception {
        // Each missing or wrong input stops the bind with its own toast: empty phone, empty code,
        // then the wrong code 000000.
        me("2");
        Member other = member("1", "阿木");
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        click(bind, R.id.bind_bt);
        assertEquals("手机号不能为空", lastToast());
        String phone = newPhone();
        type(bind, R.id.bind_mobile, phone);
        click(bind, R.id.bind_bt);
        assertEquals("验证码不能为空", lastToast());
        type(bind, R.id.bind_code, "000000");
        click(bind, R.id.bind_bt);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // Requests a real code for the other member's number so smsCode can read it; the code is
        // right but the number is already bound, so the screen stays open.
        call("member/getCode", "iphone", other.mobile);
        type(bind, R.id.bind_mobile, other.mobile);
        type(bind, R.id.bind_code, backend().store().smsCode(other.mobile));
        click(bind, R.id.bind_bt);
        waitFor(() -> "该手机号已被绑定".equals(lastToast()));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void settingsCheckForAnUpdateAndLogOut() {
        Member m = me("2");
        Context app = RuntimeEnvironment.getApplication();
        // Puts a push alias in place so logout can be seen removing it.
        app.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", m.id).commit();
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.check_update);
        // Skips a ProgressDialog, which also counts as the latest AlertDialog, and waits for the
        // update dialog itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新  1.1.0版", shadowOf(update).getTitle().toString());

        // Logout finishes the screen, starts LoginInitActivity, empties the cached user id and
        // gender, and removes the alias later, hence the waitFor.
        click(setting, R.id.logout);
        assertTrue(setting.isFinishing());
        assertEquals(LoginInitActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertEquals("", UserInfoUtil.getUserId());
        assertEquals("", UserInfoUtil.getGender());
        waitFor(() -> app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null) == null);
    }
}
