package com.alritra.framework.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapUtil {

    /** Saves bmp to path as a JPEG. */
    public static void savePic(Bitmap bmp, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
