/*
 * Test helpers for profile-screen tests. They fill in a member's profile and set up VIP status,
 * coins and today's view counts, open a profile once it has loaded, and read or tap its photo
 * strip. They also open the photo preview the profile starts and hold a finger on a
 * burn-after-reading photo. Billing is left unpaid after every test.
 */
package com.qualetec.mian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewAdapter;
import com.qualetec.server.Member;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Members with a filled-in profile, opening a profile, its photo strip and the photo preview. */
public abstract class ProfileTestBase extends DiaryTestBase {

    /**
     * Builds on member(sex, nickname) and fills the profile fields. Sex "2" gets birthday "24",
     * the designer career and longitude 116.50. Any other value gets "30", the engineer career and
     * 116.40, so two test members differ in these fields.
     */
    protected static Member person(String sex, String nickname) {
        Member m = member(sex, nickname);
        m.birthday = "2".equals(sex) ? "24" : "30";
        m.careerOrientation = "2".equals(sex) ? "设计师" : "工程师";
        m.trystRange = "北京";
        m.height = "165";
        m.weight = "48";
        m.bust = "34B";
        m.qq = "12345";
        m.weixin = nickname + "_wx";
        m.authenticationStatus = "2";
        m.longitude = "2".equals(sex) ? "116.50" : "116.40";
        return m;
    }

    /** VIP as after a purchase (member and the session's flag). */
    protected static void vip(Member m) throws Exception {
        // Sets vipUntil by reflection to one day ahead (86400000 ms from now), then sets the
        // session flag to "0", the value VipTest expects after a purchase.
        java.lang.reflect.Field until = Member.class.getDeclaredField("vipUntil");
        until.setAccessible(true);
        until.setLong(m, System.currentTimeMillis() + 86400000L);
        UserInfoUtil.setIsvip("0");
    }

    /** What the member already used of today's number for kind (profile, contact, photo). */
    protected static void used(Member viewer, String kind, int count) {
        // The key joins today's date, the viewer's id and the kind with spaces, so counts are kept
        // per day, per member and per kind. computeIfAbsent keeps views that were already
        // recorded. The loop adds ids "other0" to "other{count-1}", so count 2 adds "other0" and
        // "other1", and ids already in the set are not counted twice.
        Set<String> seen = backend().store().dailyViews.computeIfAbsent(LocalDate.now() + " " + viewer.id + " " + kind, k -> new LinkedHashSet<>());
        for (int i = 0; i < count; i++) {
            seen.add("other" + i);
        }
    }

    /**
     * Resets the billing flag so that a test which turned paying on cannot leak a paid state into
     * the next test.
     */
    @After
    public void billingUnpaid() {
        BillingService.setPaid(false);
    }

    /** The logged-in member's coins after paying 30 yuan for 32 on the recharge screen. */
    protected static void recharged(Member m) {
        // Payments made outside the app count as paid only while this flag is on. The recharge
        // option is the one row(…, 3, 1) returns, which the comment above says is 30 yuan for 32
        // coins.
        BillingService.setPaid(true);
        CourseScreensBase.row((com.zcolin.gui.zrecyclerview.ZRecyclerView) open(RechargeActivity.class).findViewById(R.id.recyclerview), 3, 1).performClick();
        PayScreensBase.pay(0);
        // Waits until both the server-side member and the session show 32 coins before it switches
        // paying off again, so callers see a settled balance.
        waitFor(() -> "32".equals(m.commision) && "32".equals(UserInfoUtil.getCommision()));
        BillingService.setPaid(false);
    }

    /** The activity the given one starts next, once it started one. */
    protected static Intent started(Activity activity) {
        // Waits for a started intent before nextStarted, because nextStarted can return null when
        // nothing has been started yet.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    protected static <T extends Activity> T profile(Class<T> cls, Member m) {
        T profile = open(cls, new Intent().putExtra("id", m.id));
        // The profile counts as loaded once the distance text ends in "km", or once an alert
        // dialog appears instead.
        waitFor(() -> text(profile, R.id.user_distance).endsWith("km") || ShadowAlertDialog.getLatestAlertDialog() != null);
        settle();
        return profile;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The masks of the photo strip, "" for a plain photo. */
    protected static String masks(Activity profile) {
        // Adds one entry for each photo: the mask text if the mask is visible, otherwise nothing,
        // and each entry is followed by '|'. For three photos where only the second is masked with
        // "X", the result is "|X||".
        LinearLayout photos = profile.findViewById(R.id.ta_photos);
        StringBuilder masks = new StringBuilder();
        for (int i = 0; i < photos.getChildCount(); i++) {
            TextView mask = photos.getChildAt(i).findViewById(R.id.mask);
            masks.append(mask.getVisibility() == View.VISIBLE ? mask.getText() : "").append('|');
        }
        return masks.toString();
    }

    /**
     * i must be below the strip's child count, or getChildAt returns null.
     */
    protected static void tapPhoto(Activity profile, int i) {
        ((LinearLayout) profile.findViewById(R.id.ta_photos)).getChildAt(i).findViewById(R.id.imageview).performClick();
    }

    protected static TaImagePreviewActivity preview(Intent started) {
        // Builds ImagePreviewActivity when the started intent names it, and TaImagePreviewActivity
        // in every other case. setup() runs the activity through its lifecycle with that intent,
        // and the wait lasts until the pager shows a page.
        Class<? extends TaImagePreviewActivity> cls = ImagePreviewActivity.class.getName().equals(started.getComponent().getClassName())
                ? ImagePreviewActivity.class : TaImagePreviewActivity.class;
        TaImagePreviewActivity preview = Robolectric.buildActivity(cls, started).setup().get();
        waitFor(() -> page(preview) != null);
        return preview;
    }

    /**
     * Returns the adapter's primary item, which stays null until the pager has set one.
     */
    protected static View page(TaImagePreviewActivity preview) {
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.viewPager);
        return ((TaImagePreviewAdapter) pager.getAdapter()).getPrimaryItem();
    }

    /** Holds a finger on the burn-after-reading mask of the shown page until its time runs out. */
    protected static void holdUntilBurnt(TaImagePreviewActivity preview) {
        // Sends only ACTION_DOWN at (1,1) and no ACTION_UP, so the finger stays down while the
        // wait runs. The page is looked up again for the money text, and the wait ends when that
        // text reads "已焚毁".
        View mask = page(preview).findViewById(R.id.mask_view);
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TextView money = page(preview).findViewById(R.id.money);
        waitFor(() -> "已焚毁".contentEquals(money.getText()));
    }
}
