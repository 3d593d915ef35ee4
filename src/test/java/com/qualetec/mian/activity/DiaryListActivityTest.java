/*
 * Checks that the diary list shows only the given member's diaries, titles itself for the
 * logged-in owner, and opens the chosen diary's detail.
 */
package com.qualetec.mian.activity;

import android.content.Intent;

import com.qualetec.R;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DiaryListActivityTest extends DiaryTestBase {

    @Test
    public void listsOnlyThatMembersDiariesAndOpensOne() {
        Member her = member("2", "芳芳"), him = member("1", "小张");
        diary(him, "别人的日记", "1", 0);
        Diary first = diary(her, "芳芳的第一篇", "1", 0);
        diary(her, "芳芳的第二篇", "1", 0);
        login(her);
        DiaryListActivity mine = open(DiaryListActivity.class, new Intent().putExtra("memberId", her.id));
        ZRecyclerView list = mine.findViewById(R.id.recyclerview);
        // The other member's diary is left out, so two rows are expected, not counting the end
        // row.
        waitFor(() -> rows(list) == 2);
        assertEquals("我的日记", text(mine.getWindow().getDecorView(), R.id.toolbar_title));
        // The later diary comes first, so row 1 is the earlier one, and its id is what the started
        // detail receives.
        assertEquals("芳芳的第二篇", text(row(list, 0), R.id.diary_words));
        row(list, 1).performClick();
        Intent detail = nextStarted(mine);
        assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.id, detail.getStringExtra("diaryId"));
    }
}
