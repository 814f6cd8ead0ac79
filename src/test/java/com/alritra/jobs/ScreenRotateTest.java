/*
 * Checks that ScreenRotateUtil turns readings from a shadowed sensor into requested activity
 * orientations. start installs one sensor of the given type, rebuilds the singleton against the
 * current activity and starts listening. tilt then feeds x, y, z readings to the registered
 * listeners and lets queued work run. The tests cover flipping between the two landscapes,
 * readings that must leave the orientation alone, the system rotation lock, portrait view mode,
 * and a gravity sensor used in place of the accelerometer.
 */
package com.alritra.jobs;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.libs.tools.ScreenRotateUtil;
import com.alritra.main.FrameworkHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class ScreenRotateTest extends GameTest {
    private SensorManager sensors;
    private Sensor sensor;
    private ScreenRotateUtil rotate;

    private void start(int sensorType) throws Exception {
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = ShadowSensor.newInstance(sensorType);
        shadowOf(sensors).addSensor(sensor);
        // The singleton is cleared by reflection so getInstance binds to this test's activity and
        // sensor, not to an instance left by an earlier test.
        Field instance = ScreenRotateUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        rotate = ScreenRotateUtil.getInstance(activity);
        rotate.start(activity);
    }

    /**
     * Sends one event with the given axes to every listener on sensor, then calls GameApp.idle so
     * the assertions see any work the event triggered.
     */
    private void tilt(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build(), sensor);
        GameApp.idle();
    }

    @Test
    public void sensorFlipsBetweenLandscapes() throws Exception {
        start(Sensor.TYPE_ACCELEROMETER);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertTrue(rotate.isLandscape());
        // An x of -9.8 selects reverse landscape, and +9.8 returns to plain landscape.
        tilt(-9.8f, 0, 0);
        assertEquals(SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        tilt(9.8f, 0, 0);
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // stop must unregister the single listener that start added.
        rotate.stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void orientationKeptWhenFlatUprightLockedOrPortrait() throws Exception {
        start(Sensor.TYPE_ACCELEROMETER);
        tilt(9.8f, 0, 0);
        // Readings along z (lying flat) or along y in either direction all leave landscape in
        // place.
        tilt(0, 0, 9.8f);
        tilt(0, -9.8f, 0);
        tilt(0, 9.8f, 0);
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // With ACCELEROMETER_ROTATION at 0, a flip reading is ignored.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        tilt(-9.8f, 0, 0);
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Switching the game to view mode 1 makes the helper report portrait, and the same reading
        // then requests portrait instead of reverse landscape.
        gl(() -> {
            FrameworkHelper.changeViewMode(1);
            return null;
        });
        assertFalse(rotate.isLandscape());
        tilt(-9.8f, 0, 0);
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void gravitySensorWhenNoAccelerometer() throws Exception {
        // Only a TYPE_GRAVITY sensor is installed here, and it must drive the flip just like the
        // accelerometer does.
        start(Sensor.TYPE_GRAVITY);
        tilt(-9.8f, 0, 0);
        assertEquals(SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }
}
