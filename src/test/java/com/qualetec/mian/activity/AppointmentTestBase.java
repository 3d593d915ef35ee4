/*
 * Adds appointment helpers on top of DiaryTestBase. Before each test it empties the backend's
 * engagement list. It also builds engagements directly in the backend store, reads the latest
 * notification, presses confirm dialogs and returns laid-out rows of a RecyclerView.
 */
package com.qualetec.mian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualetec.server.Engagement;
import com.qualetec.server.Member;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Appointments put straight into the backend's state, and the confirm dialogs. */
public abstract class AppointmentTestBase extends DiaryTestBase {

    /** The list shows every member's appointments: only this test's. */
    @Before
    public void noAppointments() {
        backend().store().engagements.clear();
    }

    protected static Engagement engagement(Member author, String content) {
        Engagement e = new Engagement();
        // Ids come from the store's own counter, so they never clash with ids the backend hands
        // out.
        e.id = backend().store().newId();
        e.memberId = author.id;
        e.content = content;
        e.timeSlot = "3";
        e.city = "北京";
        e.createTime = System.currentTimeMillis();
        // Every engagement gets time slot "3", the city 北京, a creation time of now and today's
        // date in yyyy-MM-dd form.
        e.engagementTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        backend().store().engagements.add(e);
        return e;
    }

    protected static String lastNotice() {
        // With no notifications stored, this calls get(-1) and throws.
        return backend().store().notifications.get(backend().store().notifications.size() - 1).get("content");
    }

    /** Checks the latest confirm's message and presses its 确定. */
    protected static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Row i of a plain list, laid out. */
    protected static View row(RecyclerView list, int i) {
        // Measuring at 480 wide and up to 4000 tall makes the layout manager bind the visible
        // rows. findViewByPosition returns null for any row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }
}
