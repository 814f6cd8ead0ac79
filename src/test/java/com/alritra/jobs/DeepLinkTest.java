/*
 * Checks that the scheme URL the activity was started with, and any later one delivered by
 * onNewIntent, is what getDataFromSchemeUrl reports on onFinishGetDataFromScheme. startApp is
 * overridden so the activity launches with a view URI.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.EnterActivity;
import com.alritra.main.FrameworkHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.lib.GameCalls;
import org.junit.Test;

public class DeepLinkTest extends GameTest {
    @Override
    public void startApp() throws Exception {
        // EnterActivity keeps its instance in a static mActivity; clearing it by reflection means
        // no instance from an earlier test is present when GameApp.start runs.
        Field running = EnterActivity.class.getDeclaredField("mActivity");
        running.setAccessible(true);
        running.set(null, null);
        GameCalls.LINES.clear();
        activity = GameApp.start(Uri.parse("xxfish://invite?code=7"));
    }

    private String link() throws Exception {
        gl(() -> {
            FrameworkHelper.getDataFromSchemeUrl("", "");
            return null;
        });
        List<String> got = game("onFinishGetDataFromScheme");
        // Only the newest answer counts, since earlier link() calls in the same test leave their
        // entries in the list.
        return got.get(got.size() - 1);
    }

    @Test
    public void startLinkThenNewIntentReplacesIt() throws Exception {
        assertEquals("xxfish://invite?code=7", link());

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xxfish://invite?code=8")));
        assertEquals("xxfish://invite?code=8", link());

        // A MAIN intent without data clears the stored link, so the answer becomes an empty
        // string.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals("", link());
    }
}
