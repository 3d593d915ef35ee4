/*
 * Exercises the appointment tab, position 2 of the main screen. It covers the engagement list and
 * its filter dialog, publishing, signing up, likes and comments, and the other two pages of recent
 * contacts and follows. Each test seeds members and engagements straight into the backend store,
 * logs in through openTab and waits for the list to load. It then taps rows and dialog buttons and
 * checks both the rows' text and the store. Every helper reads main, so none of them work before
 * the first openTab, and lists load ten rows at a time, with scrolling to the last shown row
 * loading the next page.
 */
package com.qualetec.mian.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AppointmentTestBase;
import com.qualetec.mian.activity.AuthenticationActivity;
import com.qualetec.mian.activity.FemalePersonalDetailActivity;
import com.qualetec.mian.activity.MainActivity;
import com.qualetec.mian.activity.MyAccountActivity;
import com.qualetec.mian.activity.PublishAppointmentActivity;
import com.qualetec.server.Engagement;
import com.qualetec.server.Member;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuoDongMainAppointmentFragmentTest extends AppointmentTestBase {

    /**
     * The main screen opened by the latest openTab; each login replaces it.
     */
    private MainActivity main;

    /** Tab 2 of the main screen, once the appointment list has arrived. */
    private void openTab(Member member) {
        login(member);
        main = open(MainActivity.class, new Intent().putExtra("Position", 2));
        // page returns null until the child fragment is attached, so the wait keeps polling
        // instead of failing.
        waitFor(() -> page(GuoDongMainAppointOneFragment.class) != null && page(GuoDongMainAppointOneFragment.class).getView() != null);
        settle();
    }

    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The pages are child fragments of the appointment tab, not of the activity, so the
            // search goes one level down.
            if (tab instanceof GuoDongMainAppointmentFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        return cls.cast(f);
                    }
                }
            }
        }
        // Null means not attached yet; the wait in openTab relies on this instead of an exception.
        return null;
    }

    private ZRecyclerView list() {
        return page(GuoDongMainAppointOneFragment.class).getView().findViewById(R.id.appoint_recyclerview);
    }

    private View row(int i) {
        return row(list(), i);
    }

    private void tap(int i, int id) {
        row(i).findViewById(id).performClick();
    }

    private View dialog(String tag) {
        // Settling first lets a dialog that was just requested commit before the tag lookup; an
        // unknown tag ends in a NullPointerException on the cast null.
        settle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void listPagesAndFilters() {
        Member her = member("2", "小美"), him = member("1", "阿强"), me = member("1", "我");
        Engagement tennis = engagement(him, "打网球");
        // Moving it one day earlier (86,400,000 ms) makes it the oldest of the twelve, so it shows
        // last, on the second page.
        tennis.createTime -= 86400000L;
        for (int i = 1; i <= 11; i++) {
            engagement(her, "约会" + i);
        }
        openTab(me);
        // The first page holds ten rows, from 约会11 down to 约会2.
        waitFor(() -> rows(list()) == 10);
        assertEquals("约会11", text(row(0), R.id.appoint_content_text));
        // The expected text is built from today's date, so the check holds on any day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("约会时间：" + today + " 晚上,北京", text(row(0), R.id.appoint_time));
        // Scrolling to row 9, the last loaded one, requests the next page and brings the count to
        // 12.
        list().getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows(list()) == 12);
        assertEquals("打网球", text(row(11), R.id.appoint_content_text));

        page(GuoDongMainAppointOneFragment.class).getView().findViewById(R.id.filter).performClick();
        View filter = dialog("AppointmentFilterDialog");
        // Choosing male leaves only the engagement posted by the member created with "1".
        filter.findViewById(R.id.male).performClick();
        filter.findViewById(R.id.okButton).performClick();
        waitFor(() -> rows(list()) == 1);
        assertEquals("打网球", text(row(0), R.id.appoint_content_text));
        // The publish time is his shifted createTime formatted to the minute.
        assertEquals("发布时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tennis.createTime)), text(row(0), R.id.publish_time));
    }

    @Test
    public void publishFromTheTabShowsInTheList() throws Exception {
        Member me = member("2", "米粒");
        // A file in the public pictures folder gives the picker one item, and its bytes "p.jpg"
        // let the uploaded object be matched at the end.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "p.jpg"))) {
            out.write("p.jpg".getBytes());
        }
        openTab(me);
        page(GuoDongMainAppointOneFragment.class).getView().findViewById(R.id.publish).performClick();
        Intent start = nextStarted(main);
        // The publish screen is built from the captured intent rather than started by the
        // framework.
        PublishAppointmentActivity publish = Robolectric.buildActivity(PublishAppointmentActivity.class, start).setup().get();
        click(publish, R.id.choose_time);
        settle();
        View time = ((DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("ChooseAppointmentTimeDialog")).getView();
        time.findViewById(R.id.afternoon).performClick();
        time.findViewById(R.id.okButton).performClick();
        assertEquals("下午", ((ZKeyValueView) publish.findViewById(R.id.choose_time)).getValueText());
        click(publish, R.id.choose_city);
        Dialog city = ShadowDialog.getLatestDialog();
        ((ListView) city.findViewById(R.id.lv_province)).performItemClick(null, 10, 10);
        ((ListView) city.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        // Province item 10 and its first city produce the "南京市" suffix checked on the new row.
        city.findViewById(R.id.tv_determine).performClick();
        type(publish, R.id.appoint_content, "周末一起看展");
        GridView grid = publish.findViewById(R.id.image_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo).performClick();
        Intent pick = nextStarted(publish);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        // Returning the picker's result to the publish screen adds the chosen image before
        // submitting.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        publish.getToolBarRightBtn().performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", lastToast());
        // The new row is awaited only after the publish result has been delivered to the main
        // screen.
        shadowOf(main).receiveResult(start, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor(() -> rows(list()) == 1);
        assertTrue(text(row(0), R.id.appoint_time).endsWith(" 下午,南京市"));
        assertEquals("周末一起看展", text(row(0), R.id.appoint_content_text));
        Engagement e = backend().store().engagements.get(0);
        // Choosing the afternoon slot is expected to be stored as timeSlot "4".
        assertEquals("4", e.timeSlot);
        // The first image key of the stored engagement maps to bytes equal to the file written
        // above.
        assertEquals("p.jpg", new String(backend().store().objects.get(e.images.get(0))));
    }

    @Test
    public void signUpThenTheAuthorSeesWhoAndEndsIt() {
        Member her = member("2", "小雪"), him = member("1", "大伟");
        // Authentication is set on the backend member before login, so she signs up without any
        // dialog.
        her.authenticationStatus = "2";
        Engagement e = engagement(him, "喝咖啡");
        openTab(her);
        waitFor(() -> rows(list()) == 1);
        assertEquals("我要报名", text(row(0), R.id.end_sign_up));
        tap(0, R.id.end_sign_up);
        waitFor(() -> "已报名".equals(text(row(0), R.id.end_sign_up)));
        assertEquals("报名成功", lastToast());
        assertEquals("查看报名(1)", text(row(0), R.id.watch_sign_up));
        // The author is notified by name, and her row now reads signed up with a count of 1.
        assertEquals("小雪报名了你的约会", lastNotice());

        // As the author, the same end_sign_up view acts on his own engagement and ends its
        // sign-up.
        openTab(him);
        waitFor(() -> rows(list()) == 1);
        tap(0, R.id.watch_sign_up);
        waitFor(() -> "报名列表".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The sign-up list is the first child of the alert dialog's custom view.
        RecyclerView signed = (RecyclerView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("小雪", text(row(signed, 0), R.id.user_name));
        row(signed, 0).findViewById(R.id.user_head).performClick();
        Intent profile = nextStarted(main);
        assertEquals(FemalePersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.id, profile.getStringExtra("id"));
        // The list dialog is dismissed before the next tap on the row.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        tap(0, R.id.end_sign_up);
        // The test waits on the backend flag, then expects the toast and a button that can no
        // longer be clicked.
        waitFor(() -> e.ended);
        settle();
        assertEquals("已结束报名", lastToast());
        assertFalse(row(0).findViewById(R.id.end_sign_up).isClickable());
    }

    @Test
    public void signUpRulesAndTheirDialogs() {
        Member her = member("2", "阿兰"), him = member("1", "阿杰");
        Engagement late = engagement(him, "吃火锅");
        engagement(him, "昨天的约会").engagementTime = "2020-01-01";
        openTab(her);
        // Overrides the local status after login, so the next sign-up tap meets the authentication
        // check and its confirm starts the authentication screen.
        UserInfoUtil.setAuthenticationStatus("0");
        waitFor(() -> rows(list()) == 2);
        assertEquals(View.GONE, row(0).findViewById(R.id.appoint_type).getVisibility());
        tap(1, R.id.end_sign_up);
        confirm("认证后才能报名约会");
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        UserInfoUtil.setAuthenticationStatus("2");
        her.authenticationStatus = "2";
        // Both statuses now allow signing up, so the only block left is the date: a past date
        // gives the expired toast and no enrolment.
        late.engagementTime = "2020-01-02";
        tap(1, R.id.end_sign_up);
        waitFor(() -> "约会已经过期".equals(lastToast()));
        assertTrue(late.enrolls.isEmpty());

        // Dating it today removes the expiry block before the third check.
        late.engagementTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Engagement hers = engagement(her, "逛公园");
        // A different male member sees three rows with hers newest at row 0; signing up asks for
        // membership, starts the account screen and leaves her engagement without enrolments.
        openTab(member("1", "小刚"));
        waitFor(() -> rows(list()) == 3);
        tap(0, R.id.end_sign_up);
        confirm("成为会员才能报名约会");
        assertEquals(MyAccountActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(hers.enrolls.isEmpty());
    }

    @Test
    public void likeOnceAndDeleteOwn() {
        Member her = member("2", "晴晴"), me = member("1", "阿亮");
        Engagement hers = engagement(her, "看电影");
        Engagement mine = engagement(me, "爬山");
        openTab(me);
        waitFor(() -> rows(list()) == 2);
        // Row 1 is her engagement, below his own newer one; liking it updates the count and
        // notifies her.
        tap(1, R.id.i_thumbs_up);
        waitFor(() -> "1".equals(text(row(1), R.id.thumbs_up_count)));
        assertEquals("阿亮赞了你的约会", lastNotice());
        // A second like is refused with a toast and the store still holds one laud.
        tap(1, R.id.i_thumbs_up);
        assertEquals("已经点赞，不能重复点赞", lastToast());
        assertEquals(1, hers.lauds.size());

        // Delete is hidden on others' rows; on his own row 0 it asks for confirmation, then
        // removes the engagement from the list and the store.
        assertEquals(View.GONE, row(1).findViewById(R.id.delete).getVisibility());
        tap(0, R.id.delete);
        confirm("确定删除这条约会吗？");
        waitFor(() -> rows(list()) == 1);
        assertFalse(backend().store().engagements.contains(mine));
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        Member her = member("2", "阿紫"), me = member("1", "阿飞");
        Engagement hers = engagement(her, "去海边");
        // A comment placed directly in the store, so the row starts with her line before his own.
        Engagement.Comment welcome = new Engagement.Comment();
        welcome.id = backend().store().newId();
        welcome.memberId = her.id;
        welcome.content = "欢迎";
        hers.comments.add(welcome);
        openTab(me);
        waitFor(() -> rows(list()) == 1);
        tap(0, R.id.i_comment);
        View comment = dialog("CommentAppointDialog");
        ((EditText) comment.findViewById(R.id.comment_content_dialog)).setText("算我一个");
        comment.findViewById(R.id.commit_comment).performClick();
        // The joined text lists each comment as name:content followed by "|", in order.
        waitFor(() -> comments(row(0)).equals("阿紫:欢迎|阿飞:算我一个|"));
        assertEquals("阿飞评论了你的约会：算我一个", lastNotice());

        // Tapping someone else's comment opens a reply dialog whose hint names that author.
        tapComment(row(0), 0);
        comment = dialog("CommentAppointDialog");
        assertEquals("回复阿紫:", ((EditText) comment.findViewById(R.id.comment_content_dialog)).getHint().toString());
        ((EditText) comment.findViewById(R.id.comment_content_dialog)).setText("几点出发");
        comment.findViewById(R.id.commit_comment).performClick();
        waitFor(() -> comments(row(0)).endsWith("阿飞回复阿紫:几点出发|"));
        // The reply is stored third, with pid set to the id of the comment it answers.
        assertEquals(welcome.id, hers.comments.get(2).pid);

        // Tapping his own comment at index 1 asks to delete it instead of replying; the store
        // drops back to two and the reply stays.
        tapComment(row(0), 1);
        confirm("确定删除这条评论吗？");
        waitFor(() -> hers.comments.size() == 2);
        waitFor(() -> comments(row(0)).equals("阿紫:欢迎|阿飞回复阿紫:几点出发|"));
    }

    @Test
    public void aCommentByAMemberWithoutANameIsListed() {
        Member her = member("2", "阿紫"), nameless = member("1", null), me = member("1", "阿飞");
        Engagement hers = engagement(her, "去海边");
        Engagement.Comment hello = new Engagement.Comment();
        hello.id = backend().store().newId();
        hello.memberId = nameless.id;
        hello.content = "你好";
        hers.comments.add(hello);
        openTab(me);
        waitFor(() -> rows(list()) == 1);
        // A member with a null name still gets the comment listed, with nothing before the colon.
        assertEquals(":你好|", comments(row(0)));
    }

    @Test
    public void aCommentDialogClosedBeforeItsReplyLeavesTheCommentShown() throws Exception {
        Member her = member("2", "小桃"), me = member("1", "阿松");
        Engagement hers = engagement(her, "去爬山");
        openTab(me);
        waitFor(() -> rows(list()) == 1);
        tap(0, R.id.i_comment);
        dialog("CommentAppointDialog");
        DialogFragment comment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommentAppointDialog");
        // He closes the dialog before the comment's reply.
        sendComment(comment, "带上我", () -> {
            // Runs before the reply: back dismisses the dialog, and idling the main looper
            // performs that dismissal at once.
            comment.getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The comment still shows once the reply arrives, and the store holds one, not a
        // duplicate.
        waitFor(() -> comments(row(0)).equals("阿松:带上我|"));
        assertEquals(1, hers.comments.size());
    }

    @Test
    public void aFailedLoadMoreOfFollowsKeepsTheShownOnes() throws Exception {
        Member me = member("1", "阿成");
        for (int i = 1; i <= 11; i++) {
            // Eleven follows make a first page of ten with one left to load.
            backend().store().followed(me.id).add(member("2", "关注" + i).id);
        }
        openTab(me);
        ((ViewPager) main.findViewById(R.id.appoint_pager)).setCurrentItem(2);
        // The follows page sits at pager index 2.
        ZRecyclerView follows = page(GuoDongMainAppointThreeFragment.class).getView().findViewById(R.id.audio_recyclerview);
        waitFor(() -> rows(follows) == 10);
        // With the network off, loading the next page fails with the connection toast, and the ten
        // rows already shown remain.
        offline(() -> {
            follows.getRecyclerView().scrollToPosition(9);
            waitFor(() -> "网络连接失败，请稍后重试".equals(lastToast()));
            settle();
        });
        assertEquals(10, rows(follows));
    }

    @Test
    public void otherPagesRecentContactsAndFollows() {
        Member her = member("2", "琳琳"), him = member("1", "老周"), me = member("1", "小陈");
        backend().store().followed(me.id).add(her.id);
        backend().store().followed(me.id).add(him.id);
        login(me);
        // A first MainActivity is set up and fully destroyed before the one under test, so the tab
        // checked below belongs to a second instance.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Position", 2)).setup();
        settle();
        closed.pause().stop().destroy();
        // Clearing the sessions and then starting one with her makes her item 0 of the recent
        // contacts.
        NimUIKit.getP2PSessions().clear();
        NimUIKit.startP2PSession(null, her.id, null);
        openTab(me);
        ListView recent = (ListView) page(GuoDongMainAppointTwoFragment.class).getChildFragmentManager()
                .findFragmentById(R.id.recent_contacts_fragment).getView();
        assertEquals(her.id, recent.getItemAtPosition(0));
        recent.performItemClick(null, 0, 0);
        // Clicking her contact starts another P2P session; after settling, the count is two.
        waitFor(() -> NimUIKit.getP2PSessions().size() > 1);
        settle();
        assertEquals(2, NimUIKit.getP2PSessions().size());

        ((ViewPager) main.findViewById(R.id.appoint_pager)).setCurrentItem(2);
        ZRecyclerView follows = page(GuoDongMainAppointThreeFragment.class).getView().findViewById(R.id.audio_recyclerview);
        waitFor(() -> rows(follows) == 2);
        // Row 1 is the male follow: a male viewer gets a toast there, while her row 0 opens her
        // profile with her id.
        row(follows, 1).performClick();
        assertEquals("男士无法查看其他男士的详情", lastToast());
        row(follows, 0).performClick();
        Intent profile = nextStarted(main);
        assertEquals(FemalePersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.id, profile.getStringExtra("id"));

        // Unliking removes the follow from both the list and the store.
        row(follows, 0).findViewById(R.id.is_like).performClick();
        waitFor(() -> rows(follows) == 1);
        assertEquals("已取消关注", lastToast());
        assertFalse(backend().store().followed(me.id).contains(her.id));
        // The changed longitude shows up only after a pull to refresh reloads the list.
        him.longitude = "116.50";
        follows.refreshWithPull();
        waitFor(() -> "8.5km".equals(text(row(follows, 0), R.id.user_distance)));
    }
}
