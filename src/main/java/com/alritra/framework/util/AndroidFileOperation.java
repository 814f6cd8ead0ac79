/*
 * File helpers on one lazily created shared instance: text and asset reading, asset copying and
 * unzipping, output directory choice, free-space queries, recursive deletion and MD5 digests.
 * Asset, cache and private-file methods go through ctx, so setContext must come first; the
 * constructor runs while ctx is still null and only logs that reminder. Directory lookups prefer
 * external storage when it is mounted and fall back to the app cache directory otherwise or on an
 * exception. Most errors are printed or logged and turned into false, null or an empty string. The
 * two static methods need no stored context.
 */
package com.alritra.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class AndroidFileOperation {

    /**
     * Set on the first getInstance call; later calls return the same object.
     */
    static AndroidFileOperation instance;

    Context ctx = null;

    private AndroidFileOperation() {
        if (ctx == null) {
            android.util.Log.i("androidFileOperation", "must set context before");
        }

    }

    public static AndroidFileOperation getInstance() {
        if (instance == null)
            instance = new AndroidFileOperation();
        return instance;
    }

    public void setContext(Context context) {
        ctx = context;
    }

    // <b>将字符串写入到文本文件中</b>
    // Returns false when the file could not be opened or written.
    public boolean write2Sdcard(String filePath, String fileContent) {

        // getBytes uses the platform charset; the try closes the stream even when the write fails.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {

            byte[] bytes = fileContent.getBytes();

            fos.write(bytes);

            return true;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return false;

    }

    // <b>读取指定文本文件中的内容</b>

    public String readFromSdcard(final String strFileName) {

        try {

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // any exception gives null.
            FileInputStream fin = new FileInputStream(strFileName);

            int length = fin.available();

            byte[] buffer = new byte[length];

            fin.read(buffer);

            String contents = EncodingUtils.getString(buffer, "UTF-8");

            fin.close();

            return contents;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * Tries the APK asset first and, on an IOException, the same name under filesDir/inflate/;
     * null when both fail. Text uses the platform charset, and without a context getAssets throws
     * before the try.
     */
    public String readFileFromAssets(String fileName) {

        String fileContents = null;

        AssetManager assetManager = ctx.getAssets();

        try {
            InputStream is = assetManager.open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            fileContents = new String(buffer);

        } catch (IOException e) {
            try {

                FileInputStream in = new FileInputStream(ctx.getFilesDir()
                        + "/inflate/" + fileName);

                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                fileContents = new String(buffer);
                in.close();

            } catch (Exception e2) {
            }
        }

        return fileContents;

    }

    /**
     * Same lookup as readFileFromAssets with a caller-supplied context, so setContext is not
     * needed; any exception from the asset read falls through to the inflate directory.
     */
    public static String readFileFromAssetsWithContext(Context ctx, String fileName) {

        String fileContents = null;

        AssetManager assetManager = ctx.getAssets();
         
        try {
            InputStream is = assetManager.open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            fileContents = new String(buffer);

        } catch (Exception e) {
            try {

                FileInputStream in = new FileInputStream(ctx.getFilesDir()
                        + "/inflate/" + fileName);

                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                fileContents = new String(buffer);
                in.close();

            } catch (Exception e2) {
            }
        }

        return fileContents;

    }

    // <b>将一个InputStream里面的数据写入到SD卡中</b>

    public void CopyAsset2Sdcard(String dirPath, String fileName) {
        // The copy keeps the asset's name and overwrites any file already there; failures are only
        // printed, so the caller gets no result.
        String targetPath = dirPath + File.separator + fileName;

        try (InputStream myInput = ctx.getAssets().open(fileName);
             FileOutputStream myOutput = new FileOutputStream(targetPath)) {

            byte[] buffer = new byte[7168];

            int length = myInput.read(buffer);

            // Copies in 7168-byte chunks until read returns -1 at the end of the stream.
            while (length > 0) {

                myOutput.write(buffer, 0, length);

                length = myInput.read(buffer);

            }

            myOutput.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // <b>返回SD卡下的输出目录，不可用时返回缓存目录</b>
    public String getOutputDir(String dirName) {
        // Example: with storage mounted and dirName "rec", the path is the external root plus
        // /rec/, created if needed and returned without the trailing separator. If it cannot be
        // created, storage is not mounted or anything throws, the cache directory is returned
        // instead.
        String dir = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                dir = Environment.getExternalStorageDirectory()
                        + File.separator + dirName + File.separator;
                File outputDir = new File(dir);
                boolean res = outputDir.exists();
                if (!res) {
                    res = outputDir.mkdirs();
                }
                if (res) {
                    dir = outputDir.getAbsolutePath();
                } else {
                    dir = ctx.getCacheDir().getAbsolutePath();
                }
            } else {
                dir = ctx.getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dir = ctx.getCacheDir().getAbsolutePath();
        }
        return dir;
    }

    // <b>返回设备路径：0代表内部路径，1代表外部路径</b>
    public String getWritablePath(boolean isSdcard) {
        // true asks for the external storage root and gets it only when mounted; false, an
        // unmounted card or an exception gives the cache directory.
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
                path = ctx.getCacheDir().getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
            path = ctx.getCacheDir().getAbsolutePath();
        }

        return path;
    }

    public String getFilesPath() {
        return ctx.getFilesDir().getAbsolutePath();
    }

    // <b>获取设备可用容量大小</b>
    public double getAvailableCapacity(boolean bExternal) {

        StatFs stat = null;

        if (bExternal) {
            stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        }
        else {
            stat = new StatFs(ctx.getCacheDir().getPath());
        }
        // Result in MiB: 1000 free blocks of 4096 bytes give 4096000 / 1024 / 1024 ≈ 3.91. The
        // product is formed in double, so large volumes do not overflow int.
        double availableBlocks = stat.getAvailableBlocks();
        double blockSize = stat.getBlockSize();
        double availableBytes = availableBlocks * blockSize;

        return availableBytes / 1024 / 1024;

    }

    public boolean checkFileExist(String strPath) {

        File file = new File(strPath);
        return file.exists();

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
            // true only for a newly created regular file; an existing file gives false, and a
            // missing parent directory throws and also gives false.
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

    // <b>删除一个应用私有空间的文件</b>
    public void deletePrivateFile(String strFile) {

        // Takes a name inside the app's private files directory, not a path.
        ctx.deleteFile(strFile);

    }

    // <b>删除文件或目录中的所有内容</b>
    public boolean deleteAFile(String filePath) {

        // false for a path that does not exist; otherwise the result of the recursive delete.
        boolean bRet = false;
        File file = new File(filePath);
        if (file.exists()) {
            bRet = deleteAllFile(file);
        }
        return bRet;

    }

    /**
     * Children go before their directory, since a non-empty directory cannot be deleted. &= keeps
     * going after a failure, so the remaining entries are still tried while the result turns
     * false.
     */
    private boolean deleteAllFile(File file) {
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

    // <b>读取应用私有空间的文件</b>

    public String readPrivateFile(String fileName) {

        String res = "";

        try {

            // Returns an empty string when the file is missing or unreadable. The whole file is
            // decoded at once with the platform charset, so no character is split between chunks.
            FileInputStream fin = ctx.openFileInput(fileName);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // Starts as the chunk size, then holds each read's byte count.
            int length = 1024;

            byte[] buffer = new byte[length];

            while ((length = fin.read(buffer)) != -1) {

                bytes.write(buffer, 0, length);

            }

            res = bytes.toString();

            fin.close();

        }

        catch (FileNotFoundException e) {
            android.util.Log.d("TestFile", "File not found.");

        }

        catch (IOException e) {
            android.util.Log.d("TestFile", "File write error.");

        }

        return res;

    }

    /**
     * Example: "rec" and "a.amr" give the output directory plus /a.amr; getOutputDir returns no
     * trailing separator, so one is added here.
     */
    public String getWholePath(String dirName, String fileName) {
        String dirPath = getOutputDir(dirName);
        return dirPath + File.separator + fileName;
    }

    public boolean unzipAsset2Sdcard(String filename, String targetDir) {
        // The zip asset is copied into targetDir first and extracted from that copy, which stays
        // there; if no copy could be made, opening it throws and the method returns false.
        CopyAsset2Sdcard(targetDir, filename);
        if (!targetDir.endsWith(File.separator)) targetDir += File.separator;
        // One 1 MiB buffer is reused for every entry.
        int BUFFER = 1024 * 1024;
        byte data[] = new byte[BUFFER];
        String strEntry; //保存每个zip的条目名称

        try (FileInputStream fis = new FileInputStream(targetDir + filename);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
            ZipEntry entry; //每个zip条目的实例

            while ((entry = zis.getNextEntry()) != null) {

                int count;
                strEntry = entry.getName();
                // Entry names are joined to targetDir as they are; file entries get their parent
                // directories created, directory entries are created directly.
                File entryFile = new File(targetDir + strEntry);
                if (!entry.isDirectory()) {
                    File entryDirPath = entryFile.getParentFile();
                    if (!entryDirPath.exists()) {
                        entryDirPath.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(entryFile)) {
                        // zis.read stops at the end of the current entry, so each file receives
                        // only its own bytes.
                        while ((count = zis.read(data)) > 0) {
                            fos.write(data, 0, count);
                        }
                    }
                } else {
                    entryFile.mkdirs();
                }
                zis.closeEntry();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns "" for a path that is not a regular file and null on a read error, else the 32
     * lower-case hex characters of the digest, leading zeros kept.
     */
    public static String getFileMD5(File file) {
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
        // Signum 1 keeps the value positive, and %032x pads back the leading zeros that BigInteger
        // drops.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

}
