/*
 * Checks push handling: clicks on push notifications arrive as broadcasts and either go to the
 * running game through onHandleRemoteNotification or launch EnterActivity, and push tokens are
 * reported to a push URL and to the BI log server. A local HttpServer on a free loopback port
 * records and answers every request; the BI server and the push URL are pointed at it, and
 * awaitRequest polls the record. Whether the app is in front is set through the shadow
 * ActivityManager's task list and process importance.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.notify.TokenSubmit;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.EnterActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends GameTest {
    /**
     * Broadcast action for a notification click; the delete action used in the background test
     * launches nothing.
     */
    private static final String CLICK = "android.intent.action.alritra.notify.click";
    private HttpServer server;
    /** "METHOD /path?query body", in arrival order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Root URL of the local server, with its chosen port and a trailing slash.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            // Every path gets the same 200 answer with result code 0.
            byte[] answer = "{\"result\":{\"code\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // BI reports go to this server; the push report URL is set per test through updateUrl.
        AloneSdk.getConfigs().setBiLogServer(base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Requests arrive on server threads, so this polls every 20 ms for up to 5 s and returns the
     * first match in arrival order, or fails listing everything received.
     */
    private String awaitRequest(String prefix) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // Iterating a synchronizedList needs its lock held by hand.
            synchronized (requests) {
                for (String r : requests) {
                    if (r.startsWith(prefix)) {
                        return r;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no request " + prefix + " in " + requests);
    }

    private static JSONObject biBody(String request) throws Exception {
        // The body starts at the first {, which assumes the method and URI hold none.
        return new JSONObject(request.substring(request.indexOf('{')));
    }

    /**
     * Sets the shadow task list, whose first entry decides the click path: own package first goes
     * to the game, another package first launches the app.
     */
    private void tasks(String... topPackages) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (String pkg : topPackages) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(pkg, pkg + ".Main");
            tasks.add(task);
        }
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Broadcasts the action with a PushMessage under the msg extra when id is given, then calls
     * GameApp.idle and an empty gl round before the test checks anything.
     */
    private void click(String action, String id) throws Exception {
        Intent intent = new Intent(action);
        if (id != null) {
            PushMessage msg = new PushMessage();
            msg.packageName = activity.getPackageName();
            msg.typushid = id;
            msg.alert = "Come back";
            msg.payload = "{\"goto\":\"shop\"}";
            intent.putExtra("msg", msg);
        }
        activity.sendBroadcast(intent);
        GameApp.idle();
        gl(() -> null);
    }

    @Test
    public void clickInForegroundGoesToTheGame() throws Exception {
        tasks(activity.getPackageName(), "com.example.other");
        click(CLICK, "p1");
        // The game gets typushid, payload, alert text and a trailing 0, joined by commas.
        assertEquals(List.of("p1, {\"goto\":\"shop\"}, Come back, 0"), game("onHandleRemoteNotification"));
        // No activity is started while the app is in front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void clickInBackgroundLaunchesTheAppAndReports603() throws Exception {
        tasks("com.example.other", activity.getPackageName());
        Application app = RuntimeEnvironment.getApplication();
        // A delete broadcast and a click with no message both start nothing.
        click("android.intent.action.alritra.notify.delete", "p0");
        click(CLICK, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        click(CLICK, "p2");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), launch.getComponent().getClassName());
        // The launch comes from the Application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The message travels in launch extras instead of onHandleRemoteNotification.
        assertEquals("p2", launch.getStringExtra("typushid"));
        assertEquals("{\"goto\":\"shop\"}", launch.getStringExtra("payload"));
        assertEquals(2, launch.getIntExtra("state", -1));
        assertTrue(game("onHandleRemoteNotification").isEmpty());

        // A background click also posts BI event 603 with the push id and the fixed game and cloud
        // ids.
        JSONObject bi = biBody(awaitRequest("POST /api/bilog5/report "));
        assertEquals("603", bi.getString("event_id"));
        assertEquals("p2", bi.getJSONObject("event_params").getString("typushid"));
        assertEquals("6", bi.getString("game_id"));
        assertEquals("24", bi.getString("cloud_id"));
        assertEquals(AloneSdk.getConfigs().getClientId(), bi.getString("client_id"));
        // Only the 603 report arrived: the earlier delete broadcast and empty click sent nothing.
        assertEquals(1, requests.size());
    }

    @Test
    public void tokenIsReportedToThePushServerAndBi() throws Exception {
        // Login supplies the userId and authorCode that the token report must carry.
        sdk("{\"cmd\":\"zyy_login\"}");
        JSONObject login = reply("login_success_ret");
        // Points the push report URL at the local server.
        sdk("{\"cmd\":\"updateUrl\",\"url\":\"" + base + "\"}");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("regId", "r1");
        // An empty token is not reported: only tok-1 shows up, and the total stays at two
        // requests.
        new TokenSubmit().tryToFeedToken("", "xiaomi", extra);
        new TokenSubmit().tryToFeedToken("tok-1", "xiaomi", extra);

        // The recorded line is split on spaces; its middle part is the path with query, parsed as
        // a Uri.
        Uri get = Uri.parse(awaitRequest("GET /push/report_data.json?").split(" ")[1]);
        assertEquals("tok-1", get.getQueryParameter("token"));
        assertEquals("xiaomi", get.getQueryParameter("type"));
        assertEquals(login.getString("userId"), get.getQueryParameter("userId"));
        assertEquals(login.getString("authorCode"), get.getQueryParameter("authorCode"));
        // Entries of the extra map are sent as query parameters too.
        assertEquals("r1", get.getQueryParameter("regId"));
        assertEquals("6", get.getQueryParameter("gameId"));
        assertEquals(activity.getPackageName(), get.getQueryParameter("package"));

        // Besides the GET, the token goes to BI as event 604 with the logged-in user id.
        JSONObject bi = biBody(awaitRequest("POST /api/bilog5/report "));
        assertEquals("604", bi.getString("event_id"));
        assertEquals(login.getString("userId"), bi.getString("user_id"));
        assertEquals("tok-1", bi.getJSONObject("event_params").getString("pushToken"));
        assertEquals("xiaomi", bi.getJSONObject("event_params").getString("pushType"));
        // Two requests in all: one GET and one BI post.
        assertEquals(2, requests.size());
    }

    @Test
    public void clickInBackgroundOnAndroid5AndUpLaunchesTheApp() throws Exception {
        // Since Android 5 the task list holds only the app's own task; its process is no longer in front.
        tasks(activity.getPackageName());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), Process.myPid(), new String[] {activity.getPackageName()});
        // Marking the app's own process IMPORTANCE_CACHED means it counts as not in front even
        // though its package tops the task list, so the click launches the app.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        click(CLICK, "p3");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p3", launch.getStringExtra("typushid"));
        assertEquals(2, launch.getIntExtra("state", -1));
        assertTrue(game("onHandleRemoteNotification").isEmpty());
    }
}
