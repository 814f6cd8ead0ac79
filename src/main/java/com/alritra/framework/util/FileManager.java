/*
 * Game file helpers on one eagerly created shared instance. Game data lives under
 * filesDir/inflated, and the read methods look there first and fall back to the APK assets,
 * returning an empty string when both fail. The rest cover storage paths, free space, asset
 * existence checks, directory and file creation, recursive deletion and MD5 digests.
 * readFileFromAssets, getWritablePath and getAvailableCapacity rely on the context from
 * setContext. Other context-dependent methods take a Context argument.
 */
package com.alritra.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileManager {

    static final String TAG = "FileManager";
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    static FileManager instance_ = new FileManager();
    private Context context_ = null;

    private FileManager() {
    }

    public static FileManager getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
    }

    /**
     * No trailing slash: getGameLibPath and getFrameJsPath add their own, and readGameFile expects
     * the path it appends to start with one.
     */
    public String getGameFilesPath(Context ctx) {
        return ctx.getFilesDir().getPath() + "/inflated";
    }

    /**
     * 返回游戏原生层库所在路径
     */
    public String getGameLibPath(Context ctx) {
        return getGameFilesPath(ctx) + "/libtuyoogame.so";
    }


    /**
     * 返回游戏资源目录的绝对路径，末尾不带'/'
     */
    public String getGameResourcesPath(Context ctx) {
        return getGameFilesPath(ctx);
    }

    public String getFrameJsPath(Context ctx) {
        return getGameFilesPath(ctx) + "/framework-js/";
    }

    /**
     * 读取游戏资源目录下的文件，读取失败返回null
     */
    public String readGameFile(Context ctx, String path) throws IOException {
        // path is appended without a separator, so "/cfg.json" opens filesDir/inflated/cfg.json.
        // The buffer is sized from available() and filled by one read; any exception is swallowed
        // and gives null after a log line.
        try {
            FileInputStream in = new FileInputStream(getGameResourcesPath(ctx) + path);
            byte[] buffer = new byte[in.available()];

            in.read(buffer);
            String fileContents = new String(buffer);
            in.close();

            return fileContents;
        } catch (Exception e) {
        }

        Log.d(TAG, getGameResourcesPath(ctx) + path + " not exist");
        return null;
    }

    /**
     * 优先从游戏资源目录读中读取，如果没有再读Asset目录
     */
    public String readFileFromAssets(String path) {

        try {
            // null from the game directory means not found there; a failure in the asset read then
            // gives "" rather than null.
            String d = readGameFile(context_, path);
            if (d != null)
                return d;

            //只有游戏资源目录没有，才去asset里找
            InputStream in = context_.getAssets().open(path);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            return new String(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String readFileFromAssetsWithContext(Context ctx, String path) {

        try {

            // Same order as readFileFromAssets with a caller-supplied context, so setContext is
            // not needed.
            String d = readGameFile(ctx, path);
            if (d != null)
                return d;


            InputStream in = ctx.getAssets().open(path);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    // <b>返回设备路径：0代表内部路径，1代表外部路径</b>
    public String getWritablePath(boolean isSdcard) {
        // true gives the external storage root only when mounted; false, an unmounted card or an
        // exception gives the cache directory of context_.
        String path = "";
        boolean isChecked = false;

        try {

            if (isSdcard) {
                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    isChecked = true;
                }
            }

            if (!isChecked) {
                path = context_.getCacheDir().getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
            path = context_.getCacheDir().getAbsolutePath();
        }

        return path;
    }

    public double getAvailableCapacity(boolean bExternal) {

        StatFs stat = null;

        if (bExternal) {
            stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        }
        else {
            stat = new StatFs(context_.getCacheDir().getPath());
        }
        double availableBlocks = stat.getAvailableBlocks();
        double blockSize = stat.getBlockSize();
        // Result in MiB, formed in double: 2048 free blocks of 4096 bytes give 8388608 / 1024 /
        // 1024 = 8.0.
        double availableBytes = availableBlocks * blockSize;

        return availableBytes / 1024 / 1024;

    }

    public boolean isFileExist(String strPath) {

        File file = new File(strPath);
        return file.exists();

    }

    public boolean isFileExist_Assets(Context ctx, String filePath) {
        AssetManager am = ctx.getAssets();

        // Only direct children of this fixed folder are checked: the folder prefix and its slash
        // are stripped, so the folder path plus /bg.png is matched as bg.png, and the trimmed name
        // must equal a listed entry. Each listed name is logged.
        String assetPath = "games/hall5/img/nopack";
        String fileName = filePath.replace(assetPath + "/", "");
        try {
            String files[] = am.list(assetPath);
            for (int i = 0; i < files.length ;i++) {
                Log.d("FILES", files[i]);
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isAssetsFileExist(Context ctx, String fileName) {
        AssetManager am = ctx.getAssets();

        try {
            // Lists only the top level of the assets, so names inside subfolders are never found.
            String files[] = am.list("");
            for (int i = 0; i < files.length ;i++) {
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    // <b>创建目录，不能创建文件</b>
    public boolean createDir(String strPath) {
        // false both when the directory already exists and when mkdirs fails.
        boolean res = false;

        File dir = new File(strPath);

        if (!dir.exists()) {

            res = dir.mkdirs();

        }

        return res;

    }

    // <b>创建文件 ，只能在目录中创建文件</b>
    public boolean createFile(String strPath) {
        boolean bCreated = false;

        File file = new File(strPath);
        try {
            // true only for a newly created regular file; an existing file or a missing parent
            // directory gives false.
            bCreated = file.createNewFile();

            if (bCreated && file.isFile()) {
                bCreated = true;
            } else {
                bCreated = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bCreated;

    }

    // <b>获取目录下的所有文件名称，不包括路径</b>
    public String[] listSubFiles(String strPath) {
        File f = new File(strPath);

        // null when the path is not a directory or cannot be read.
        return f.list();

    }

    // <b>删除文件或目录中的所有内容</b>
    public boolean deleteFile(String filePath) {

        // false when nothing exists at the path; otherwise the result of the recursive delete.
        boolean bRet = false;
        File file = new File(filePath);
        if (file.exists()) {
            bRet = deleteAllFile(file);
        }
        return bRet;

    }

    /**
     * Deletes children before their directory and keeps going after a failure, returning false if
     * any single delete failed.
     */
    public boolean deleteAllFile(File file) {
        boolean bRet = true;
        // A folder that cannot be listed gives null and is only tried as it is.
        if (file.isFile() || file.list() == null || file.list().length == 0) {
            bRet = file.delete();
        } else {
            File[] files = file.listFiles();
            for (File f : files) {
                bRet &= deleteAllFile(f);
            }
            bRet &= file.delete();
        }
        return bRet;
    }

    public String getFileMD5(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 32 hex characters, leading zeros kept. Returns "" for a non-file and null on a read
        // error.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

}
