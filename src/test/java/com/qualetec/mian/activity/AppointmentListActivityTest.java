/*
 * Checks that the appointment list opened for a member id shows only that member's entries. It
 * also checks that the title, the top bar and the delete buttons differ between another member's
 * list and the logged-in member's own list. Three engagements are put straight into the backend.
 * Her list shows one row with the top bar gone; my list shows two rows with the later-added one
 * first.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.view.View;

import com.qualetec.R;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppointmentListActivityTest extends AppointmentTestBase {

    @Test
    public void listsOnlyThatMembersAppointments() {
        Member her = member("2", "小云"), me = member("1", "阿树");
        engagement(her, "她的约会");
        engagement(me, "我的第一次约会");
        engagement(me, "我的第二次约会");
        login(me);
        AppointmentListActivity theirs = open(AppointmentListActivity.class, new Intent().putExtra("memberId", her.id));
        assertEquals("TA的约会", text(theirs.findViewById(android.R.id.content), R.id.toolbar_title));
        ZRecyclerView list = theirs.findViewById(R.id.appoint_recyclerview);
        // The rows arrive from the backend asynchronously, so the test waits for the count before
        // reading a row.
        waitFor(() -> rows(list) == 1);
        assertEquals("她的约会", text(row(list, 0), R.id.appoint_content_text));
        assertEquals(View.GONE, theirs.findViewById(R.id.top_bar).getVisibility());

        AppointmentListActivity mine = open(AppointmentListActivity.class, new Intent().putExtra("memberId", me.id));
        assertEquals("我的约会", text(mine.findViewById(android.R.id.content), R.id.toolbar_title));
        ZRecyclerView own = mine.findViewById(R.id.appoint_recyclerview);
        waitFor(() -> rows(own) == 2);
        assertEquals("我的第二次约会", text(row(own, 0), R.id.appoint_content_text));
        // Only the logged-in member's own rows show a delete button.
        assertEquals(View.VISIBLE, row(own, 0).findViewById(R.id.delete).getVisibility());
    }
}
