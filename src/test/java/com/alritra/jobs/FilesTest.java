/*
 * Checks FrameworkHelper's file helpers against real files under the activity's cache dir and,
 * when external storage is mounted, the external storage root. Tests cover writable-path choice,
 * creating, listing and deleting, reading assets with an unpacked copy taking precedence,
 * free-space math, and the share-picture directory with an image copy into it. Failure cases
 * expect false, null or an empty string rather than an exception.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class FilesTest extends GameTest {

    @Test
    public void writablePathFilesAssetsCapacityAndSharePics() throws Exception {
        String cache = activity.getCacheDir().getAbsolutePath();
        // Passing false yields the cache dir here.
        assertEquals(cache, gl(() -> FrameworkHelper.getWritablePath(false)));

        String dir = cache + "/saves";
        // createDir builds missing parents too: saves does not exist before deep is made inside
        // it.
        assertTrue(gl(() -> FrameworkHelper.createDir(dir + "/deep")));
        assertTrue(gl(() -> FrameworkHelper.createFile(dir + "/a.txt")));
        String[] names = gl(() -> FrameworkHelper.listSubFiles(dir));
        Arrays.sort(names);
        assertArrayEquals(new String[] {"a.txt", "deep"}, names);
        // deleteFile removes a directory that still holds a file and a subdirectory.
        assertTrue(gl(() -> FrameworkHelper.deleteFile(dir)));
        assertFalse(new File(dir).exists());

        // The expected text is read from the source tree by a path relative to the working
        // directory, so the test must run from the module root.
        String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/client_config/client_config.json")), StandardCharsets.UTF_8);
        assertEquals(asset, gl(() -> FrameworkHelper.readFromResource("client_config/client_config.json")));

        ShadowStatFs.registerStats(cache, 2000, 1500, 1000);
        // Stats register 2000 total, 1500 free and 1000 available blocks; the result uses the
        // available count as 1000 × BLOCK_SIZE / 1024 / 1024 MB, for example 3.90625 with a
        // 4096-byte block.
        assertEquals(1000.0 * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, gl(() -> FrameworkHelper.getAvailableCapacity(false)), 1e-9);

        String share = gl(FrameworkHelper::getSdCardSharePicPath);
        // The share path is the writable root, then the package name, then images, and the call
        // creates the directory.
        assertEquals(cache + "/com.alritra.xxfish.official/images", share);
        assertTrue(new File(share).isDirectory());

        File src = new File(cache, "shot.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // A 6×4 PNG goes in; the copy is read back with ImageIO and must keep the same size.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String copy = share + "/shot.png";
        gl(() -> {
            FrameworkHelper.copyImgToDisk(src.getPath(), copy);
            return null;
        });
        BufferedImage png = ImageIO.read(new File(copy));
        assertEquals(6, png.getWidth());
        assertEquals(4, png.getHeight());
    }

    @Test
    public void fileErrorPathsAndGameFilesBeforeAssets() throws Exception {
        String cache = activity.getCacheDir().getAbsolutePath();
        // createFile fails when the parent directory is missing and when the file already exists.
        assertFalse(gl(() -> FrameworkHelper.createFile(cache + "/missing/a.txt")));
        assertTrue(gl(() -> FrameworkHelper.createFile(cache + "/a.txt")));
        assertFalse(gl(() -> FrameworkHelper.createFile(cache + "/a.txt")));
        // createDir on an existing directory returns false.
        assertFalse(gl(() -> FrameworkHelper.createDir(cache)));
        assertFalse(gl(() -> FrameworkHelper.deleteFile(cache + "/missing")));
        assertNull(gl(() -> FrameworkHelper.listSubFiles(cache + "/missing")));
        // A missing asset reads as an empty string, not null.
        assertEquals("", gl(() -> FrameworkHelper.readFromResource("client_config/missing.json")));

        File unpacked = new File(activity.getFilesDir(), "inflated/client_config/client_config.json");
        unpacked.getParentFile().mkdirs();
        Files.write(unpacked.toPath(), "{\"unpacked\":1}".getBytes(StandardCharsets.UTF_8));
        // A copy under filesDir/inflated is read instead of the packaged asset, and a leading
        // slash on the path is accepted.
        assertEquals("{\"unpacked\":1}", gl(() -> FrameworkHelper.readFromResource("/client_config/client_config.json")));
    }

    @Test
    public void externalStorageIsUsedWhenMounted() throws Exception {
        // Once external storage is mounted, both the writable path and the share directory move to
        // the external root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(external, gl(() -> FrameworkHelper.getWritablePath(true)));
        String share = gl(FrameworkHelper::getSdCardSharePicPath);
        assertEquals(external + "/com.alritra.xxfish.official/images", share);
        assertTrue(new File(share).isDirectory());
    }
}
