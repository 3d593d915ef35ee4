/*
 * Publishing an appointment is refused in four cases: no time chosen, content of blank space only,
 * content with a sensitive word, and a member who has used up today's publishes. The test checks
 * the toast or alert for each case and that the store is unchanged.
 */
package com.qualetec.mian.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.qualetec.R;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishAppointmentActivityTest extends AppointmentTestBase {

    @Test
    public void emptyFieldsSensitiveWordsAndTheDailyLimitAreRefused() {
        Member me = member("1", "阿木");
        login(me);
        PublishAppointmentActivity publish = open(PublishAppointmentActivity.class);
        type(publish, R.id.appoint_content, "一起吃饭");
        publish.getToolBarRightBtn().performClick();
        assertEquals("请选择约会时间", lastToast());

        // Pressing OK with nothing picked in the time dialog still leaves the time unset. Only
        // choosing all_day before OK sets it, and only then does the next check, on the content,
        // show its toast.
        click(publish, R.id.choose_time);
        settle();
        View time = ((DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("ChooseAppointmentTimeDialog")).getView();
        time.findViewById(R.id.okButton).performClick();
        assertEquals("请选择约会时间", lastToast());
        time.findViewById(R.id.all_day).performClick();
        time.findViewById(R.id.okButton).performClick();
        // Content of a single space counts as empty.
        type(publish, R.id.appoint_content, " ");
        publish.getToolBarRightBtn().performClick();
        assertEquals("请输入约会内容", lastToast());

        type(publish, R.id.appoint_content, "去赌博吗");
        publish.getToolBarRightBtn().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("赌博"));
        // The sensitive word is reported in an alert, and no engagement reaches the store.
        assertTrue(backend().store().engagements.isEmpty());

        // One earlier engagement today already fills the daily limit. After the refusal the store
        // still holds only that one, and the screen stays open.
        engagement(me, "今天早些的约会");
        type(publish, R.id.appoint_content, "再约一次");
        publish.getToolBarRightBtn().performClick();
        waitFor(() -> "今天发布约会的次数已用完".equals(lastToast()));
        settle();
        assertEquals(1, backend().store().engagements.size());
        assertTrue(!publish.isFinishing());
    }
}
