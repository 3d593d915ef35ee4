/*
 * Exercises the diary detail screen: what it shows of the author, photos, likes and comments, and
 * how liking, commenting, replying and deleting change the backend store. Members, diaries and
 * comments are put into the store with the DiaryTestBase helpers before the screen opens.
 * openDetail waits until the diary text is shown before any check. Popup actions go through the
 * comment icon's PopupWindow. Comment entry goes through a DialogFragment found by its tag, whose
 * field and send button are driven directly.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.qualetec.R;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiaryDetailActivityTest extends DiaryTestBase {

    /**
     * Waits for the diary's own text to appear, since loading is asynchronous and the other views
     * are still blank before it.
     */
    private static DiaryDetailActivity openDetail(Diary diary) {
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, new Intent().putExtra("diaryId", diary.id));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.diary_words).equals(diary.content));
        return detail;
    }

    private static View view(DiaryDetailActivity detail) {
        return detail.getWindow().getDecorView();
    }

    /** Taps the comment icon and then "赞"/"取消" (thumbs) or "评论" in the pop window. */
    private static String popup(DiaryDetailActivity detail, boolean thumbs) {
        click(detail, R.id.comment);
        // The popup is the latest one the application showed. Its like button's label is read
        // before the click, so callers can check whether it offered liking or cancelling.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String label = text(pop.getContentView(), R.id.i_thumbs_up);
        pop.getContentView().findViewById(thumbs ? R.id.i_thumbs_up : R.id.i_comment).performClick();
        // Settling lets the request started by the click finish before the caller checks the
        // result.
        settle();
        return label;
    }

    private static DialogFragment dialog(DiaryDetailActivity detail, String tag) {
        // Pending fragment transactions must run before the dialog can be found by its tag.
        settle();
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void send(DialogFragment comment, String text) {
        ((EditText) comment.getView().findViewById(R.id.comment_content_dialog)).setText(text);
        // Sends whatever text is in the field, including an empty one, so the screen's own checks
        // decide what happens.
        comment.getView().findViewById(R.id.commit_comment).performClick();
    }

    @Test
    public void showsAuthorTextPhotosWithMasksLikersAndComments() {
        // The viewer is neither the author nor the liker, so no delete button is expected and the
        // liker's name shows on its own.
        Member her = member("2", "小花"), him = member("1", "阿强"), other = member("1", "路人");
        Diary diary = diary(her, "今天去看海", "2", 3);
        Diary.Laud laud = new Diary.Laud();
        laud.memberId = other.id;
        diary.lauds.add(laud);
        Diary.Comment first = comment(diary, other, "", "真好");
        comment(diary, her, first.id, "谢谢");
        login(him);
        DiaryDetailActivity detail = openDetail(diary);
        View v = view(detail);
        assertEquals("小花", text(v, R.id.user_name));
        assertEquals("北京", text(v, R.id.user_address));
        // The viewer's login position and the diary both use latitude 39.90, with longitudes
        // 116.40 and 116.50. A tenth of a degree of longitude at that latitude is about 8.5 km.
        assertEquals("8.5km", text(v, R.id.user_distance));
        assertEquals("路人", text(v, R.id.thumbs_up_users));
        // A top-level comment shows as writer and text. A reply shows as writer, the reply word,
        // the parent comment's writer, and then its text.
        assertEquals("路人:真好|小花回复路人:谢谢|", comments(v));
        assertEquals(View.GONE, v.findViewById(R.id.delete).getVisibility());
        // Tapping the author's head opens her profile with her id.
        click(detail, R.id.user_head);
        Intent author = nextStarted(detail);
        assertEquals(FemalePersonalDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(her.id, author.getStringExtra("id"));
        GridView grid = detail.findViewById(R.id.my_gridview);
        // The grid holds one cell per image, and a diary of image type "2" masks each cell with
        // the burn-after-reading label.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("阅后即焚", text(cell, R.id.mask));
        cell.findViewById(R.id.imageview).performClick();
        Intent preview = nextStarted(detail);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives all three images, each carrying the diary's image type.
        java.util.List<?> images = (java.util.List<?>) preview.getSerializableExtra("IMAGE_INFO");
        assertEquals(3, images.size());
        assertEquals("2", ((com.lzy.ninegrid.ImageInfo) images.get(0)).getImageType());

        // a paid photo stays masked for others; the author sees the delete button
        Diary paid = diary(her, "付费的", "3", 1);
        detail = openDetail(paid);
        grid = detail.findViewById(R.id.my_gridview);
        // The cell of a type "3" diary keeps the paid mask for a viewer who has not paid.
        assertEquals("付费查看", text(grid.getAdapter().getView(0, null, grid), R.id.mask));
        login(her);
        // After logging in as the author and reopening, the delete button shows.
        assertEquals(View.VISIBLE, view(openDetail(paid)).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void photosWithoutAThumbnailShowThePlaceholder() {
        Member her = member("2", "小雪"), him = member("1", "大壮");
        Diary burn = diary(her, "两张阅后即焚", "2", 2);
        // An empty thumbnail path exercises the placeholder branch, for both a masked diary and a
        // plain one.
        burn.imgs.get(0).img = "";
        Diary plain = diary(her, "一张照片", "1", 1);
        plain.imgs.get(0).img = "";
        login(him);
        DiaryDetailActivity detail = openDetail(burn);
        GridView grid = detail.findViewById(R.id.my_gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("阅后即焚", text(cell, R.id.mask));
        cell.findViewById(R.id.imageview).performClick();
        // Opening the preview from a photo with no thumbnail must not fail.
        open(ImagePreviewActivity.class, nextStarted(detail));
        grid = openDetail(plain).findViewById(R.id.my_gridview);
        ImageView photo = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview);
        // The plain photo falls back to the vertical default drawable.
        assertEquals(R.drawable.def_vertical, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeAndUnlikeTellTheAuthor() {
        Member her = member("2", "小美"), him = member("1", "大伟");
        Diary diary = diary(her, "晒太阳", "1", 0);
        login(him);
        DiaryDetailActivity detail = openDetail(diary);
        // The first tap offers liking. The liker's name then appears, a success toast shows, one
        // laud is stored, and the author gets a notification naming the liker.
        assertEquals("赞", popup(detail, true));
        waitFor(() -> "大伟".equals(text(view(detail), R.id.thumbs_up_users)));
        assertEquals("成功", lastToast());
        assertEquals(1, diary.lauds.size());
        assertTrue(backend().store().notifications.stream().anyMatch(n -> her.id.equals(n.get("memberId")) && n.get("content").contains("大伟赞了你的日记")));

        // The same button now offers cancelling. Cancelling hides the liker line and removes the
        // laud.
        assertEquals("取消", popup(detail, true));
        waitFor(() -> view(detail).findViewById(R.id.thumbs_up_users).getVisibility() == View.GONE);
        assertEquals(0, diary.lauds.size());
    }

    @Test
    public void commentAndReplyRefuseEmptySpecialAndSensitiveText() {
        Member her = member("2", "阿兰"), him = member("1", "小刚");
        Diary diary = diary(her, "下雨了", "1", 0);
        comment(diary, her, "", "记得带伞");
        login(him);
        DiaryDetailActivity detail = openDetail(diary);
        popup(detail, false);
        DialogFragment dialog = dialog(detail, "CommentDiaryDialog");
        // Sending an empty text is refused with a toast.
        send(dialog, "");
        assertEquals("请输入评论内容", lastToast());
        EditText field = dialog.getView().findViewById(R.id.comment_content_dialog);
        // Special characters are stripped from the field as soon as they are set, with a toast,
        // before any send.
        field.setText("\uD83D\uDE00");
        assertEquals("不支持输入特殊字符", lastToast());
        assertEquals("", field.getText().toString());
        // A text containing a sensitive word is blocked by an alert naming the word, and the diary
        // keeps only its earlier comment.
        send(dialog, "一起去赌博");
        settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("赌博"));
        assertEquals(1, diary.comments.size());

        // An ordinary comment is stored, shown on screen, and sent to the author as a
        // notification.
        send(dialog, "好的");
        waitFor(() -> diary.comments.size() == 2);
        waitFor(() -> comments(view(detail)).contains("小刚:好的"));
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.get("content").equals("小刚评论了你的日记：好的")));

        // Tapping her comment opens the dialog as a reply, hinted with her name. The stored
        // reply's pid is that comment's id.
        tapComment(view(detail), 0);
        dialog = dialog(detail, "CommentDiaryDialog");
        assertEquals("回复阿兰:", ((EditText) dialog.getView().findViewById(R.id.comment_content_dialog)).getHint().toString());
        send(dialog, "收到");
        waitFor(() -> comments(view(detail)).contains("小刚回复阿兰:收到"));
        assertEquals(diary.comments.get(0).id, diary.comments.get(2).pid);
    }

    @Test
    public void deleteOwnCommentThenOwnDiary() {
        Member her = member("2", "青青"), him = member("1", "明明");
        Diary diary = diary(her, "新日记", "1", 0);
        comment(diary, him, "", "沙发");
        comment(diary, her, "", "哈哈");
        login(her);
        DiaryDetailActivity detail = openDetail(diary);
        // Tapping her own comment, at index 1, asks to delete it instead of replying. Confirming
        // leaves only his comment.
        tapComment(view(detail), 1);
        dialog(detail, "DialogFragment").getView().findViewById(R.id.okButton).performClick();
        waitFor(() -> comments(view(detail)).equals("明明:沙发|"));
        assertEquals(1, diary.comments.size());

        // Deleting the diary also asks for confirmation. It then closes the screen and removes the
        // diary from the store.
        click(detail, R.id.delete);
        dialog(detail, "DialogFragment").getView().findViewById(R.id.okButton).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        assertTrue(backend().store().diaries.stream().noneMatch(d -> d.id.equals(diary.id)));
    }
}
