/*
 * Drives the photo features of FrameworkHelper and GameActivity: opening the camera, picking and
 * cropping a photo, and the web view file chooser. Each call starts an activity for result, which
 * the test reads from the shadow activity and answers with receiveResult. The game's replies are
 * then read with game(). Saved photos reach the game only after a main-looper delay, so tests idle
 * the looper for 100 ms and pass through gl() before reading them. Resolve entries added by
 * installApp decide whether a camera or picker app exists.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CameraPhotoTest extends GameTest {

    @Before
    public void forgetTheStartsOfTheLaunch() {
        // Drains the starts made during launch, so each test's getNextStartedActivityForResult
        // returns only what that test caused.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    @Test
    public void cameraPhotoIsSavedAndReportedAfterADelay() throws Exception {
        String dir = photoDir();
        IntentForResult capture = openCamera(dir);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        // Directly after the result, before the looper delay, no callback may exist yet.
        gl(() -> null);
        assertTrue(game("onFinishOpenCamera").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gl(() -> null);

        List<String> finished = game("onFinishOpenCamera");
        assertEquals(1, finished.size());
        // The reply is "true, " plus the saved path, named IMG_ with eight digits, an underscore,
        // six digits and .png in the given folder. Width 8 confirms the bitmap itself was written.
        String path = finished.get(0).substring("true, ".length());
        assertTrue(finished.get(0), path.matches(Pattern.quote(dir) + "/IMG_\\d{8}_\\d{6}\\.png"));
        assertEquals(8, ImageIO.read(new File(path)).getWidth());
    }

    @Test
    public void cameraCancelFailedSaveAndNoCameraApp() throws Exception {
        // With no camera app registered yet, openCamera starts nothing.
        gl(() -> {
            FrameworkHelper.openCamera(photoDir());
            return null;
        });
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        String dir = photoDir();
        shadowOf(activity).receiveResult(openCamera(dir).intent, Activity.RESULT_CANCELED, null);
        // A cancel answers at once with false and the folder.
        assertEquals(Collections.singletonList("false, " + dir), game("onFinishOpenCamera"));

        String missing = dir + "/missing";
        shadowOf(activity).receiveResult(openCamera(missing).intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gl(() -> null);
        // Saving into a folder that does not exist reports "false, " with no path. This is the
        // second callback, after the cancel's.
        assertEquals("false, ", game("onFinishOpenCamera").get(1));
    }

    @Test
    public void pickAndResavePhotoStartsAPickerWhenOneExists() throws Exception {
        gl(() -> {
            FrameworkHelper.pickAndResavePhoto(photoDir());
            return null;
        });
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        installApp(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        gl(() -> {
            FrameworkHelper.pickAndResavePhoto(photoDir());
            return null;
        });
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
    }

    @Test
    public void galleryForH5HandsThePickedFileToTheWebView() throws Exception {
        List<Uri> single = new ArrayList<>();
        // With a null multi callback, the picked file's URI goes to the single callback.
        IntentForResult pick = openGalleryForH5(null, single::add);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picked = new File(photoDir(), "table.png");
        picked.createNewFile();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Collections.singletonList(Uri.fromFile(picked)), single);
    }

    @Test
    public void galleryForH5AnswersTheMultiCallbackOnceAndNullOnCancel() throws Exception {
        List<Uri[]> multi = new ArrayList<>();
        List<Uri> single = new ArrayList<>();
        Uri a = Uri.parse("content://media/external/images/media/1");
        Uri b = Uri.parse("content://media/external/images/media/2");
        Intent two = new Intent();
        two.setClipData(new ClipData("pics", new String[] {"image/*"}, new ClipData.Item(a)));
        two.getClipData().addItem(new ClipData.Item(b));
        // Two clip items arrive as one array in item order. A cancel then gives null to the multi
        // callback, and the single callback is never called.
        shadowOf(activity).receiveResult(openGalleryForH5(multi::add, single::add).intent, Activity.RESULT_OK, two);
        assertArrayEquals(new Uri[] {a, b}, multi.get(0));

        shadowOf(activity).receiveResult(openGalleryForH5(multi::add, single::add).intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, multi.size());
        assertNull(multi.get(1));
        assertTrue(single.isEmpty());
    }

    private String photoDir() {
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private IntentForResult openCamera(String dir) throws Exception {
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        gl(() -> {
            FrameworkHelper.openCamera(dir);
            return null;
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private IntentForResult openGalleryForH5(ValueCallback<Uri[]> multi, ValueCallback<Uri> single) throws Exception {
        // The method is private, so it is reached by reflection and invoked on the test activity.
        Method open = GameActivity.class.getDeclaredMethod("openGalleryForH5", ValueCallback.class, ValueCallback.class);
        open.setAccessible(true);
        open.invoke(activity, multi, single);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Registers a resolvable app for the intent, so the code under test finds a handler for it.
     */
    private void installApp(Intent handled) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camera";
        app.activityInfo.name = "com.example.camera.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(handled, app);
    }

    @Test
    public void pickedAndCroppedPhotoIsResavedForTheGame() throws Exception {
        installApp(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        String dir = photoDir();
        gl(() -> {
            FrameworkHelper.pickAndResavePhoto(dir);
            return null;
        });
        File picked = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with the file's URI makes the code start a crop activity that
        // carries an EXTRA_OUTPUT URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picked PNG is moved to that output path before the crop result arrives, so a file
        // exists there to resave.
        assertTrue(picked.renameTo(new File(output.getPath())));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gl(() -> null);

        List<String> saved = game("onFinishPickResave");
        assertEquals(1, saved.size());
        // The resaved photo is reported as true, with an IMG_ file name in the chosen folder.
        assertTrue(saved.get(0), saved.get(0).matches("true, " + Pattern.quote(dir) + "/IMG_\\d{8}_\\d{6}\\.png"));
    }
}
