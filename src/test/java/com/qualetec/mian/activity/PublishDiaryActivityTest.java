/*
 * Publishing a diary, in two tests. The first picks three pictures through the Matisse picker,
 * removes one, sets a paid price and checks the stored diary and its two uploaded images. The
 * second checks the refusals for empty text, a sensitive word and the daily limit of three
 * diaries.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.qualetec.R;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishDiaryActivityTest extends DiaryTestBase {

    /**
     * Counts the stored diaries whose memberId is the member's id.
     */
    private static long diariesOf(Member member) {
        return backend().store().diaries.stream().filter(d -> d.memberId.equals(member.id)).count();
    }

    @Test
    public void publishesTextWithPaidPhotosUploaded() throws IOException {
        Member me = member("2", "小雨");
        login(me);
        // Each file holds its own name as bytes ("a.jpg" and so on), so each stored upload can be
        // traced back to the file it came from.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(name.getBytes());
            }
        }
        PublishDiaryActivity publish = open(PublishDiaryActivity.class);
        type(publish, R.id.diary_content, "海边的日落");
        GridView grid = publish.findViewById(R.id.image_grid);
        // Cell 0 holds the add-photo button. Clicking it starts the picker intent, which
        // nextStarted then takes.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo).performClick();
        Intent pick = nextStarted(publish);
        // Builds the picker from the same intent, clicks the first three list items and confirms
        // with button1. Its result is then handed back to the publish screen as if the picker had
        // returned.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three photos make four cells, and deleting one leaves three, so the grid always has one
        // cell beyond its photos.
        assertEquals(4, grid.getAdapter().getCount());
        // Deleting cell 2 leaves two of the three photos. Which two is not fixed, so the upload
        // check below accepts any two different ones.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.delImgBtn).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        // Choosing the paid type makes a price required before publishing.
        publish.findViewById(R.id.type_pay).performClick();
        publish.getToolBarRightBtn().performClick();
        assertEquals("请输入查看价格", lastToast());
        type(publish, R.id.money, "8");
        publish.getToolBarRightBtn().performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", lastToast());
        Diary diary = backend().store().diaries.get(backend().store().diaries.size() - 1);
        assertEquals(me.id, diary.memberId);
        assertEquals("海边的日落", diary.content);
        // imgType "3" is what the paid type stores, and money keeps the typed price "8".
        assertEquals("3", diary.imgType);
        assertEquals("8", diary.money);
        assertEquals(2, diary.imgs.size());
        // Reads each uploaded object by the key stored in the diary. The test passes when both
        // objects are picture names and they differ.
        String first = new String(backend().store().objects.get(diary.imgs.get(0).img));
        String second = new String(backend().store().objects.get(diary.imgs.get(1).img));
        assertTrue(first + second, first.matches("[abc]\\.jpg") && second.matches("[abc]\\.jpg") && !first.equals(second));
    }

    @Test
    public void emptyTextSensitiveWordsAndTheDailyLimitAreRefused() {
        Member me = member("1", "阿木");
        login(me);
        PublishDiaryActivity publish = open(PublishDiaryActivity.class);
        publish.getToolBarRightBtn().performClick();
        assertEquals("请输入日记内容", lastToast());

        type(publish, R.id.diary_content, "周末去赌博吗");
        publish.getToolBarRightBtn().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("赌博"));
        assertEquals(0, diariesOf(me));

        // Three diaries earlier today reach the limit. A fourth is refused, the count stays 3 and
        // the screen stays open.
        for (int i = 0; i < 3; i++) {
            diary(me, "早些的日记", "1", 0);
        }
        type(publish, R.id.diary_content, "今天第四篇");
        publish.getToolBarRightBtn().performClick();
        waitFor(() -> "今天发布日记的次数已用完".equals(lastToast()));
        settle();
        assertEquals(3, diariesOf(me));
        assertTrue(!publish.isFinishing());
    }
}
