/*
 * Covers SDK commands outside login and payment: thirdExtend echoing its action, an install check
 * and launch of another app through the shadow PackageManager, hiding the splash view, ending a
 * session, and a group of commands that only write to the log. Replies are read through reply and
 * replies, while the log-only commands are checked against Robolectric's ShadowLog entries per
 * tag.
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
import android.view.View;
import android.view.ViewGroup;

import com.alritra.host.GameTest;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.GameCalls;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class OtherCommandsTest extends GameTest {
    private static final String OTHER = "com.example.other";

    /**
     * Collects the message text of every log line under the tag, in log order.
     */
    private static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    @Test
    public void thirdExtendAnswersWithItsAction() throws Exception {
        sdk("{\"cmd\":\"thirdExtend\",\"action\":\"bindWx\",\"params\":\"{}\"}");
        assertEquals("bindWx", reply("third_extend_success_ret").getString("action"));
    }

    @Test
    public void thirdAppInstallCheckAndOpen() throws Exception {
        // Both commands share one payload; only cmd differs.
        String ask = "{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"" + OTHER + "\",\"scheme\":\"other://\",\"appCode\":3}";
        String open = "{\"cmd\":\"open_third_app\",\"packageName\":\"" + OTHER + "\",\"scheme\":\"other://\",\"appCode\":3}";
        sdk(ask);
        JSONObject answer = reply("third_app_install_ret");
        assertFalse(answer.getBoolean("installed"));
        assertEquals(OTHER, answer.getString("packageName"));
        assertEquals(3, answer.getInt("appCode"));
        sdk(open);
        // While the package is absent, open_third_app starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        pm.installPackage(info);
        // Besides a PackageInfo, the app needs a MAIN activity with the launcher category;
        // open_third_app then starts that component.
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        sdk(ask);
        assertTrue(reply("third_app_install_ret").getBoolean("installed"));
        sdk(open);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void hideSplashViewHidesTheSplash() throws Exception {
        // The content view's first child is the frame, and its last child is taken as the splash.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View splash = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        sdk("{\"cmd\":\"hideSplashView\"}");
        // Hiding sets INVISIBLE, not GONE, so the splash still takes its layout space.
        assertEquals(View.INVISIBLE, splash.getVisibility());
    }

    @Test
    public void shutDownAndExitEndTheSession() throws Exception {
        String preHead = "{\"cmd\":\"setPreHead\",\"url\":\"http://game.example/head/1.png\"}";
        // Both session-ending commands go through the same sequence, each starting from a cleared
        // GameCalls.LINES.
        for (String exit : new String[] {"{\"cmd\":\"sdkShutDown\",\"sdkName\":\"alritra\"}",
                "{\"cmd\":\"ask_sdk_exit_ornot\",\"sdk\":\"alritra\"}"}) {
            GameCalls.LINES.clear();
            sdk("{\"cmd\":\"zyy_login\"}");
            sdk(preHead);
            sdk(exit);
            // After the exit command, the same setPreHead that succeeded after login now fails.
            sdk(preHead);
            List<String> cmds = new ArrayList<>();
            for (JSONObject r : replies()) {
                cmds.add(r.getString("cmd"));
            }
            // The exit command itself adds no reply, so only three replies appear; the exit string
            // labels a failure.
            assertEquals(exit, List.of("login_success_ret", "set_pre_head_success_ret", "set_pre_head_failed_ret"), cmds);
        }
    }

    @Test
    public void logOnlyCommandsAreRouted() throws Exception {
        String[] commands = {
            "{\"cmd\":\"report_client_instant_log\",\"logReportUrl\":\"http://127.0.0.1/log\",\"clientId\":\"c\",\"userId\":1,"
                + "\"gameId\":6,\"uuid\":\"u\",\"logId\":\"l\",\"reason\":\"r\",\"extraInfo\":\"e\",\"appId\":9,"
                + "\"logNumber1\":1,\"logNumber2\":2,\"logNumber3\":3,\"logNumber4\":4,\"logNumber5\":5}",
            "{\"cmd\":\"complain_the_other_user\",\"userId\":\"7\",\"complainInfo\":\"spam\"}",
            "{\"cmd\":\"report_user_aciton\",\"extraInfo\":\"e\",\"userData\":\"d\"}",
            "{\"cmd\":\"clickStat\",\"eventId\":\"btn\",\"label\":\"home\"}",
            "{\"cmd\":\"timerStat\",\"eventId\":\"level\",\"duration\":30,\"stage\":\"2\"}",
            "{\"cmd\":\"showForum\",\"url\":\"http://forum.example\"}",
            "{\"cmd\":\"showCustomerService\"}",
            "{\"cmd\":\"upgradeAccount\"}",
        };
        // Clears earlier log lines so each check sees only output from these commands.
        ShadowLog.clear();
        for (String command : commands) {
            sdk(command);
            String name = new JSONObject(command).getString("cmd");
            // Each routed command logs run-map: plus its name under SDKCmd; the name in the
            // message shows which command failed.
            assertTrue(name, logs("SDKCmd").contains("run-map:" + name));
        }
        // complain_the_other_user logs its complainInfo as the type.
        assertTrue(logs("SDKDelegate").contains("complainUser userId:7 and type:spam"));
        assertTrue(logs("MobclickAgent").contains("onEvent btn home"));
        // timerStat logs the eventId, a map holding the stage, and the duration.
        assertTrue(logs("MobclickAgent").contains("onEventValue level {stage=2} 30"));
        assertTrue(logs("SDKCmd").contains("url:http://forum.example"));
        // No SDKManager line may contain [ALERT].
        assertTrue(logs("SDKManager").stream().noneMatch(m -> m.contains("[ALERT]")));
    }
}
