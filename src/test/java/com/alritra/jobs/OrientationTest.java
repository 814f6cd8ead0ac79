/*
 * Checks changeViewMode and how rotations are reported through onChangeViewMode. Mode 2 flips the
 * requested orientation between portrait and landscape, mode 1 requests portrait and mode 0
 * landscape. The game hears "1" for portrait or "0" for landscape only when a rotation follows a
 * request, and a rotation nobody asked for adds nothing.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrientationTest extends GameTest {

    @Test
    public void switchingViewModeTurnsTheScreenAndTellsTheGame() throws Exception {
        changeViewMode(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate("port");
        assertEquals(Collections.singletonList("1"), game("onChangeViewMode"));

        changeViewMode(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate("land");
        assertEquals(Arrays.asList("1", "0"), game("onChangeViewMode"));
    }

    @Test
    public void fixedModesAndRotationsTheGameDidNotAskFor() throws Exception {
        rotate("port");
        assertTrue(game("onChangeViewMode").isEmpty());

        changeViewMode(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate("port");
        // A second rotation without a new request adds nothing, so each request is reported at
        // most once.
        rotate("land");
        assertEquals(Collections.singletonList("1"), game("onChangeViewMode"));

        changeViewMode(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Mode 2 flips from the current request, landscape here, to portrait.
        changeViewMode(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * Runs the mode change in one gl round, then an empty one, before the requested orientation is
     * read.
     */
    private void changeViewMode(int mode) throws Exception {
        gl(() -> {
            FrameworkHelper.changeViewMode(mode);
            return null;
        });
        gl(() -> null);
    }

    /** The system turns the screen: the activity handles orientation changes itself. */
    private void rotate(String orientation) throws Exception {
        // The + prefix adds the orientation to the current qualifiers instead of replacing them
        // all.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        // Runs main-looper tasks due within 100 ms of virtual time before the game side is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gl(() -> null);
    }
}
