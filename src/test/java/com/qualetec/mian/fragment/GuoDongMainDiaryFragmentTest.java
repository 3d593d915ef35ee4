/*
 * Exercises the diary feed on tab 1 of the main screen against the backend store. Before each test
 * the store's diaries are cleared; each test then seeds members and diaries and opens the tab
 * through openTab. It drives rows, the popup behind a row's comment button, dialog fragments found
 * by tag and the image preview. Checks read both the rows' text and the store, covering paging and
 * filters, likes and comments, and comments whose dialog or app goes away before the reply. They
 * also cover publishing, burn-after-reading photos and paid photos.
 */
package com.qualetec.mian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.DiaryDetailActivity;
import com.qualetec.mian.activity.MainActivity;
import com.qualetec.mian.activity.PayScreensBase;
import com.qualetec.mian.activity.ProfileTestBase;
import com.qualetec.mian.activity.PublishDiaryActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuoDongMainDiaryFragmentTest extends ProfileTestBase {

    /**
     * The main screen from the latest openTab or, in one test, built by hand; all the lookups
     * below search it.
     */
    private MainActivity main;

    /** The feed shows every member's diaries: only this test's. */
    @Before
    public void emptyFeed() {
        backend().store().diaries.clear();
    }

    /** Tab 1 of the main screen, once its first page has arrived. */
    private View openTab(Member member) {
        login(member);
        main = open(MainActivity.class, new Intent().putExtra("Position", 1));
        // fragment() stays null until the diary tab is attached, so the wait polls instead of
        // failing.
        waitFor(() -> fragment() != null && fragment().getView() != null);
        settle();
        return fragment().getView();
    }

    private Fragment fragment() {
        // Returns the first attached GuoDongMainDiaryFragment among the activity's fragments, or
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuoDongMainDiaryFragment) {
                return f;
            }
        }
        return null;
    }

    private ZRecyclerView list() {
        return fragment().getView().findViewById(R.id.diary_recyclerview);
    }

    private int rows() {
        return rows(list());
    }

    private DialogFragment dialog(String tag) {
        // Settling lets a just-requested dialog commit before the lookup; an unknown tag gives
        // null.
        settle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void feedPagesFiltersAndOpensDetail() {
        Member her = member("2", "甜甜"), him = member("1", "小李"), other = member("1", "老王"), me = member("1", "我");
        Diary his = diary(him, "男生日记", "1", 0);
        diary(other, "老王日记", "1", 0);
        Diary latest = null;
        for (int i = 1; i <= 11; i++) {
            latest = diary(her, "日记" + i, "1", 0);
        }
        // The latest diary gets two type "2" purchase records and his gets one, and the counts
        // shown follow the number of records: "2人打赏了" and "1人打赏了".
        for (Diary rewarded : new Diary[]{latest, latest, his}) {
            backend().store().purchases.add(java.util.Map.of("memberId", other.id, "type", "2", "id", rewarded.id));
        }
        View tab = openTab(me);
        // Thirteen diaries load ten at a time; scrolling to row 9 brings the last three, with his,
        // the first created, at row 12.
        waitFor(() -> rows() == 10);
        assertEquals("日记11", text(row(list(), 0), R.id.diary_words));
        assertEquals("8.5km", text(row(list(), 0), R.id.user_distance));
        assertEquals("2人打赏了", text(row(list(), 0), R.id.reward_count));
        list().getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows() == 13);
        assertEquals("男生日记", text(row(list(), 12), R.id.diary_words));

        tab.findViewById(R.id.filter).performClick();
        View filter = dialog("DiaryFilterDialog").getView();
        // Male leaves his and the other man's diary; once he is followed, the attention filter
        // leaves only his.
        filter.findViewById(R.id.male).performClick();
        filter.findViewById(R.id.okButton).performClick();
        waitFor(() -> rows() == 2);

        backend().store().followed(me.id).add(him.id);
        tab.findViewById(R.id.filter).performClick();
        filter = dialog("DiaryFilterDialog").getView();
        filter.findViewById(R.id.attention).performClick();
        filter.findViewById(R.id.okButton).performClick();
        waitFor(() -> rows() == 1);
        assertEquals("男生日记", text(row(list(), 0), R.id.diary_words));
        assertEquals("1人打赏了", text(row(list(), 0), R.id.reward_count));

        row(list(), 0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the id of the first stored diary, which is his.
        assertEquals(backend().store().diaries.get(0).id, detail.getStringExtra("diaryId"));
    }

    @Test
    public void likeCommentReplyAndDeleteFromTheFeed() {
        Member her = member("2", "阿紫"), me = member("1", "阿飞");
        Diary hers = diary(her, "她的日记", "1", 0);
        comment(hers, her, "", "欢迎");
        Diary mine = diary(me, "我的日记", "1", 0);
        View tab = openTab(me);
        waitFor(() -> rows() == 2);

        row(list(), 1).findViewById(R.id.comment).performClick();
        // A row's comment button opens a popup window with the like and comment actions, found as
        // the app's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.i_thumbs_up).performClick();
        // The like shows his name on her row and adds one laud in the store.
        waitFor(() -> "阿飞".equals(text(row(list(), 1), R.id.thumbs_up_users)));
        assertEquals(1, hers.lauds.size());

        row(list(), 1).findViewById(R.id.comment).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.i_comment).performClick();
        DialogFragment comment = dialog("CommentDiaryDialog");
        ((EditText) comment.getView().findViewById(R.id.comment_content_dialog)).setText("写得好");
        comment.getView().findViewById(R.id.commit_comment).performClick();
        waitFor(() -> comments(row(list(), 1)).equals("阿紫:欢迎|阿飞:写得好|"));

        // Tapping her comment opens the reply dialog, and the reply becomes the third stored
        // comment.
        tapComment(row(list(), 1), 0);
        comment = dialog("CommentDiaryDialog");
        ((EditText) comment.getView().findViewById(R.id.comment_content_dialog)).setText("谢谢邀请");
        comment.getView().findViewById(R.id.commit_comment).performClick();
        waitFor(() -> comments(row(list(), 1)).endsWith("阿飞回复阿紫:谢谢邀请|"));
        assertEquals(3, hers.comments.size());

        // Tapping his own comment raises a confirm dialog tagged "DialogFragment", whose okButton
        // deletes it.
        tapComment(row(list(), 1), 1);
        dialog("DialogFragment").getView().findViewById(R.id.okButton).performClick();
        waitFor(() -> hers.comments.size() == 2);
        waitFor(() -> !comments(row(list(), 1)).contains("写得好"));

        // Delete is hidden on her row; on his own row 0 it deletes his diary from the list and the
        // store, leaving hers.
        assertEquals(View.GONE, row(list(), 1).findViewById(R.id.delete).getVisibility());
        row(list(), 0).findViewById(R.id.delete).performClick();
        dialog("DialogFragment").getView().findViewById(R.id.okButton).performClick();
        waitFor(() -> rows() == 1);
        assertTrue(!backend().store().diaries.contains(mine));
        assertEquals("她的日记", text(row(list(), 0), R.id.diary_words));
    }

    @Test
    public void aCommentDialogClosedBeforeItsReplyLeavesTheCommentShown() throws Exception {
        Member her = member("2", "小白"), me = member("1", "阿黑");
        Diary hers = diary(her, "她的日记", "1", 0);
        openTab(me);
        waitFor(() -> rows() == 1);
        row(list(), 0).findViewById(R.id.comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.i_comment).performClick();
        DialogFragment comment = dialog("CommentDiaryDialog");
        // She closes the dialog before the comment's reply.
        sendComment(comment, "晚安", () -> {
            // Closes the dialog and runs the main looper while the comment is still waiting for
            // its reply.
            comment.getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        });
        waitFor(() -> comments(row(list(), 0)).equals("阿黑:晚安|"));
        // The store holds one comment, so no duplicate was posted.
        assertEquals(1, hers.comments.size());
    }

    @Test
    public void aCommentAnsweredWhileTheAppIsAwayIsShownOnReturn() throws Exception {
        Member her = member("2", "小青"), me = member("1", "阿白");
        Diary hers = diary(her, "她的日记", "1", 0);
        login(me);
        // Built through its controller so the test can pause and stop it, then start and resume
        // it.
        ActivityController<MainActivity> away = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Position", 1)).setup();
        main = away.get();
        waitFor(() -> fragment() != null && fragment().getView() != null && rows() == 1);
        row(list(), 0).findViewById(R.id.comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.i_comment).performClick();
        DialogFragment comment = dialog("CommentDiaryDialog");
        // He switches to another app before the comment's reply.
        sendComment(comment, "早安", () -> away.pause().stop());
        waitFor(() -> hers.comments.size() == 1);
        // The reply is handled and the looper settled while the screen is stopped, so the row must
        // show the comment after resuming.
        awaitReplies();
        settle();
        away.start().resume();
        waitFor(() -> comments(row(list(), 0)).equals("阿白:早安|"));
    }

    @Test
    public void publishFromTheTabShowsTheNewDiary() {
        Member me = member("2", "米米");
        View tab = openTab(me);
        tab.findViewById(R.id.publish).performClick();
        Intent start = nextStarted(main);
        // The publish screen is built from the captured intent; the new diary appears only after
        // its result is delivered to the main screen.
        PublishDiaryActivity publish = Robolectric.buildActivity(PublishDiaryActivity.class, start).setup().get();
        type(publish, R.id.diary_content, "米米的第一篇日记");
        publish.getToolBarRightBtn().performClick();
        waitFor(publish::isFinishing);
        shadowOf(main).receiveResult(start, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor(() -> rows() == 1);
        assertEquals("米米的第一篇日记", text(row(list(), 0), R.id.diary_words));
    }

    @Test
    public void aPhotoBurntInThePreviewStaysBurnt() {
        Member her = member("2", "晓晓"), me = member("1", "看客");
        Diary diary = diary(her, "阅后即焚", "2", 1);
        openTab(me);
        // A one-element array lets the anonymous receiver count broadcasts of the diary update
        // action.
        int[] burns = {0};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                burns[0]++;
            }
        }, new IntentFilter("android.intent.action.update.diary"));
        waitFor(() -> rows() == 1);
        assertEquals("阅后即焚", text(row(list(), 0), R.id.single_img_des));
        row(list(), 0).findViewById(R.id.single_img).performClick();
        TaImagePreviewActivity preview = preview(started(main));
        holdUntilBurnt(preview);
        // the finger lifts only after the time ran out: the photo is burnt once
        page(preview).findViewById(R.id.mask_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The burn is recorded in the store for this viewer, the row shows the burnt label, and
        // one update broadcast is counted.
        waitFor(() -> diary.imgs.get(0).burntBy.contains(me.id));
        waitFor(() -> "已焚毁".equals(text(row(list(), 0), R.id.single_img_des)));
        settle();
        assertEquals(1, burns[0]);
    }

    @Test
    public void photosWithoutAThumbnailShowInTheFeed() {
        Member her = member("2", "小雪"), me = member("1", "大壮");
        // The first of the two images has an empty thumbnail path, and the grid still shows both.
        diary(her, "两张照片", "1", 2).imgs.get(0).img = "";
        openTab(me);
        waitFor(() -> rows() == 1);
        assertEquals(2, ((GridView) row(list(), 0).findViewById(R.id.my_gridview)).getChildCount());
    }

    @Test
    public void paidPhotoInTheFeedIsBoughtFromItsPreview() {
        Member her = member("2", "小雨"), me = member("1", "阿木");
        diary(her, "付费", "3", 1);
        // The balance of 10 is set on the backend member and the local copy before the tab opens.
        me.commision = "10";
        UserInfoUtil.setCommision("10");
        openTab(me);
        waitFor(() -> rows() == 1);
        row(list(), 0).findViewById(R.id.single_img).performClick();
        TaImagePreviewActivity preview = preview(started(main));
        page(preview).findViewById(R.id.pay_money).performClick();
        // The first attempt is unpaid and fails; the second succeeds, hides the mask and leaves
        // him and her with 5 each.
        PayScreensBase.pay(1);
        PayScreensBase.toast("支付未完成，订单未付款");
        page(preview).findViewById(R.id.pay_money).performClick();
        PayScreensBase.pay(2);
        PayScreensBase.toast("支付成功");
        waitFor(() -> page(preview).findViewById(R.id.mask_view).getVisibility() == View.GONE);
        assertEquals("5", me.commision);
        assertEquals("5", her.commision);
        settle();
        row(list(), 0).findViewById(R.id.single_img).performClick();
        // A fresh preview of the same photo keeps the mask hidden, so the purchase lasts beyond
        // the first preview.
        TaImagePreviewActivity again = preview(started(main));
        assertEquals(View.GONE, page(again).findViewById(R.id.mask_view).getVisibility());
    }
}
