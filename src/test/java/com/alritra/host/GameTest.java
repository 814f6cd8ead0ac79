package com.alritra.host;

import com.alritra.main.EnterActivity;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.GameCalls;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: each test starts the app as the start program does and drives it with
 * the calls the game makes, then reads what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameActivity activity;

    @Before
    public void startApp() throws Exception {
        // A new test is a new launch: the launcher's "already running" mark of the last one goes.
        Field running = EnterActivity.class.getDeclaredField("mActivity");
        running.setAccessible(true);
        running.set(null, null);
        GameCalls.LINES.clear();
        activity = GameApp.start();
    }

    /** Runs the call on the GL thread, as the game does, and returns its result. */
    protected <T> T gl(Callable<T> call) throws Exception {
        return GameApp.onGL(activity, call);
    }

    /** Sends one SDK command as the game does and lets its answers arrive. */
    protected void sdk(String json) throws Exception {
        gl(() -> {
            FrameworkHelper.callSDKFunction(json);
            return null;
        });
        GameApp.idle();
    }

    /** The lines "[game] name(...)" the game received, oldest first. */
    protected static List<String> game(String name) {
        List<String> found = new ArrayList<>();
        synchronized (GameCalls.LINES) {
            for (String line : GameCalls.LINES) {
                if (line.startsWith("[game] " + name + "(")) {
                    found.add(line.substring(("[game] " + name + "(").length(), line.length() - 1));
                }
            }
        }
        return found;
    }

    /** The SDK replies (JSON) the game received, oldest first. */
    protected static List<JSONObject> replies() throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String json : game("onSDKCallJSFunction")) {
            found.add(new JSONObject(json));
        }
        return found;
    }

    /** The last SDK reply whose cmd is the given one, or null. */
    protected static JSONObject reply(String cmd) throws Exception {
        JSONObject last = null;
        for (JSONObject json : replies()) {
            if (cmd.equals(json.optString("cmd"))) {
                last = json;
            }
        }
        return last;
    }
}
