/*
 * Tests a woman's profile screen as seen by another member. It covers what the screen shows, the
 * daily view limits for members without membership, following, paid contacts, chat and photos,
 * burn-after-reading and red packets, and a closed screen ignoring broadcasts. Members, diaries
 * and usage counts are written into the backend store through inherited helpers before the profile
 * opens. Payment flows open a choice dialog, then go through PayScreensBase.pay and toast checks,
 * after which the test reads commissions and purchase records back from the store.
 */
package com.qualetec.mian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.billing.BillingService;
import com.netease.nim.uikit.api.NimUIKit;
import com.qualetec.R;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FemalePersonalDetailActivityTest extends ProfileTestBase {

    /**
     * Returns the message of the latest AlertDialog, which is where the view-limit notices appear.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsHerProfileAndPhotosCountingTheView() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        diary(her, "海边", "1", 1);
        diary(her, "只给你看", "2", 1);
        diary(her, "付费", "3", 1);
        login(me);
        // The viewer has no membership, and the screen shows her data along with the verified
        // note.
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        assertEquals("小雨", text(profile, R.id.user_name));
        assertEquals("8.5km", text(profile, R.id.user_distance));
        assertEquals("约会范围：北京", text(profile, R.id.appointed_address));
        assertEquals("我们通过照片认证过是她本人", text(profile, R.id.is_auth));
        assertEquals("胸围34B", text(profile, R.id.bust));
        // Her three diaries read paid, burn-after-reading and unmasked, with the last one made
        // listed first.
        assertEquals("付费查看|阅后即焚||", masks(profile));
        // Opening her profile adds one entry to today's profile-view record for the viewer, keyed
        // by the date, the viewer's id and the word profile.
        assertEquals(1, backend().store().dailyViews.get(java.time.LocalDate.now() + " " + me.id + " profile").size());
    }

    @Test
    public void nonVipViewsAreLimitedPerDayAndOwnPageRefused() {
        Member me = person("1", "阿木");
        login(me);
        // With 7 views already used, this one is the 8th. A notice says so, but the page still
        // opens.
        used(me, "profile", 7);
        profile(FemalePersonalDetailActivity.class, person("2", "小雨"));
        assertEquals("非会员每天可查看10次,您已经查看8次", dialogMessage());

        // At 10 views used, the next profile is refused: the notice changes, the chat button is
        // not clickable, and no name loads. The dialog's negative button then closes the screen.
        used(me, "profile", 10);
        FemalePersonalDetailActivity refused = profile(FemalePersonalDetailActivity.class, person("2", "小云"));
        assertEquals("非会员每天只能查看10位女士的主页，成为会员可查看更多", dialogMessage());
        assertFalse(refused.findViewById(R.id.private_chat).isClickable());
        assertEquals("", text(refused, R.id.user_name));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(refused.isFinishing());

        // Opening one's own id is refused with a toast, and the screen closes at once.
        FemalePersonalDetailActivity own = open(FemalePersonalDetailActivity.class, new Intent().putExtra("id", me.id));
        assertEquals("自己不能进入自己的主页", lastToast());
        assertTrue(own.isFinishing());
    }

    @Test
    public void followsAndUnfollows() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        login(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        // Each tap on the follow button flips the follow state and the store's followed set.
        click(profile, R.id.is_like);
        waitFor(() -> "关注成功".equals(lastToast()));
        assertTrue(backend().store().followed(me.id).contains(her.id));
        click(profile, R.id.is_like);
        waitFor(() -> "已取消关注".equals(lastToast()));
        assertFalse(backend().store().followed(me.id).contains(her.id));
    }

    /** The dialog with this view that shows after the given one. */
    private static Dialog shownAfter(Dialog before, int id) {
        // Passing null accepts the first showing dialog that has the view. Otherwise the earlier
        // dialog, if it is still open, would match too early.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nonVipPaysToSeeHerContactsWhichStayPaid() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        login(me);
        recharged(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        click(profile, R.id.contact_info);
        // Without membership, tapping contacts first offers a paid choice titled with her name.
        Dialog choice = shownAfter(null, R.id.ten_yuan);
        assertEquals("查看小雨的联系方式", ((TextView) choice.findViewById(R.id.title)).getText().toString());
        choice.findViewById(R.id.ten_yuan).performClick();
        // An unfinished payment leaves no contacts dialog and no purchase recorded.
        PayScreensBase.pay(0);
        PayScreensBase.toast("支付未完成，订单未付款");
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.copy_qq));
        assertFalse(backend().store().bought(me.id, "4", her.id));

        click(profile, R.id.contact_info);
        // A finished payment shows her contacts and sets his commission to 22, while hers stays 0.
        shownAfter(choice, R.id.ten_yuan).findViewById(R.id.ten_yuan).performClick();
        PayScreensBase.pay(2);
        Dialog contacts = shownAfter(null, R.id.copy_qq);
        assertEquals("微信:小雨_wx", ((TextView) contacts.findViewById(R.id.wechat)).getText().toString());
        assertEquals("22", me.commision);
        assertEquals("0", her.commision);

        // Reopening her profile shows the contacts again without a charge, since his commission
        // stays 22.
        click(profile(FemalePersonalDetailActivity.class, her), R.id.contact_info);
        shownAfter(contacts, R.id.copy_qq);
        assertEquals("22", me.commision);
    }

    @Test
    public void nonVipPaysToChatWithHerOrBecomesVip() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        login(me);
        recharged(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        // Chat first offers membership, which leads to the account screen.
        click(profile, R.id.private_chat);
        Dialog chat = shownAfter(null, R.id.be_vip);
        assertEquals("会员才有权限私聊TA", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        chat.findViewById(R.id.be_vip).performClick();
        assertEquals(MyAccountActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        click(profile = profile(FemalePersonalDetailActivity.class, her), R.id.private_chat);
        // Paying for chat opens a session with her. After the sessions are cleared, tapping chat
        // again reopens the session without a second charge.
        shownAfter(chat, R.id.ten_yuan).findViewById(R.id.ten_yuan).performClick();
        PayScreensBase.pay(2);
        waitFor(() -> NimUIKit.getP2PSessions().contains(her.id));
        assertEquals("22", me.commision);
        NimUIKit.getP2PSessions().clear();
        click(profile(FemalePersonalDetailActivity.class, her), R.id.private_chat);
        waitFor(() -> NimUIKit.getP2PSessions().contains(her.id));
        assertEquals("22", me.commision);
    }

    @Test
    public void payingForHerPaidPhotosShowsThemAndRewardsHer() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        diary(her, "付费", "3", 2);
        login(me);
        recharged(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        // Tapping a paid photo and leaving the payment unfinished keeps both masks.
        tapPhoto(profile, 1);
        PayScreensBase.pay(1);
        PayScreensBase.toast("支付未完成，订单未付款");
        settle();
        assertEquals("付费查看|付费查看|", masks(profile));

        tapPhoto(profile, 1);
        // After a finished payment both masks clear, his commission becomes 27 and hers 5, and a
        // reopened profile stays unmasked.
        PayScreensBase.pay(2);
        PayScreensBase.toast("支付成功");
        waitFor(() -> "||".equals(masks(profile)));
        assertEquals("27", me.commision);
        assertEquals("5", her.commision);
        assertEquals("||", masks(profile(FemalePersonalDetailActivity.class, her)));
    }

    @Test
    public void vipSeesContactsAndChatsWithinTheDailyNumber() throws Exception {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        login(me);
        // A member with membership sees her contacts without paying, and the copy button puts the
        // contact on the clipboard.
        vip(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        click(profile, R.id.contact_info);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.copy_qq) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("微信:小雨_wx", ((TextView) shown.findViewById(R.id.wechat)).getText().toString());
        shown.findViewById(R.id.copy_qq).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With 5 contact uses recorded for today, the chat tap is refused and no session opens.
        used(me, "contact", 5);
        click(profile, R.id.private_chat);
        waitFor(() -> "今天查看联系方式和私聊的次数已用完".equals(lastToast()));
        assertFalse(NimUIKit.getP2PSessions().contains(her.id));
    }

    @Test
    public void photosCostADailyViewUnlessUnlockedOrPaid() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        Diary paid = diary(her, "付费", "3", 1);
        Diary plain = diary(her, "海边", "1", 1);
        login(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        // A paid photo opens the pay dialog instead of a preview and unlocks nothing.
        tapPhoto(profile, 1);
        settle();
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("PayDialog"));
        assertTrue(paid.unlockedBy.isEmpty());

        // A free photo spends a daily view: the viewer is added to its diary's unlock list, and
        // the preview opens at index 0.
        tapPhoto(profile, 0);
        Intent started = started(profile);
        assertTrue(plain.unlockedBy.contains(me.id));
        assertEquals(TaImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("CURRENT_ITEM", -1));
        // Tapping the paid photo again still starts no preview.
        tapPhoto(profile, 1);
        settle();
        assertNull(nextStarted(profile));

        Diary other = diary(her, "又一篇", "1", 1);
        // At 10 photo uses, a newer diary's photo is refused with a toast and stays locked.
        used(me, "photo", 10);
        FemalePersonalDetailActivity again = profile(FemalePersonalDetailActivity.class, her);
        tapPhoto(again, 0);
        waitFor(() -> "今天查看照片的次数已用完".equals(lastToast()));
        assertFalse(other.unlockedBy.contains(me.id));
    }

    @Test
    public void burnAfterReadingStaysBurntAndARedPacketFromThePreviewReachesHer() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        diary(her, "付费", "3", 1);
        Diary burn = diary(her, "只给你看", "2", 1);
        login(me);
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        tapPhoto(profile, 0);
        TaImagePreviewActivity preview = preview(started(profile));
        // Holding the burn photo until it burns records the viewer in its burntBy set. The mask
        // then reads burnt on this profile and on later ones.
        holdUntilBurnt(preview);
        waitFor(() -> burn.imgs.get(0).burntBy.contains(me.id));
        waitFor(() -> "已焚毁|付费查看|".equals(masks(profile)));
        assertEquals("已焚毁|付费查看|", masks(profile(FemalePersonalDetailActivity.class, her)));

        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The next preview page, the paid photo, shows a pay button that opens a red-packet
        // screen.
        waitFor(() -> page(preview).findViewById(R.id.pay_money).getVisibility() == android.view.View.VISIBLE);
        page(preview).findViewById(R.id.pay_money).performClick();
        Intent red = started(profile);
        assertEquals(SendSingleRedPacketActivity.class.getName(), red.getComponent().getClassName());
        SendSingleRedPacketActivity send = open(SendSingleRedPacketActivity.class, red);
        // Sending without an amount is refused, and an unfinished payment of 20 leaves her
        // commission at 0.
        click(send, R.id.send);
        PayScreensBase.toast("请输入红包金额");
        type(send, R.id.money, "20");
        click(send, R.id.send);
        PayScreensBase.pay(0);
        PayScreensBase.toast("支付未完成，订单未付款");
        assertEquals("0", her.commision);
        // After a finished payment the red-packet screen closes, her commission is 20, his stays
        // 0, and the burnt mask remains.
        BillingService.setPaid(true);
        click(send, R.id.send);
        PayScreensBase.pay(1);
        PayScreensBase.toast("支付成功");
        assertTrue(send.isFinishing());
        assertEquals("20", her.commision);
        assertEquals("0", me.commision);
        assertEquals("已焚毁|付费查看|", masks(profile(FemalePersonalDetailActivity.class, her)));
    }

    @Test
    public void aClosedProfileNoLongerTakesBurnsOrPayments() {
        Member her = person("2", "小雨"), me = person("1", "阿木");
        Diary burn = diary(her, "只给你看", "2", 1);
        login(me);
        // The screen is set up and loaded, then paused, stopped and destroyed before the
        // broadcasts are sent.
        ActivityController<FemalePersonalDetailActivity> closed = Robolectric.buildActivity(FemalePersonalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FemalePersonalDetailActivity.class).putExtra("id", her.id)).setup();
        waitFor(() -> text(closed.get(), R.id.user_distance).endsWith("km"));
        closed.pause().stop().destroy();
        // Changing her name in the store would show whether the pay broadcast reloads the profile.
        her.nickname = "小雨点";
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(closed.get());
        broadcasts.sendBroadcast(new Intent("android.intent.action.ta.pay"));
        broadcasts.sendBroadcast(new Intent("android.intent.action.update.female").putExtra("Position", 0).putExtra("ImgId", burn.imgs.get(0).id));
        settle();
        // The destroyed screen keeps the old name and records no burn, so neither broadcast
        // reached it.
        assertEquals("小雨", text(closed.get(), R.id.user_name));
        assertTrue(burn.imgs.get(0).burntBy.isEmpty());
    }

    @Test
    public void sharesAndOpensHerDiariesAppointmentsAndComplaint() {
        Member her = person("2", "小雨");
        login(person("1", "阿木"));
        FemalePersonalDetailActivity profile = profile(FemalePersonalDetailActivity.class, her);
        // The right toolbar button opens the share list, and item 0 shares to the WEIXIN platform,
        // as the last-shared platform shows.
        profile.getToolBarRightBtn().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "成功了".equals(lastToast()));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastSharedPlatform());
        // Her diary, appointment and complaint buttons each start a screen with her id as
        // memberId.
        for (int id : new int[]{R.id.ta_diary, R.id.ta_appointment, R.id.complaint}) {
            click(profile, id);
            assertEquals(her.id, nextStarted(profile).getStringExtra("memberId"));
        }
    }
}
