/*
 * Tests the update check, the package download and the install step, each run from a screen opened
 * through AppTest. The backend's "edition" record decides whether a newer version exists and what
 * the dialog says. Before each test the installed app gets a fixed signer, and each test tells the
 * package manager what it will read from the downloaded archive. That choice decides whether the
 * package name and signer check passes. The backend is static in AppTest and shared across tests,
 * so any test that edits the edition record puts it back in a finally block.
 */
package com.qualetec.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.qualetec.AppTest;
import com.qualetec.common.consts.PathConst;
import com.qualetec.mian.activity.RegisterChoiceGenderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check the main screen runs, the download of the package and its install. */
public class UpdateMgrTest extends AppTest {

    private static final String APK = "app-1.1.0.apk";
    /**
     * The installed app and every archive get this same signer, so whether they match depends only
     * on the package name passed to archiveOf.
     */
    private static final Signature SIGNER = new Signature("3082010a0282010100");

    private ShadowPackageManager packages;
    private File apk;

    @Before
    public void signedApp() {
        Context app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{SIGNER};
        // PathConst.CACHE is fixed when first read, as on a phone, where the cache dir never moves;
        // Robolectric gives each test new dirs, so the external storage is put back under it.
        apk = new File(PathConst.CACHE + APK);
        apk.getParentFile().mkdirs();
        // Deletes a file left by an earlier test, so the existence check and the byte comparison
        // see only this test's download.
        apk.delete();
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
    }

    /** The update dialog shown after the given one (the check's and download's progress dialogs aside). */
    private static AlertDialog updateDialog(AlertDialog previous) {
        // ProgressDialog is itself an AlertDialog, so the check's and the download's progress
        // dialogs are excluded here. Passing null accepts the first update dialog shown; passing
        // an earlier dialog waits for a newer one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JsonObject edition() {
        return backend().store().data.object("edition");
    }

    /** What the package manager reads from the downloaded archive. */
    private void archiveOf(String packageName) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{SIGNER};
        // The info is keyed by the absolute path of the cached apk, so only a read of that exact
        // file returns it.
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        archiveOf("com.qualetec");
        // When installs are allowed, the flow goes straight to the install intent instead of the
        // settings screen used in withoutInstallPermissionTheSettingsScreenOpens.
        packages.setCanRequestPackageInstalls(true);
        RegisterChoiceGenderActivity activity = open(RegisterChoiceGenderActivity.class);
        UpdateMgr.checkVersionAuto(activity);
        AlertDialog dialog = updateDialog(null);
        assertEquals(edition().get("remark").getAsString(), shadowOf(dialog).getMessage().toString());
        assertEquals("暂不升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // By the time the install intent appears, the progress dialog already shows the full
        // count, 100 of 100.
        assertEquals("正在下载……100/100", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.qualetec.provider/external_cache/" + APK, install.getData().toString());
        // The install intent hands over a content URI, so it must grant read access for the
        // installer to open the file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The cached file must equal, byte for byte, the stub package the backend serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/apk/" + APK).toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void linkWithoutQueryIsDownloadedToo() {
        archiveOf("com.qualetec");
        packages.setCanRequestPackageInstalls(true);
        String url = edition().get("apkUrl").getAsString();
        // Drops everything from '?' onward. This assumes the stored link has a query; without one,
        // indexOf returns -1 and substring throws.
        edition().addProperty("apkUrl", url.substring(0, url.indexOf('?')));
        try {
            RegisterChoiceGenderActivity activity = open(RegisterChoiceGenderActivity.class);
            UpdateMgr.checkVerisonInitiative(activity);
            updateDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("content://com.qualetec.provider/external_cache/" + APK, shadowOf(activity).getNextStartedActivity().getData().toString());
        } finally {
            edition().addProperty("apkUrl", url);
        }
    }

    @Test
    public void withoutInstallPermissionTheSettingsScreenOpens() {
        archiveOf("com.qualetec");
        // Without install permission, the app opens the unknown-sources settings for a result with
        // request code 180 instead of installing.
        packages.setCanRequestPackageInstalls(false);
        RegisterChoiceGenderActivity activity = open(RegisterChoiceGenderActivity.class);
        UpdateMgr.checkVerisonInitiative(activity);
        updateDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(180, settings.requestCode);
    }

    @Test
    public void forcedUpdateRefusesAForeignArchiveAndQuitsWhenDeclined() {
        // The archive claims a different package name, so the check refuses it: a failure toast
        // appears, the file is gone and no install starts.
        archiveOf("com.other.app");
        edition().addProperty("isForceUpdate", "1");
        try {
            RegisterChoiceGenderActivity activity = open(RegisterChoiceGenderActivity.class);
            UpdateMgr.checkVersionAuto(activity);
            AlertDialog dialog = updateDialog(null);
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("必须完成本次更新才能继续使用本系统"));
            // A forced update's dialog cannot be cancelled, so the user must either update or
            // decline.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "下载失败！".equals(lastToast()));
            assertFalse(apk.exists());
            assertNull(shadowOf(activity).peekNextStartedActivity());

            // The second check's dialog is found by passing the first one as the previous dialog;
            // declining a forced update finishes the activity.
            UpdateMgr.checkVersionAuto(activity);
            updateDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            edition().addProperty("isForceUpdate", "0");
        }
    }

    @Test
    public void sameVersionOrOfflineIsToldSo() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to the edition's versioCode leaves no newer version,
        // so the check only reports that the app is current.
        packages.getInternalMutablePackageInfo(app.getPackageName()).versionCode = edition().get("versioCode").getAsInt();
        RegisterChoiceGenderActivity activity = open(RegisterChoiceGenderActivity.class);
        UpdateMgr.checkVerisonInitiative(activity);
        waitFor(() -> "当前已是最新版本".equals(lastToast()));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UpdateMgr.checkVerisonInitiative(activity);
        // No waitFor is used here: with no active network the toast is already shown when the call
        // returns.
        assertEquals("网络连接不可用，请先开启网络！", lastToast());
    }
}
