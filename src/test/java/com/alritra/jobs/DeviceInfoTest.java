/*
 * Checks FrameworkHelper's device, package and foreground queries against Robolectric shadows. The
 * first test reads the static and real-time info JSON, compares install checks before and after
 * packages are added to the shadow PackageManager, and looks up packaged resources. The second
 * tracks the foreground flag across time, pause and resume.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;
import com.alritra.xxfish.official.R;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceInfoTest extends GameTest {

    @Test
    public void systemInfoPackagesAndResources() throws Exception {
        JSONObject info = new JSONObject(gl(FrameworkHelper::gatherStaticSysInfo));
        assertEquals("android", info.getString("os"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("6", info.getString("game_id"));
        assertEquals("24", info.getString("cloud_id"));
        assertFalse(info.getString("device_id").isEmpty());

        // A shadow battery capacity of 57 comes back as batteryLevel 57.0, so the percentage is
        // passed through unscaled.
        shadowOf(activity.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        JSONObject now = new JSONObject(gl(FrameworkHelper::gatherRealTimeSysInfo));
        assertEquals(57.0, now.getDouble("batteryLevel"), 0);
        assertTrue(now.getBoolean("isNetworkConnected"));
        assertTrue(now.getBoolean("isHasNetPermission"));

        assertEquals("com.alritra.xxfish.official", gl(FrameworkHelper::GetPackageNameOrBundleId));
        // Each install check is false here and true after the two install calls below;
        // isWXAppInstalled follows the same before and after pattern.
        assertFalse(gl(() -> FrameworkHelper.isInstalled("com.example.poker")));
        assertFalse(gl(FrameworkHelper::isWXAppInstalled));
        assertFalse(gl(() -> FrameworkHelper.isThirdAppInstalledSync("com.example.poker")));
        install("com.example.poker");
        install("com.tencent.mm");
        assertTrue(gl(() -> FrameworkHelper.isInstalled("com.example.poker")));
        assertTrue(gl(FrameworkHelper::isWXAppInstalled));
        assertTrue(gl(() -> FrameworkHelper.isThirdAppInstalledSync("com.example.poker")));

        assertTrue(gl(FrameworkHelper::isRawApkExist));
        // getPackageInnerRes maps a drawable name to its generated R id.
        assertEquals(R.drawable.icon, (int) gl(() -> FrameworkHelper.getPackageInnerRes("icon")));
        assertEquals("", gl(FrameworkHelper::getResourcesSearchPath));
    }

    @Test
    public void foregroundOnlyTwoSecondsAfterResumeAndNotWhilePaused() throws Exception {
        // Right after setup the flag is false; it turns true only after more than two seconds,
        // which the 2100 ms sleep covers with a 100 ms margin.
        assertFalse(gl(FrameworkHelper::isForeGround));
        Thread.sleep(2100);
        assertTrue(gl(FrameworkHelper::isForeGround));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        GameApp.idle();
        assertFalse(gl(FrameworkHelper::isForeGround));
        // Resuming does not set the flag again at once; as in the first half, it is still false
        // immediately after resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        GameApp.idle();
        assertFalse(gl(FrameworkHelper::isForeGround));
    }

    /**
     * Registers a bare PackageInfo holding only the package name, which is enough for the install
     * checks above.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
