/*
 * Calls FrameworkHelper's install, patch, browser, app-launch, dial, stream-limit and restart
 * methods through gl() and checks what they leave behind. That is the next activity the test
 * activity started, callbacks read with game(), deleted files, or a killed process. The package
 * manager shadow is first given archive info or launcher filters, so each method has something to
 * find. One test covers calls that should start something; the other covers inputs that must start
 * nothing.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;

import com.alritra.host.GameTest;
import com.alritra.main.EnterActivity;
import com.alritra.main.FrameworkHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class AppUpdateTest extends GameTest {

    /**
     * Takes the oldest start not yet read, so checks must follow the order the starts happened.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Wraps a void call as one returning null so it can go through gl().
     */
    private void run(Runnable call) throws Exception {
        gl(() -> {
            call.run();
            return null;
        });
    }

    private String installedApk() throws Exception {
        return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).sourceDir;
    }

    @Test
    public void updateAndOutsideApps() throws Exception {
        File apk = new File(activity.getFilesDir(), "update.apk");
        // The file holds three bytes; its package details come from the archive info registered
        // for its path: the same package with versionCode 2.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PackageInfo update = new PackageInfo();
        update.packageName = activity.getPackageName();
        update.versionCode = 2;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), update);
        run(() -> FrameworkHelper.installAPK(apk.getPath()));
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        File patch = new File(activity.getFilesDir(), "update.patch");
        Files.write(patch.toPath(), new byte[] {4});
        run(() -> FrameworkHelper.patchAndInstallAPK(patch.getPath(), "abc123"));
        // The callback arguments are joined by ", ": the installed APK path, the patch path and
        // the given string.
        assertEquals(Arrays.asList(installedApk() + ", " + patch.getPath() + ", abc123"), game("onPatchAndInstallAPK"));

        run(() -> FrameworkHelper.downLoadAppByBrowser("http://127.0.0.1/xxfish.apk"));
        Intent browse = started();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/xxfish.apk"), browse.getData());

        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
        // The other package becomes launchable through its MAIN/LAUNCHER filter, and the start
        // must target that activity.
        run(() -> FrameworkHelper.openThirdApp("com.other.game", "other://", 1));
        assertEquals(other, started().getComponent());

        run(() -> FrameworkHelper.CallTelephone("10086"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        run(() -> FrameworkHelper.setMaxSimultaneousStreams(6));
        assertEquals(6, (int) gl(FrameworkHelper::getMaxSimultaneousStreams));

        run(FrameworkHelper::restartApp);
        assertEquals(EnterActivity.class.getName(), started().getComponent().getClassName());
        // restartApp both starts EnterActivity and kills this process, which the shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nothingToInstallOrOpen() throws Exception {
        File same = new File(activity.getFilesDir(), "same.apk");
        // A copy of the installed APK whose archive info names the same package with no
        // versionCode set; installAPK deletes it.
        Files.copy(Paths.get(installedApk()), same.toPath());
        PackageInfo own = new PackageInfo();
        own.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(same.getPath(), own);
        run(() -> FrameworkHelper.installAPK(same.getPath()));
        assertFalse(same.exists());

        File junk = new File(activity.getFilesDir(), "junk.apk");
        Files.write(junk.toPath(), new byte[] {0});
        // No archive info is registered for this file; only the final check covers it.
        run(() -> FrameworkHelper.installAPK(junk.getPath()));

        File patch = new File(activity.getFilesDir(), "p.patch");
        Files.write(patch.toPath(), new byte[] {4});
        // A missing patch file, an empty hash and an empty path each must produce no
        // onPatchAndInstallAPK callback.
        run(() -> FrameworkHelper.patchAndInstallAPK(new File(activity.getFilesDir(), "none.patch").getPath(), "abc"));
        run(() -> FrameworkHelper.patchAndInstallAPK(patch.getPath(), ""));
        run(() -> FrameworkHelper.patchAndInstallAPK("", "abc"));
        assertEquals(Collections.emptyList(), game("onPatchAndInstallAPK"));

        run(() -> FrameworkHelper.downLoadAppByBrowser(""));
        run(() -> FrameworkHelper.openThirdApp("com.not.installed", "", 0));
        // started() is not called anywhere in this test, so this null covers every call above,
        // including both installAPK calls.
        assertNull(started());
    }
}
