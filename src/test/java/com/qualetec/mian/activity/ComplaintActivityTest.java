package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.qualetec.R;
import com.qualetec.server.Member;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers sending a complaint about another member. An empty send only shows a toast. Photos are
 * picked through the Matisse picker activity, whose result the test hands back by hand, and one
 * picked photo is then removed from the grid. The sent record and the uploaded image are read back
 * from the backend store. Two small files in public Pictures serve as the photos; each one's
 * content is its own file name, so the upload can be matched to one of them.
 */
public class ComplaintActivityTest extends DiaryTestBase {

    @Test
    public void sendsTheComplaintWithItsPhotoAndRefusesAnEmptyOne() throws IOException {
        Member me = member("1", "阿木"), her = member("2", "小雨");
        login(me);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(name.getBytes());
            }
        }
        ComplaintActivity complaint = open(ComplaintActivity.class, new Intent().putExtra("memberId", her.id));
        complaint.getToolBarRightBtn().performClick();
        // With no content, sending stops at this toast before anything reaches the backend.
        assertEquals("请输入投诉内容", lastToast());

        GridView grid = complaint.findViewById(R.id.image_grid);
        // Before any photo is added, cell 0 of the grid is the add button.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo).performClick();
        Intent pick = nextStarted(complaint);
        // Robolectric does not run the started activity, so the test builds the picker from the
        // captured intent; its result is passed back to the complaint screen below.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        // Items 0 and 1 are picked, one for each file.
        list.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(complaint).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After two photos are picked the grid holds three cells, one more than the photos;
        // deleting cell 0 leaves two.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delImgBtn).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        type(complaint, R.id.complaint_content, "发广告骚扰");
        complaint.getToolBarRightBtn().performClick();
        // The screen finishes only after the backend accepts the complaint, so the test waits for
        // it.
        waitFor(complaint::isFinishing);
        assertEquals("投诉成功", lastToast());
        Map<String, String> sent = backend().store().complaints.get(backend().store().complaints.size() - 1);
        assertEquals(me.id, sent.get("memberId"));
        assertEquals(her.id, sent.get("complaintMemberId"));
        assertEquals("发广告骚扰", sent.get("content"));
        // The uploaded bytes are matched against either file name, since the test does not fix
        // which photo stays after the deletion.
        assertTrue(new String(backend().store().objects.get(sent.get("img"))).matches("[ab]\\.jpg"));
    }
}
