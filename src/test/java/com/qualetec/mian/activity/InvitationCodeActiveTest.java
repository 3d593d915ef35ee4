/*
 * Tests the invitation-code screen for a man. A code that another member holds activates him and
 * sends him to the personal-info form. Empty or unknown codes are refused with a toast. The apply
 * and vip buttons work without any code. Each test puts members straight into the backend store,
 * then calls openAsMan, which copies the man's id, token and status into UserInfoUtil before the
 * screen opens.
 */
package com.qualetec.mian.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A man activates his account with a code another member holds. */
public class InvitationCodeActiveTest extends AppTest {

    /**
     * Creates a member with a fresh store id and a random token and adds it to the shared store.
     * Later asserts read this same object to see what the screen changed on the backend.
     */
    private Member member(String sex) {
        Member member = new Member();
        member.id = backend().store().newId();
        member.sex = sex;
        member.token = UUID.randomUUID().toString();
        // The insert is done under the store's lock, as every insert into members in these tests
        // is.
        synchronized (backend().store()) {
            backend().store().members.add(member);
        }
        return member;
    }

    private InvitationCodeActiveActivity openAsMan(Member man) {
        UserInfoUtil.setUserId(man.id);
        UserInfoUtil.setToken(man.token);
        UserInfoUtil.setGender("1");
        UserInfoUtil.setAuthenticationStatus(man.authenticationStatus);
        return open(InvitationCodeActiveActivity.class, new Intent().putExtra("sex", "1"));
    }

    @Test
    public void codeAMemberHoldsActivatesTheMan() {
        Member holder = member("2");
        holder.authenticationStatus = "2";
        // The holder's code is "GD" plus its id. It is typed with spaces around it, so the test
        // also expects the screen to trim the input before matching.
        holder.invitationCode = "GD" + holder.id;
        Member man = member("1");
        InvitationCodeActiveActivity activity = openAsMan(man);
        type(activity, R.id.invitation_code, " GD" + holder.id + " ");
        click(activity, R.id.confirm_invitation_code);
        // Activation completes asynchronously, so the test waits for a started screen before
        // reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(PerfectPersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("sex"));
        assertEquals("code", next.getStringExtra("Src"));
        assertTrue(activity.isFinishing());
        // The man's status becomes "2", the value the holder was given, and his id is saved as the
        // push alias.
        assertEquals("2", man.authenticationStatus);
        assertEquals(man.id, RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        Member man = member("1");
        InvitationCodeActiveActivity activity = openAsMan(man);
        // The first click has nothing typed and the second has only spaces; both must give the
        // same prompt, read without waiting.
        click(activity, R.id.confirm_invitation_code);
        assertEquals("请输入邀请码", lastToast());
        type(activity, R.id.invitation_code, "   ");
        click(activity, R.id.confirm_invitation_code);
        assertEquals("请输入邀请码", lastToast());

        // No member holds this code: it follows the holder pattern but uses the man's own id, and
        // his invitationCode is never set.
        type(activity, R.id.invitation_code, "GD" + man.id);
        click(activity, R.id.confirm_invitation_code);
        waitFor(() -> "邀请码无效".equals(lastToast()));
        assertNull(nextStarted(activity));
        // After the refusal no screen opens and his status is still "0".
        assertEquals("0", man.authenticationStatus);
    }

    @Test
    public void applyOrBuyVipWithoutACode() {
        InvitationCodeActiveActivity activity = openAsMan(member("1"));
        click(activity, R.id.apply_immediately);
        Intent apply = nextStarted(activity);
        assertEquals(PerfectPersonalInfoActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("sex"));

        Member reviewed = member("1");
        reviewed.authenticationStatus = "1";
        // A man whose status is "1" sees the apply button relabelled and disabled, but the vip
        // button still opens the vip sign-up screen.
        InvitationCodeActiveActivity waiting = openAsMan(reviewed);
        TextView applyButton = waiting.findViewById(R.id.apply_immediately);
        assertEquals("审核中", applyButton.getText().toString());
        assertFalse(applyButton.isEnabled());
        click(waiting, R.id.open_vip_immediately);
        assertEquals(RegisteToBeVipActivity.class.getName(), nextStarted(waiting).getComponent().getClassName());
    }
}
