package com.alritra.component.network.report;

import com.alritra.framework.util.AndroidFileOperation;
import com.alritra.framework.util.FileManager;

import java.io.File;

/**
 * File helpers for the cached report logs, over the framework's file classes.
 */
public class FileUtil {

    /**
     * The file's text as UTF-8, or null if it cannot be read.
     */
    public static String readFile2String(File file) {
        return AndroidFileOperation.getInstance().readFromSdcard(file.getAbsolutePath());
    }

    public static boolean deleteFile(String path) {
        return FileManager.getInstance().deleteFile(path);
    }

    public static boolean writeFileFromString(String path, String content) {
        return AndroidFileOperation.getInstance().write2Sdcard(path, content);
    }
}
