/*
 * Tests what happens when the game starts: the splash view, the config sent to the game, SDK and
 * ad setup, and the BI start event. It also covers cleanup of the writable files dir and relaunch
 * handling in EnterActivity. restart clears EnterActivity's static activity field by reflection
 * and calls GameApp.start again, so a test can start the app a second time in the same JVM. The
 * first onInitSystemInfo list is kept in a static field because a later start does not send it
 * again.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.adbox.AdboxManager;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTest {
    /** The config the game got at the first start of this JVM, whichever test ran first. */
    private static List<String> firstConfig;

    @Before
    public void keepFirstConfig() {
        if (firstConfig == null) {
            firstConfig = game("onInitSystemInfo");
        }
    }

    @Test
    public void startShowsSplashSendsConfigAndSetsUpSdkAndAds() throws Exception {
        assertFalse(activity.isFinishing());
        // The splash is the last child of the content frame's first child and must be visible
        // right after start.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView splash = (ImageView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // Exactly one config arrived at first start, and its first backUrlList entry must become
        // the push server.
        assertEquals(1, firstConfig.size());
        JSONObject config = new JSONObject(firstConfig.get(0));
        String backUrl = config.getJSONObject("runtime").getJSONObject("misc").getJSONArray("backUrlList").getString(0);
        assertEquals(backUrl, AloneSdk.getConfigs().getPushServer());
        assertEquals("Android_5.1_hall6.alritra.0.official.0", AloneSdk.getConfigs().getClientId());

        assertSame(activity, AdboxManager.getInstance().getContext());
        assertNotNull(new JSONObject(AdboxManager.getDeviceInfo()));

        // Configs are counted before the restart; the count must not grow, so a restart sends no
        // new config.
        int configsSent = game("onInitSystemInfo").size();
        // Logging is enabled and the log cleared, so this restart's BI request can be found.
        AloneSdk.logEnable(true);
        ShadowLog.clear();
        restart();
        assertEquals(configsSent, game("onInitSystemInfo").size());
        String sent = null;
        // Keeps the last matching log line and takes the JSON body from its first '{'.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("bi log http://bi-server.example/api/bilog5/report ")) {
                sent = item.msg.substring(item.msg.indexOf('{'));
            }
        }
        assertNotNull(sent);
        JSONObject body = new JSONObject(sent);
        assertEquals("10101", body.getString("event_id"));
        assertEquals("6", body.getString("game_id"));
        assertEquals("24", body.getString("cloud_id"));
        assertEquals("0", body.getJSONObject("event_params").getString("value"));
    }

    @Test
    public void writablePathIsCleanedOnlyWhenTheVersionFlagIsMissing() throws Exception {
        File files = activity.getFilesDir();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // The flag file is named from versionName and versionCode; for example, 1.0 and 3 give
        // 1.0_3.version, and it must already exist after start.
        File flag = new File(files, info.versionName + "_" + info.versionCode + ".version");
        assertTrue(flag.isFile());
        // Five of these are known cache dirs; keep is an unrelated dir that must survive.
        String[] dirs = {"games/a", "static_config", "framework-js", "deflated", "version", "keep"};
        for (String dir : dirs) {
            assertTrue(new File(files, dir).mkdirs());
        }
        assertTrue(new File(files, "games/a/main.js").createNewFile());

        // With the flag present, a restart deletes nothing.
        restart();
        for (String dir : dirs) {
            assertTrue(dir, new File(files, dir).exists());
        }

        assertTrue(flag.delete());
        // Without the flag, a restart removes the five dirs, including games with its file, keeps
        // keep, and writes the flag again.
        restart();
        for (String dir : new String[] {"games", "static_config", "framework-js", "deflated", "version"}) {
            assertFalse(dir, new File(files, dir).exists());
        }
        assertTrue(new File(files, "keep").isDirectory());
        assertTrue(flag.isFile());
    }

    private void restart() throws Exception {
        // The static field is reset to null before starting again, so the new start does not find
        // the previous activity stored there.
        Field running = EnterActivity.class.getDeclaredField("mActivity");
        running.setAccessible(true);
        running.set(null, null);
        // activity is replaced, so later assertions use the new instance.
        activity = GameApp.start();
    }

    @Test
    public void launchAfterLeavingTheGameOpensItAgainButADuplicateDoesNot() throws Exception {
        activity.finish();
        // After the game activity finishes, a new launcher instance starts GameActivity and
        // finishes itself.
        EnterActivity again = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent game = shadowOf(again).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(again.isFinishing());

        ActivityController<EnterActivity> duplicate = Robolectric.buildActivity(EnterActivity.class);
        // Marked as not the task root before setup, this launcher starts nothing and just
        // finishes.
        shadowOf(duplicate.get()).setIsTaskRoot(false);
        duplicate.setup();
        assertNull(shadowOf(duplicate.get()).getNextStartedActivity());
        assertTrue(duplicate.get().isFinishing());
    }
}
