/*
 * Tests a man's profile page as a woman sees it. It covers his details and latest appointment, the
 * daily limit on profile views for women who are not authenticated, and the conditions for
 * contacts and private chat. It also covers paying to unlock a photo from the preview, burning a
 * photo after viewing, and the avatar preview. Fixtures come from ProfileTestBase helpers, and
 * each test opens a new profile screen after changing the store, so the screen shows the current
 * data.
 */
package com.qualetec.mian.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Engagement;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MalePersonalDetailActivityTest extends ProfileTestBase {

    @Test
    public void showsHisProfileAndHisLatestAppointment() {
        Member him = person("1", "阿木");
        diary(him, "爬山", "1", 2);
        login(person("2", "小雨"));
        MalePersonalDetailActivity profile = profile(MalePersonalDetailActivity.class, him);
        assertEquals("阿木", text(profile, R.id.my_name));
        assertEquals("8.5km", text(profile, R.id.user_distance));
        assertEquals("约会范围：北京", text(profile, R.id.appointed_address));
        assertEquals("未认证", text(profile, R.id.is_auth));
        // No photo of his carries a mask label.
        assertEquals("||", masks(profile));
        // He has no appointment yet, so the placeholder is shown and the appointment layout is
        // hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.no_appointment).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layout).getVisibility());
        // Both buttons start a screen that carries his id as "memberId".
        for (int id : new int[]{R.id.ta_appointment, R.id.complaint}) {
            click(profile, id);
            assertEquals(him.id, nextStarted(profile).getStringExtra("memberId"));
        }

        // An appointment is added to the store, and a fresh profile is opened to show it.
        Engagement e = new Engagement();
        e.id = backend().store().newId();
        e.memberId = him.id;
        e.createTime = System.currentTimeMillis();
        e.engagementTime = "2026-12-12";
        e.timeSlot = "3";
        e.content = "周末一起看电影";
        backend().store().engagements.add(e);
        MalePersonalDetailActivity again = profile(MalePersonalDetailActivity.class, him);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout).getVisibility());
        assertEquals("周末一起看电影", text(again, R.id.appoint_content_text));
        // Worked example: timeSlot "3" with date "2026-12-12" is shown as "约会时间：2026-12-12 晚上".
        assertEquals("约会时间：2026-12-12 晚上", text(again, R.id.appoint_time));
    }

    @Test
    public void womenNotAuthenticatedAreLimitedPerDay() {
        Member me = person("2", "小雨");
        me.authenticationStatus = "0";
        login(me);
        UserInfoUtil.setAuthenticationStatus("0");
        // Seven views already used plus this one gives the "8" in the dialog message, out of a
        // limit of 10.
        used(me, "profile", 7);
        profile(MalePersonalDetailActivity.class, person("1", "阿木"));
        assertEquals("非认证用户每天可查看10次,您已经查看8次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With all 10 views used, the profile is refused: the name stays empty and a dialog offers
        // authentication.
        used(me, "profile", 10);
        MalePersonalDetailActivity refused = profile(MalePersonalDetailActivity.class, person("1", "阿杰"));
        assertEquals("非认证用户每天只能查看10位男士的主页，认证后可查看更多", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(refused, R.id.my_name));
        // The positive button opens the authentication screen and closes the refused profile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(refused).getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void contactsAndChatNeedHerProfileFilledAndTheDailyNumber() {
        // She is created with member rather than person, and her first click on contacts is
        // refused until her profile is filled.
        Member him = person("1", "阿木"), me = member("2", "新人");
        login(me);
        MalePersonalDetailActivity profile = profile(MalePersonalDetailActivity.class, him);
        click(profile, R.id.contact_info);
        waitFor(() -> "完善信息后可以聊天/查看联系方式哦~".equals(lastToast()));

        // Filling birthday, career, tryst range and WeChat lets the same click open the contact
        // dialog, which shows his QQ.
        me.birthday = "22";
        me.careerOrientation = "学生";
        me.trystRange = "北京";
        me.weixin = "xinren";
        click(profile, R.id.contact_info);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.copy_qq) != null);
        assertEquals("QQ:12345", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qq)).getText().toString());

        click(profile, R.id.private_chat);
        // The private chat opens a P2P session with him.
        waitFor(() -> NimUIKit.getP2PSessions().contains(him.id));
        Member other = person("1", "阿杰");
        // With 5 uses recorded, both the contact and chat quota is spent, so chatting with another
        // man is refused and no session opens.
        used(me, "contact", 5);
        MalePersonalDetailActivity full = profile(MalePersonalDetailActivity.class, other);
        click(full, R.id.private_chat);
        waitFor(() -> "今天查看联系方式和私聊的次数已用完".equals(lastToast()));
        assertFalse(NimUIKit.getP2PSessions().contains(other.id));
    }

    @Test
    public void rewardFromThePreviewPaysAndShowsThePhotos() {
        Member him = person("1", "阿木"), me = person("2", "小雨");
        // One diary has a type "2" photo and one a type "3" photo, giving the two masks asserted
        // below.
        Diary burn = diary(him, "只给你看", "2", 1);
        Diary paid = diary(him, "付费", "3", 1);
        login(me);
        recharged(me);
        MalePersonalDetailActivity profile = profile(MalePersonalDetailActivity.class, him);
        // A second profile screen is opened and then destroyed, so the test can later check that a
        // destroyed screen starts nothing when the payment is made.
        ActivityController<MalePersonalDetailActivity> closed = Robolectric.buildActivity(MalePersonalDetailActivity.class,
                new Intent(profile, MalePersonalDetailActivity.class).putExtra("id", him.id)).setup();
        settle();
        closed.pause().stop().destroy();
        assertEquals("付费查看|阅后即焚|", masks(profile));
        // Tapping the paid photo opens the pay dialog.
        tapPhoto(profile, 0);
        settle();
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("PayDialog"));

        // Tapping the burn photo starts a preview with GENDER 1.
        tapPhoto(profile, 1);
        Intent started = started(profile);
        assertEquals(1, started.getIntExtra("GENDER", 0));
        TaImagePreviewActivity preview = preview(started);
        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(0);
        waitFor(() -> "打赏5元可见".equals(((TextView) page(preview).findViewById(R.id.money)).getText().toString()));
        // Paying from the preview closes it and makes the live profile start the recharge screen.
        // The intent carries the paid diary's id, the amount "5" and position 0.
        page(preview).findViewById(R.id.pay_money).performClick();
        assertTrue(preview.isFinishing());
        Intent pay = started(profile);
        assertNull(nextStarted(closed.get()));
        assertEquals(TaGuoDongRechargeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(paid.id, pay.getStringExtra("DiaryId"));
        assertEquals("5", pay.getStringExtra("Money"));
        assertEquals(0, pay.getIntExtra("Position", -1));
        click(open(TaGuoDongRechargeActivity.class, pay), R.id.pay);
        // The payment is completed through PayScreensBase, which settles it and shows its toast.
        PayScreensBase.pay(2);
        PayScreensBase.toast("支付成功");
        // After the payment the paid photo loses its mask, and both members' commision values are
        // checked.
        waitFor(() -> "|阅后即焚|".equals(masks(profile)));
        assertEquals("5", him.commision);
        assertEquals("27", me.commision);

        // lifting the finger before the time runs out burns the photo too
        tapPhoto(profile, 1);
        // A press and release on the mask burns the photo, and her id is recorded on the burnt
        // image.
        View mask = page(preview(started(profile))).findViewById(R.id.mask_view);
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> "|已焚毁|".equals(masks(profile)));
        assertTrue(burn.imgs.get(0).burntBy.contains(me.id));
    }

    @Test
    public void avatarOpensTheLargePreviewAndUnlockedDiariesShowPlain() {
        Member him = person("1", "阿木");
        login(person("2", "小雨"));
        MalePersonalDetailActivity profile = profile(MalePersonalDetailActivity.class, him);
        // The avatar opens the large preview with exactly one page.
        click(profile, R.id.my_head);
        Intent large = nextStarted(profile);
        assertEquals(ImagePreviewActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(1, ((ViewPager) preview(large).findViewById(R.id.viewPager)).getAdapter().getCount());

        // A burn image with status "1" in a diary marked unlocked with "2" must show without its
        // mask.
        ImageInfo burn = new ImageInfo();
        burn.setThumbnailUrl("http://cjhz-app.oss-cn-beijing.aliyuncs.com/image/x.jpg");
        burn.setImageType("2");
        burn.setStatus("1");
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(burn);
        Bundle extras = new Bundle();
        extras.putSerializable("IMAGE_INFO", images);
        extras.putString("DIARY_UNLOCK", "2");
        ImagePreviewActivity unlocked = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(profile, ImagePreviewActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> page(unlocked) != null);
        assertEquals(View.GONE, page(unlocked).findViewById(R.id.mask_view).getVisibility());
    }
}
