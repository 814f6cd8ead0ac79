/*
 * Resolves and creates directories for SDK buffers and account databases. It picks shared external
 * storage or the app cache directory based on mount state, API level and WRITE_EXTERNAL_STORAGE,
 * and it reads or writes whole files as strings or bytes. The bind and bug marker directories sit
 * under a fixed "data/data/com.alritra.game" tree on external storage, where a directory's
 * existence serves as a flag. Methods that take no Context go through Configs.ctx(), which must be
 * set before they run. I/O failures are printed or logged and become null, an empty string or no
 * action rather than exceptions.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.alonesdk.internal.config.Configs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKBufDir {
	static String TAG = "SDKBufDir";
	/**
	 * Walks the tree depth-first and deletes each regular file it reaches. A missing path or a
	 * null directory listing ends that branch quietly.
	 */
	public static void DelFile(String path)
	{
		File filepath = new File(path);
		if (!filepath.exists())
			return;
		if(filepath.isFile())
		{
			filepath.delete();
		}
		if(filepath.isDirectory())
		{
			String[] filelist = filepath.list();
			if (filelist == null)
				return;
			for(String file:filelist)
			{
				// list() gives bare names, so resolve them against the directory
				DelFile(new File(filepath, file).getPath());
			}
		}
	}
	
	/**
	 * Returns null when GetBufDir finds neither mounted storage nor a cache dir. Returns the bare
	 * filename when SDKValid.IsValidString rejects the directory. Otherwise the result is the
	 * directory, then "//", then the name; for example, path "p" with name "f" gives
	 * "<external>/p//f".
	 */
	public static String GetBufFile(String path, String filename) {
		String filepath = GetBufDir(path);
		if (filepath != null) {
			CreateDir(filepath);
			if(!SDKValid.IsValidString(filepath))
				return filename;
			return filepath + "//" + filename;
		}
		return null;
	}
	
	public static void writeFile(String filename, String content)
	{
		// filename is opened directly with FileOutputStream, so it must be a full path rather than
		// a name inside the app's private files.
		writeFileSdcard(filename,content);
	}
	
	public static String readFile(String filename)
	{
		return readFileSdcard(filename);
	}
	
	public static void CreateDir(String dirName) {
		File dir = new File(dirName);
		if (!dir.exists())
			dir.mkdirs();
	}

	/**
	 * Creating this directory makes getBindStatus return true. Both methods build the same path,
	 * so a change to one must be copied to the other.
	 */
	public static void makeBindFile() {
		String parentPath = Configs.ctx().getCacheDir().getAbsolutePath() + "bind";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			parentPath = Environment.getExternalStorageDirectory()
					+ File.separator + "data" + File.separator + "data"
					+ File.separator + "com.alritra.game" + File.separator
					+ "bind";
		}
		CreateDir(parentPath);
	}
	
	public static boolean getBindStatus()
	{
		String parentPath = Configs.ctx().getCacheDir()
				.getAbsolutePath() + "bind";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			parentPath = Environment.getExternalStorageDirectory()
					+ File.separator + "data" + File.separator + "data"
					+ File.separator + "com.alritra.game" + File.separator
					+ "bind";
		}
		File file = new File(parentPath);
		return file.exists();		
	}
	
	/**
	 * Unlike getBindStatus, there is no cache-dir fallback here: when storage is unmounted the
	 * result is always false.
	 */
	public static boolean getBugMode()
	{
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String parentPath = Environment.getExternalStorageDirectory()
					+ File.separator + "data" + File.separator + "data"
					+ File.separator + "com.alritra.game" + File.separator
					+ "bug";
			
			File file = new File(parentPath);
			return file.exists();
		}
		return false;
	}
	public static String GetAccountDBFile(Context ctx) {
		return GetAccountDBFile(ctx, null);
	}

	public static String GetAccountDBFile(Context ctx, String dirType) {

		// Returns a directory path that ends in a separator, not a file path. The optional dirType
		// adds one subdirectory level, which is created along with its parents.
		String parentPath = SDKBufDir.GetAccountDBPath(ctx, "com.alritra.game");
		if (!TextUtils.isEmpty(dirType)) {
			// The base path ends with a separator, so dirType is appended directly. Example:
			// ".../com.alritra.game/" + "x" + "/".
			parentPath += dirType + File.separator;
		}
		SDKBufDir.CreateDir(parentPath);

		Log.d(TAG, "DB file path is " + parentPath);
		return parentPath;
	}
	
	/**
	 * Uses the app cache dir on API 29+, or when external storage is unmounted, or when write
	 * permission is missing. Otherwise it uses the shared external "data/data/<dirName>/" tree;
	 * for example, API 28, mounted, permission granted and "com.alritra.game" give
	 * "<external>/data/data/com.alritra.game/". If an exception is caught, the path built so far
	 * is still returned.
	 */
	public static String GetAccountDBPath(Context ctx, String dirName) {
		String parentPath = ctx.getCacheDir().getAbsolutePath();
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				parentPath += File.separator + dirName + File.separator;
				SDKBufDir.CreateDir(parentPath);
			}else {
				// Below API 29 with storage not mounted, the cache dir is used as on API 29+.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					SDKLog.i("==1===");
					if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						parentPath = Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "data" + File.separator + dirName + File.separator;
					}else {
						parentPath += File.separator + dirName + File.separator;

					}
					SDKBufDir.CreateDir(parentPath);
				} else {
					parentPath += File.separator + dirName + File.separator;
					SDKBufDir.CreateDir(parentPath);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		SDKLog.d(TAG, "DB dir path is " + parentPath);
		return parentPath;
	}
	
	public static String GetOldAccountDBFile(Context ctx) {
		
		// Relies on the trailing separator from GetAccountDBPath, so the result names a file
		// inside that directory.
		return SDKBufDir.GetAccountDBPath(ctx, "com.alritra.game") + "alritra.db";
	}
	
	/**
	 * The do/while(false) acts as a breakable block: the first source that yields a path wins, and
	 * an exception from external storage falls through to the cache dir. Returns null only when
	 * external storage is unmounted or fails and Configs.ctx() or its cache dir is null.
	 */
	public static String GetBufDir(String path) {
		String filepath = null;
		do {
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(Environment.getExternalStorageDirectory()+"//" + path + "//");
					
					if (!file.exists()) {
						file.mkdirs();
					}
					filepath = file.getAbsolutePath();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Configs.ctx() != null) {
				File file = Configs.ctx().getCacheDir();
				
				if (file != null) {
					filepath = file.getAbsolutePath();
					break;
				}
			}
		} while (false);
		return filepath;
	}
		
	static void delFileContext(String filename)
	{
		// Removes a file from the app's private files area, the same area readFileContext reads.
		Configs.ctx().deleteFile(filename);
	}
	
	static String readFileContext(String filename)
	{
		// Stays "" when the file is missing or cannot be read; the text is decoded with the
		// platform default charset by ByteArrayOutputStream.toString().
		String res="";
	       try{
	         FileInputStream fin = Configs.ctx().openFileInput(filename);
	         byte [] buffer = new byte[1024];
	         int readn;
	         // The bytes are decoded once, so a character split between two reads stays whole.
	         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	         while((readn = fin.read(buffer)) != -1) 
	        	 bytes.write(buffer,0,readn);
	         res = bytes.toString();
	        fin.close();    
	       }
	       catch(FileNotFoundException e){
	        Log.d("TestFile", "File not found.");
	       }
	       catch(IOException e){ 
	        Log.d("TestFile", "File write error.");
	       }
	       return res;
	}
	
	public static void writeFileByBytes(String filePath,byte [] data)
    {    
		// Overwrites filePath completely; try-with-resources closes the stream even when write
		// throws.
		try (FileOutputStream fout = new FileOutputStream(filePath)) {
	        fout.write(data);
	       }
	       catch(Exception e){
	        e.printStackTrace();
	       }  
    }    	
	
	static void writeFileSdcard(String filePath, String message)
    {    
		try (FileOutputStream fout = new FileOutputStream(filePath)) {
	        // Encodes with the platform default charset, while readFileSdcard decodes as UTF-8; on
	        // Android the default is UTF-8, so the two match there.
	        byte [] bytes = message.getBytes();
	            
	        fout.write(bytes);
            fout.flush();            
	       }
	       catch(Exception e){
	        e.printStackTrace();
	       }  
    }    

	static String readFileSdcard(String filePath)
    {
       
       try{   
           
    	   FileInputStream fin = new FileInputStream(filePath); 
         // The buffer is sized from available() and filled in one read. An empty file gives a
         // zero-length buffer, read returns 0, and the result is "". Any exception, such as a
         // missing file, leads to null.
         int length = fin.available();  
          
         byte [] buffer = new byte[length];    
         int res = fin.read(buffer);     
         String result = "";
         if(res>-1){
             result = new String(buffer,"UTF-8");
         }
         fin.close();
         return result;
        
       } 
       catch(Exception e){  
        e.printStackTrace();  
       }  
       return null;
    } 
	
	public static String readFileFromAssets(String name){
     AssetManager assetManager = Configs.ctx().getAssets();  
     try {  
        InputStream stream = assetManager.open(name);  
        // Reads the asset in one call sized by available() and decodes it with the default
        // charset; returns null if the asset cannot be opened or read.
        int length = stream.available();  
        byte[] buffer = new byte[length];    
        stream.read(buffer);  
        stream.close();  
  
        return new String(buffer);  
           
     } catch (IOException e) {  
        e.printStackTrace();  
     }  
       
     return null;
    }    
	
	public static void writeConfigLog(String msg)
	{
	}
}
