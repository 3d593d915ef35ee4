package com.qualetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.fosung.frame.http.ZHttp;
import com.qualetec.R;
import com.qualetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a free port, reached through the proxy
 * setting, and the steps a user takes on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static BackendServer server;
    /**
     * This counter is static, so it keeps counting across all tests in the run.
     */
    private static int phoneSeq = 10000;

    protected static BackendServer backend() {
        return server;
    }

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            // The server is started only once and kept for every later test. Port 0 lets the
            // system pick a free port.
            server = BackendServer.start(0);
        }
        // The app's requests go through this proxy, so they reach the local backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Each test's app starts with no receivers left over from the activities of earlier tests.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the requests still running end here, so their replies don't reach the next test. */
    @After
    public void drainRequests() throws Exception {
        awaitReplies();
    }

    private static okhttp3.OkHttpClient client() throws Exception {
        // ZHttp keeps its shared client in a static field. It is read by reflection to reach the
        // client's dispatcher and connection pool.
        Field client = ZHttp.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        return (okhttp3.OkHttpClient) client.get(null);
    }

    /** Waits (up to 5 s) until no request is running; their replies then wait on the main looper. */
    protected static void awaitReplies() throws Exception {
        okhttp3.Dispatcher dispatcher = client().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        // When the 5 s run out, this returns quietly with calls still running; it does not fail.
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * Types the comment into the comment dialog and sends it; the word check passes and the
     * comment is sent, and the step runs before the comment's reply can arrive.
     */
    protected static void sendComment(DialogFragment dialog, String text, Runnable beforeReply) throws Exception {
        ((EditText) dialog.getView().findViewById(R.id.comment_content_dialog)).setText(text);
        dialog.getView().findViewById(R.id.commit_comment).performClick();
        awaitReplies();
        // The store's lock is held while the check's reply is handled. The comment request that
        // reply sends can then get no answer before the step has run.
        synchronized (server.store()) {
            shadowOf(Looper.getMainLooper()).idle();
            beforeReply.run();
        }
    }

    /** Runs the steps with the network down: every request of the app fails to connect. */
    protected static void offline(Runnable steps) throws Exception {
        // Pooled connections are dropped so none is reused. Every new connection then goes to
        // proxy port 1 and fails.
        client().connectionPool().evictAll();
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            // The real port is restored even when the steps throw.
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        // For example, the value 10000 gives "13900010000".
        return "139" + String.format("%08d", phoneSeq++);
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes the caller's intent so that it names the activity being built.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls));
        // setup drives the activity through creation to a resumed, visible state.
        return controller.setup().get();
    }

    /** Idles the main looper until the condition holds (or fails after 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The test fails only after the condition is still false once the 10 s have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets pending replies and posted work run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        // This always idles the full 600 ms; there is no condition to end it early.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so a button with no
        // handler fails here.
        assertTrue("not clickable: " + view, view.performClick());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the activity started
        // before it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
