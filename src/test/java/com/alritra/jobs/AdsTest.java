/*
 * Exercises the ad bridge by sending JSON commands to AdboxJSBridge.callSDKFunction and reading
 * two outputs. Script events appear in GameCalls.LINES as Base64 JSON passed to
 * _adbox.nativeDoEvent. BI report bodies are posted to an HTTP server on loopback. Before each
 * test the server starts on a free port, the manager is pointed at it, and the user id is set to
 * 42, which later reports must carry. Events arrive later than the calls that cause them, so tests
 * poll with await() for an event count before comparing the per-adType sequences.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ads.adbox.AdboxJSBridge;
import com.ads.adbox.AdboxManager;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.GameCalls;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

public class AdsTest extends GameTest {
    private static final String JS = "[js] _adbox.nativeDoEvent(\"";
    /**
     * Bodies the server accepted. They are added on the server's thread and read on the test
     * thread, so both sides lock this list.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Bodies received while down is set. They are kept apart so the retry test can count refused
     * reports; this list is also guarded by the reports monitor.
     */
    private final List<String> refused = new ArrayList<>();
    /**
     * volatile so that a change made on the test thread is seen by the handler thread.
     */
    private volatile boolean down;
    private HttpServer server;

    @Before
    public void localBiServer() throws Exception {
        // Port 0 lets the system pick any free port; the actual port is read back when the base
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/bilog5/report", exchange -> {
            // down is read once, so the chosen list and the status code agree for this request
            // even if the flag changes meanwhile.
            boolean refuse = down;
            synchronized (reports) {
                (refuse ? refused : reports).add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // The declared length of 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(refuse ? 503 : 200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        AdboxManager.getInstance().biLogServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // user_id 42 is what the init-report checks later expect.
        assertTrue(ads("{\"cmd\":\"resetUserId\",\"params\":{\"userId\":\"42\"}}"));
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test can create its own.
        server.stop(0);
    }

    private boolean ads(String json) throws Exception {
        return gl(() -> AdboxJSBridge.callSDKFunction(json));
    }

    /**
     * policyId is "pol" plus adType. more is spliced raw inside params, so it must be empty or
     * start with a comma. For example, cmd("show", "X", "1", "") yields policyId "pol1" and adType
     * "1".
     */
    private static String cmd(String cmd, String provider, String adType, String more) {
        return "{\"cmd\":\"" + cmd + "\",\"params\":{\"provider\":\"" + provider + "\",\"providerTag\":\"p1\",\"policyId\":\"pol"
                + adType + "\",\"providerIndex\":\"0\",\"adType\":\"" + adType + "\"" + more + "}}";
    }

    private static String load(String provider, String adType) {
        // Adds a nested params object whose slotId is "s" plus adType (for example "s0" for adType
        // "0") and an extraParams reward.
        return cmd("load", provider, adType, ",\"params\":{\"slotId\":\"s" + adType + "\"},\"extraParams\":{\"reward\":\"gold\"}");
    }

    private static List<JSONObject> events() throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Scanned while holding the list's own monitor, so a writer synchronizing on it cannot
        // change it mid-loop.
        synchronized (GameCalls.LINES) {
            for (String line : GameCalls.LINES) {
                if (line.startsWith(JS)) {
                    // Cuts off the prefix and the last three characters, which close the script
                    // call, leaving the Base64 payload; that payload decodes to UTF-8 JSON.
                    byte[] json = Base64.getDecoder().decode(line.substring(JS.length(), line.length() - 3));
                    found.add(new JSONObject(new String(json, StandardCharsets.UTF_8)));
                }
            }
        }
        return found;
    }

    /**
     * Lists one adType's events in arrival order, appending ":" and the error when there is one,
     * e.g. "loadError:adType not Supported! Please Check!".
     */
    private static List<String> events(String adType) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events()) {
            if (adType.equals(event.getString("adType"))) {
                names.add(event.getString("event") + (event.has("error") ? ":" + event.getString("error") : ""));
            }
        }
        return names;
    }

    /**
     * Polls for at most 5000 ms and runs pending work through GameApp.idle() between checks. It
     * returns quietly on timeout, so the assertions that follow report the failure.
     */
    private static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            GameApp.idle();
        }
    }

    /**
     * Counts decoded events of every adType. Parse errors are rethrown unchecked because
     * BooleanSupplier cannot throw checked exceptions.
     */
    private static BooleanSupplier eventCount(int n) {
        return () -> {
            try {
                return events().size() >= n;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Test
    public void pangolinAdsReachTheScriptsAndTheBiServer() throws Exception {
        assertTrue(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Pangolin\",\"providerTag\":\"p1\",\"params\":{\"appId\":\"5001\"}}}"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Each adType is loaded and then shown. The expected total of 13 is 2 events for adType 0,
        // 4 each for 1 and 3, and 3 for adType 2, which has no show event.
        for (String adType : new String[] {"0", "1", "2", "3"}) {
            ads(load("Pangolin", adType));
            ads(cmd("show", "Pangolin", adType, ""));
        }
        await(eventCount(13));
        assertEquals(Arrays.asList("load", "show"), events("0"));
        assertEquals(Arrays.asList("load", "show", "playFinish", "close"), events("1"));
        assertEquals(Arrays.asList("load", "playFinish", "close"), events("2"));
        assertEquals(Arrays.asList("load", "show", "playFinish", "close"), events("3"));
        // Only the banner (adType 0) adds a view to the content root, and hiding it removes that
        // view again.
        assertEquals(views + 1, content.getChildCount());
        ads(cmd("hide", "Pangolin", "0", ""));
        GameApp.idle();
        assertEquals(views, content.getChildCount());

        assertEquals(activity.getPackageName(), new JSONObject(gl(AdboxJSBridge::getDeviceInfo)).getString("packageName"));

        // The first report can reach the server after the events, so the test waits for it
        // separately.
        await(() -> initReport() != null);
        JSONObject init = initReport();
        assertEquals(42, init.getLong("user_id"));
        assertEquals("5001", init.getJSONObject("event_params").getString("adAppID"));
    }

    /**
     * Returns the first accepted report whose body contains event_id 10000002, parsed as JSON, or
     * null if none has arrived.
     */
    private JSONObject initReport() {
        synchronized (reports) {
            for (String report : reports) {
                if (report.contains("\"event_id\":10000002")) {
                    try {
                        return new JSONObject(report);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void pangolinInterstitialUsesTheFullScreenSlot() throws Exception {
        assertTrue(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Pangolin\",\"providerTag\":\"p1\",\"params\":{\"appId\":\"5001\"}}}"));
        // Showing adType 1 after loading only adType 3 produces the whole sequence under adType 3
        // and nothing under adType 1.
        ads(load("Pangolin", "3"));
        ads(cmd("show", "Pangolin", "1", ""));
        await(eventCount(4));
        assertEquals(Arrays.asList("load", "show", "playFinish", "close"), events("3"));
        assertEquals(Arrays.asList(), events("1"));

        ads(load("Pangolin", "1"));
        ads(cmd("hide", "Pangolin", "1", ""));
        // The fifth event is the later load of adType 1; after the hide, the static interstitialAd
        // is null.
        await(eventCount(5));
        assertNull(AdboxManager.interstitialAd);
        assertEquals(Arrays.asList("load"), events("1"));
    }

    @Test
    public void unknownProvidersAndAdTypes() throws Exception {
        // initSdk returns false for an unknown or unsupported provider, resetUserId returns false
        // without a userId, and unparseable JSON also gives false.
        assertFalse(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Nobody\",\"providerTag\":\"n\",\"params\":{\"appId\":\"1\"}}}"));
        assertFalse(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"AdMob\",\"providerTag\":\"a\",\"params\":{\"appId\":\"1\"}}}"));
        assertFalse(ads("{\"cmd\":\"resetUserId\",\"params\":{}}"));
        assertFalse(ads("{\"cmd\":"));

        ads(load("Nobody", "0"));
        ads(load("Pangolin", "9"));
        ads(cmd("show", "Pangolin", "9", ""));
        // Three events are expected: two for adType 9 and one for the unknown provider's adType 0.
        // The extra idle lets any late event arrive, so the exact lists would catch it.
        await(eventCount(3));
        GameApp.idle();
        assertEquals(Arrays.asList("loadError:adType not Supported! Please Check!", "showError:Ads load error! Please Check!"), events("9"));
        assertEquals(Arrays.asList("loadError:provider not Supported! Please Check!"), events("0"));
    }

    @Test
    public void aBannerShownAgainReplacesTheLastOne() throws Exception {
        assertTrue(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Pangolin\",\"providerTag\":\"p1\",\"params\":{\"appId\":\"5001\"}}}"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        ads(load("Pangolin", "0"));
        ads(cmd("show", "Pangolin", "0", ""));
        ads(cmd("hide", "Pangolin", "0", ""));
        ads(cmd("show", "Pangolin", "0", ""));
        await(eventCount(3));
        GameApp.idle();
        assertEquals(Arrays.asList("load", "show", "show"), events("0"));
        assertEquals(views + 1, content.getChildCount());
        assertEquals(1, ((ViewGroup) content.getChildAt(views)).getChildCount());
    }

    /** An SDK that asks for both resume and pause of the game screen. */
    private static class ResumePauseSdk implements ActivityLife.onResume, ActivityLife.onPause {
        /**
         * Records callbacks in order, so the test can check that pause came before resume.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onActivityResume(Activity activity) {
            seen.add("resume");
        }

        @Override
        public void onActivityPause(Activity activity) {
            seen.add("pause");
        }
    }

    @Test
    public void anAdSdkGetsEveryLifecycleEventItAsksFor() {
        // One object implementing both interfaces must get both callbacks, in the order they are
        // driven.
        ResumePauseSdk sdk = new ResumePauseSdk();
        ActivityLifes.get().regist(sdk);
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
            assertEquals(Arrays.asList("pause", "resume"), sdk.seen);
        } finally {
            // The registry is shared beyond this test, so the object is removed from both lists in
            // finally, even when the assertion fails.
            ActivityLifes.get().getResume().remove(sdk);
            ActivityLifes.get().getPause().remove(sdk);
        }
    }

    /**
     * Counts bodies carrying event_id 10000002 while holding the reports monitor, which the
     * handler holds when adding to either list.
     */
    private int initReports(List<String> bodies) {
        synchronized (reports) {
            return (int) bodies.stream().filter(b -> b.contains("\"event_id\":10000002")).count();
        }
    }

    @Test
    public void aReportTheServerRefusesGoesAgainWithLaterReports() throws Exception {
        // While down is set, every report gets a 503. Loads are repeated, at most 20 times, until
        // two refused bodies carry the event, which shows it was sent again.
        down = true;
        assertTrue(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Pangolin\",\"providerTag\":\"p1\",\"params\":{\"appId\":\"5001\"}}}"));
        for (int i = 0; i < 20 && initReports(refused) < 2; i++) {
            ads(load("Pangolin", "0"));
            GameApp.idle();
        }
        assertTrue(initReports(refused) >= 2);

        // Once the server accepts again, a later load must get that event through.
        down = false;
        for (int i = 0; i < 20 && initReports(reports) == 0; i++) {
            ads(load("Pangolin", "0"));
            GameApp.idle();
        }
        assertTrue(initReports(reports) > 0);
    }

    @Test
    public void biEventsOfAWifiOnlyTabletOffWifiAndOfADualSimWithOneCode() throws Exception {
        // Mobile network info is removed, and Wi-Fi is present but disconnected. The SIM is absent
        // and the operator string ends in a comma. The init report must then give network_type "0"
        // and an empty phone_carrier.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setSimOperator("46000,");
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertTrue(ads("{\"cmd\":\"initSdk\",\"params\":{\"provider\":\"Pangolin\",\"providerTag\":\"p1\",\"params\":{\"appId\":\"5001\"}}}"));
        await(() -> initReport() != null);
        assertEquals(42, initReport().getLong("user_id"));
        assertEquals("0", initReport().getString("network_type"));
        assertEquals("", initReport().getString("phone_carrier"));
    }
}
