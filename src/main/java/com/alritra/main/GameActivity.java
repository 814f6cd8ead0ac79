/*
 * Runs the game engine's activity. onCreate hides the system bars, clears old per-version data
 * from the app's files directory, starts the native engine behind a splash image, and then wires
 * the SDK, BI logging and the ad manager into the lifecycle. Game-side calls such as openCamera,
 * setUserCustomAvatar, pickAndResavePhoto, postLifePic and openGalleryForH5 each start a system
 * activity under their own request code. onActivityResult then routes the answer by that code,
 * using fields stored at launch: imgFilePath_, pickSavePath_, pickImagePurpose_ and the file
 * callbacks. Results for the engine are handed to the GL thread through runOnGLThread. Any request
 * code not handled here goes to the SDK's activity injector.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.Toast;

import com.ads.adbox.AdboxManager;
import com.hu.andun7z.AndUn7z;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.PicUriUtil;
import com.alritra.framework.util.ScreenLock;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.libs.sdk.SDKDelegate;
import com.alritra.libs.sdk.SNSDelegate;
import com.alritra.xxfish.official.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The image request codes below and OPEN_CAMERA_CODE must stay distinct, because onActivityResult
 * chooses its branch by code alone.
 */
public class GameActivity extends Cocos2dxActivity {
    private static String TAG = "GameActivity";
    private static final int IMAGE_REQUEST_CODE = 10010;   //设置头像
    private static final int CUTIMAGE_REQUEST_CODE = 10011;   //设置头像
    private static final int USER_POST_LIFE_PIC = 10012;
    private static final int REQUEST_LOAD_IMAGE_FROM_GALLERY = 10013;
    /**
     * Toast texts for the crop step. cut_image_cancel is shown when the crop activity returns
     * RESULT_OK with no intent. cut_image_error is shown when the pre-API-23 path finds no bitmap
     * in the "data" extra.
     */
    private final String cut_image_cancel = "自定义头像操作已取消，请重试";
    private final String cut_image_error = "剪切图片有误，请选择大于128X128像素的图片";

    private final int OPEN_CAMERA_CODE = 1001;
    public Handler mHandler_;
    /**
     * Starts true. changeViewMode mode 2 toggles it, modes 0 and 1 set it, and onFinishViewChanged
     * reads it to report 0 (landscape) or 1 (portrait).
     */
    public boolean isLandscape_ = true;

    /**
     * Kept in step with isLandscape_ only by changeViewMode, which writes 0 for landscape and 1
     * for portrait. setViewModeID can set it to any value.
     */
    private int viewModeID_ = 0;
    /**
     * Set on the GL thread by changeViewMode and cleared by onFinishViewChanged, so only
     * orientation changes requested through changeViewMode are reported to the game.
     */
    boolean gameChangeViewModeFlag_ = false;

    private final String BI_EVENT_ID_ENTER_GAME = "10101";

    /**
     * Directory passed to openCamera; the camera bitmap is saved there when the capture returns.
     */
    private String imgFilePath_ = null;
    /**
     * Target directory for pickAndResavePhoto; the cropped image is written into it by
     * resaveBitmap.
     */
    private String pickSavePath_ = null;
    /**
     * Defaults to 0, which equals PICK_IMG_SDK_CUSTOM_AVATAR, so a crop result arriving before
     * either setter runs is treated as an avatar.
     */
    private int pickImagePurpose_;

    /**
     * Acquired in onResume and released in onPause, so it is held only while the activity is in
     * the foreground.
     */
    ScreenLock screenLock_;
    boolean isPause_ = false;
    private ImageView splashView_ = null;
    /**
     * Random file name fixed for the life of this activity instance, so each crop on API 23+
     * writes to and reads back from the same temp file.
     */
    private String cropPicPath_ = UUID.randomUUID().toString() + ".jpg";
    private final int PICK_IMG_SDK_CUSTOM_AVATAR = 0;
    private final int PICK_IMG_RESAVE = 1;

    // mobile load h5 need
    public ValueCallback<Uri> mSingleFileCallback = null;
    /**
     * Set together by openGalleryForH5. The gallery result answers at most one of them, with the
     * multi callback checked first, and nulls it afterwards so a value is never delivered twice.
     */
    public ValueCallback<Uri[]> mMultiFileCallback = null;

    // 在调用线程上直接执行
    final Executor executor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };

    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            System.out.println("Runnable1");
        }
    };

    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            System.out.println("Runnable2");
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Applied before the frame layout and engine views are built, so the first frame is
        // already drawn without the bars.
        hideNavigationBar();
        // Creates mFrameLayout, which showSplashView adds into, so this must come before
        // initAlritraGame.
        super.initFrameLayout();
        mHandler_ = new Handler();
        // FrameworkHelper gets its context here, before FrameworkHelper.init runs inside
        // initAlritraGame.
        FrameworkHelper.setContext(this);
        screenLock_ = new ScreenLock(this);

        // Runs before initAlritraGame, so any reads of the writable path during engine setup see the
        // already cleaned directories.
        doWritablePathClean();
        initAlritraGame();

        // The SDK lifecycle hook runs after the engine and splash are in place; every later
        // lifecycle method forwards to the same injector.
        AloneSdk.getActInjector().onCreate(this, bundle);

        android.util.Log.d(TAG, "report BI LOG...");
        // Logging is enabled and its server set before the report call, so the enter-game event
        // below uses these settings.
        AloneSdk.getConfigs().setBiLogEnable(true);
        AloneSdk.getConfigs().setBiLogServer("http://bi-server.example");
        LogManager.get().report(BI_EVENT_ID_ENTER_GAME, "0");

        // 初始化 ad
        AdboxManager.getInstance().init(this)
                .clientId(SystemInfo.getInstance().getClientId())
                .gameId(Configs.string().getGameId())
                .cloudId(Configs.string().getCloudId())
                .biLogServer("https://bi-server.example/");
    }

    /**
     * Order matters here: the native GL world first, then the splash image on top of it, then
     * helper init, the foreground flags, scheme data from the launch intent, and finally SDK init.
     * The splash stays until hideSplashView is called.
     */
    private void initAlritraGame() {
        android.util.Log.d(TAG, "Init Game With init OpenGL...");
        initCocosNativeWorld();
        showSplashView();
        FrameworkHelper.init();
        FrameworkHelper.setIsForeGround(true);
        FrameworkHelper.setIsGameForeGround(true);
        ParseSchemeUrl(getIntent());
        SDKDelegate.initSdk("default", 1);
    }

    /**
     * FIT_XY stretches the image to fill the screen regardless of aspect ratio. The view is added
     * last to mFrameLayout, so it draws above the engine view.
     */
    protected void showSplashView() {
        splashView_ = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView_.setLayoutParams(params);
        splashView_.setImageResource(R.drawable.splash_alritra);
        splashView_.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splashView_);
    }

    @Override
    protected void onLoadNativeLibraries() {
        Log.d(TAG, "load tuyoogame");
        // Resolved by name from the app's installed native library directory. doUn7z writes to
        // files/deflated, which this call does not read.
        System.loadLibrary("tuyoogame");
    }

    /**
     * Extracts libtuyoogame.so.7z from assets into files/deflated, and returns early if the .so is
     * already there. Extraction errors are printed and not rethrown. doWritablePathClean deletes
     * deflated on a version change, so the next doUn7z extracts again.
     */
    protected void doUn7z() {
        String cacheDir = getFilesDir().getPath();
        String deflatedDir = cacheDir + "/deflated";
        String deflatedPath = deflatedDir + "/libtuyoogame.so";
        File soFile = new File(deflatedPath);
        if(soFile.exists()) {
            return;
        }
        if(!(new File(deflatedDir)).exists()) {
            FileManager.getInstance().createDir(deflatedDir);
        }
        try {
            AndUn7z.extractAssets(getApplicationContext(), "libtuyoogame.so.7z", deflatedDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 版本标记文件不存在时，清理可写目录中旧版本的资源
    protected void doWritablePathClean() {
        // The cleanup runs once per installed version. A flag file named after the version marks
        // that it has already run, and flag files from earlier versions are left in place.
        String writablePath = getFilesDir().getPath();

        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, versionName "1.2" with versionCode 12 gives "1.2_12.version".
        String flagFileName = info.versionName + "_" + Integer.toString(info.versionCode) + ".version";

        File flagFile = new File(writablePath + "/" + flagFileName);
        if(!flagFile.exists()) {
            // Each of these five directories is deleted only if it exists; any other content of
            // the writable path is kept.
            File gamesDir = new File(writablePath + "/games");
            if(gamesDir.exists()) {
                Log.d(TAG, "delete old games in writablepath");
                FileManager.getInstance().deleteAllFile(gamesDir);
            }

            File staticCfgDir = new File(writablePath + "/static_config");
            if(staticCfgDir.exists()) {
                Log.d(TAG, "delete old static_config in writablepath");
                FileManager.getInstance().deleteAllFile(staticCfgDir);
            }

            File frameworkJsDir = new File(writablePath + "/framework-js");
            if(frameworkJsDir.exists()) {
                Log.d(TAG, "delete old framework-js in writablepath");
                FileManager.getInstance().deleteAllFile(frameworkJsDir);
            }

            File deflatedDir = new File(writablePath + "/deflated");
            if(deflatedDir.exists()) {
                Log.d(TAG, "delete old deflated in writablepath");
                FileManager.getInstance().deleteAllFile(deflatedDir);
            }

            File versionDir = new File(writablePath + "/version");
            if(versionDir.exists()) {
                Log.d(TAG, "delete old version in writablepath");
                FileManager.getInstance().deleteAllFile(versionDir);
            }

            try {
                Log.d(TAG, "create new flag_file in writablepath");
                // Created only after the deletions. If creation fails, the flag is still missing
                // and the same cleanup runs again on the next launch.
                flagFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 19 and up, hide-navigation, sticky immersive and fullscreen are set together, so bars
     * shown by a swipe hide again by themselves. On API 14 to 18 only hide-navigation is set, and
     * the system clears it on the next touch. onResume calls this again to reapply the flags.
     */
    private void hideNavigationBar() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            // 设置半透明导航栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION和View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY一起用
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // 隐藏状态栏
            window.setAttributes(params);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 隐藏导航栏，android 4.0版本"Api 14"
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }
    } 

    @Override
    protected void openGalleryForH5(ValueCallback<Uri[]> mMultiFileCallback, ValueCallback<Uri> mSingleFileCallback) {
        this.mSingleFileCallback = mSingleFileCallback;
        this.mMultiFileCallback = mMultiFileCallback;
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        pictureIntent.setType("image/*");
        startActivityForResult(pictureIntent, REQUEST_LOAD_IMAGE_FROM_GALLERY);
    }

    @Override
    protected void CallJSFuncByEvent(String name, String data) {
        FrameworkHelper.CallJSFuncByEvent(name,data);
    }

    private void ParseSchemeUrl(Intent intent) {
        // getData is null when the activity starts without a scheme link; that null is passed
        // through unchanged.
        Uri data = intent.getData();
        FrameworkHelper.setSchemeData(data);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the launch intent here, so the new intent's data is passed on
        // directly.
        ParseSchemeUrl(intent);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, ">>onPause");
        super.onPause();
        MobclickAgent.onPause(this);
        if (screenLock_ != null) {
            screenLock_.releaseLock();
        }
        isPause_ = true;
        // Both foreground flags are cleared on pause; onResume sets only setIsForeGround back to
        // true.
        FrameworkHelper.setIsForeGround(false);
        FrameworkHelper.setIsGameForeGround(false);
        AloneSdk.getActInjector().onPause(this);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, ">>>onResume");
        super.onResume();
        MobclickAgent.onResume(this);
        hideNavigationBar();
        if (screenLock_ != null) {
            screenLock_.acquireLock();
        }
        isPause_ = false;
        FrameworkHelper.setIsForeGround(true);
        AloneSdk.getActInjector().onResume(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, ">>>onDestroy");
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is logged and ignored.
            unregisterReceiver(SystemInfo.getInstance().receiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "unregisterReceiver exception " + e.getMessage());
        }

        AloneSdk.getActInjector().onDestroy(this);
    }

    @Override
    public void onStart() {
        Log.d(TAG, ">>>onStart");
        super.onStart();
        try {
            unregisterReceiver(SystemInfo.getInstance().receiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "unregisterReceiver exception " + e.getMessage());
        }
        AloneSdk.getActInjector().onStart(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, ">>>onStop");
        super.onStop();
        AloneSdk.getActInjector().onStop(this);
    }

    @Override
    public void onRestart() {
        Log.d(TAG, ">>>onRestart");
        super.onRestart();
        AloneSdk.getActInjector().onRestart(this);
    }

    public int getViewModeID() {
        return viewModeID_;
    }

    public void setViewModeID(int viewModeID) {
        viewModeID_ = viewModeID;
    }

    /**
     * Runs on the GL thread. Mode 2 toggles between landscape and portrait, 0 forces landscape and
     * 1 forces portrait, and any other mode only sets the flag. For example, with isLandscape_
     * true, mode 2 requests portrait and sets viewModeID_ to 1.
     */
    public void changeViewMode(final int mode) {
        Runnable setRunnable = new Runnable() {
            public void run() {
                // Set for every mode before the checks, so the next onFinishViewChanged reports
                // the orientation even when nothing was changed.
                gameChangeViewModeFlag_ = true;
                Log.d(TAG, "------java  changeviewmode:  "
                        + System.currentTimeMillis());
                // 2: 横竖屏切换
                if (mode == 2) {
                    if (isLandscape_ == false) {
                        GameActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isLandscape_ = true;
                        GameActivity.this
                                .setViewModeID(0);
                    } else {
                        GameActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape_ = false;
                        GameActivity.this
                                .setViewModeID(1);
                    }
                } else {
                    Log.d(TAG, "------java  changeviewmode11:  " + mode);
                    if (mode == 0) {
                        GameActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isLandscape_ = true;
                        GameActivity.this
                                .setViewModeID(0);
                    }
                    if (mode == 1) {
                        GameActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape_ = false;
                        GameActivity.this
                                .setViewModeID(1);
                    }
                }
            }
        };
        runOnGLThread(setRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged====================");
        Log.d(TAG, "------java  onConfigurationChanged:  "
                + System.currentTimeMillis());
        // Waits 100 ms on the UI thread before onFinishViewChanged, which then switches to the GL
        // thread; the report therefore follows the configuration change instead of running inside
        // it.
        mHandler_.postDelayed(new Runnable() {
            public void run() {
                onFinishViewChanged();
            }
        }, 100);
    }

    /**
     * Reports the current orientation to the game only when changeViewMode raised the flag, then
     * always clears it. A rotation the game did not request is therefore not reported.
     */
    public void onFinishViewChanged() {
        Log.d(TAG, "java onFinishViewChanged====================");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The game's view modes, as changeViewMode takes them: 0 landscape, 1 portrait.
                int isPortrait = (isLandscape_) ? 0 : 1;
                if(!isLandscape_) {
                    isPortrait = 1;
                }

                if(gameChangeViewModeFlag_)
                    FrameworkHelper.onChangeViewMode(isPortrait);
                gameChangeViewModeFlag_ = false;
            }
        };
        runOnGLThread(r);
    }

    /**
     * Flow: picker (IMAGE_REQUEST_CODE), then startPhotoZoom (CUTIMAGE_REQUEST_CODE), then
     * resaveBitmap into path, then finishPickSave. If no app can handle the intent, nothing starts
     * and no result is reported.
     */
    public void pickAndResavePhoto(String path) {
        pickImagePurpose_ = PICK_IMG_RESAVE;
        pickSavePath_ = path;
        Intent selectPicture = new Intent();
        selectPicture.setType("image/*");
        selectPicture.setAction(Intent.ACTION_GET_CONTENT);
        if (selectPicture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(selectPicture, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d(TAG, "onActivityResult requestCode = " + requestCode);
        // On cancel the failure is reported straight from this callback. On success the bitmap
        // comes from the "data" extra; ACTION_IMAGE_CAPTURE puts a small thumbnail there when no
        // EXTRA_OUTPUT is given.
        if (requestCode == OPEN_CAMERA_CODE) {
            if (resultCode != RESULT_OK) {
                FrameworkHelper.onFinishOpenCamera(false, imgFilePath_);
            } else {
                Bitmap cameraBitmap = (Bitmap) intent.getExtras().get("data");
                String result = resaveBitmap(imgFilePath_, cameraBitmap);
                // resaveBitmap returns "" on failure, so a non-empty path means the PNG was
                // written.
                finishOpenCamera(result.length() > 0 ? true : false, result);
            }
        } else if( requestCode == USER_POST_LIFE_PIC && resultCode == RESULT_OK){
            //第一步：判断intent是否不为空
            if (intent != null) {
                //第二步：获取用户选择的图片的Uri
                Uri mUri = intent.getData();
                //第三步：获取图片路径
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(mUri, filePathColumn, null, null, null);
                // No cursor (a file uri), no row or no data column gives no path.
                boolean hasRow = cursor != null && cursor.moveToFirst();
                int columnIndex = hasRow ? cursor.getColumnIndex(filePathColumn[0]) : -1;
                String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                if (cursor != null) cursor.close();

                // picturePath may be null when the Uri has no DATA column; it is passed on as is.
                SNSDelegate.getInstance().postLifePicByPath(picturePath);
            }
        } else if( requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK){
            // Used by both setUserCustomAvatar and pickAndResavePhoto. Both go through the crop
            // step, and pickImagePurpose_ separates them when the crop result arrives.
            Uri imageUri = getSelectedPicUri(intent);
            if (imageUri != null) {
                startPhotoZoom(imageUri); //请求剪切画面
            } else {
                Log.e(TAG, "the uri is null!!!");
            }
        } else if(requestCode == REQUEST_LOAD_IMAGE_FROM_GALLERY) {
            // On cancel, the pending callback still gets null so the page's file chooser is
            // released; only one of the two is answered.
            if(resultCode != RESULT_OK) {
                if(mMultiFileCallback != null) {
                    mMultiFileCallback.onReceiveValue(null);
                    mMultiFileCallback = null;
                } else if(mSingleFileCallback != null) {
                    mSingleFileCallback.onReceiveValue(null);
                    mSingleFileCallback = null;
                }
            } else {
                Uri result = getSelectedPicUri(intent);
                Log.d("tempUri", String.valueOf(result));

                if(mMultiFileCallback != null) {
                    Uri[] mwResults = null;
                    // A single pick comes back as the data string. Otherwise, on API 16 and up,
                    // ClipData holds a multi-selection; for example, three selected images give a
                    // three-element array. With neither, null is sent.
                    if (!TextUtils.isEmpty(intent.getDataString())) {
                        mwResults = new Uri[] { Uri.parse(intent.getDataString()) };
                    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (intent.getClipData() != null) {
                            final int numSelectedFiles = intent.getClipData().getItemCount();
                            mwResults = new Uri[numSelectedFiles];
                            for (int i = 0; i < numSelectedFiles; i++) {
                                mwResults[i] = intent.getClipData().getItemAt(i).getUri();
                            }
                        }
                    }
                    if (mwResults == null) {
                        mMultiFileCallback.onReceiveValue(null);
                    } else {
                        mMultiFileCallback.onReceiveValue(mwResults);
                    }
                    mMultiFileCallback = null;
                } else if(mSingleFileCallback != null) {
                    // result is null when getSelectedPicUri could not resolve a file path on API
                    // 19 and up.
                    if(result != null) {
                        mSingleFileCallback.onReceiveValue(result);
                    } else {
                        mSingleFileCallback.onReceiveValue(null);
                    }
                    mSingleFileCallback = null;
                }
            }
        } else if(requestCode == CUTIMAGE_REQUEST_CODE && resultCode == RESULT_OK){
            // On API 23 and up, the crop wrote to the temp file given via EXTRA_OUTPUT in
            // startPhotoZoom, so that file is read. Earlier versions take the bitmap from the
            // "data" extra, which return-data=true asks for. If the temp file is missing, nothing
            // is reported.
            if( intent != null ) {
// android 6.0 need
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                    String imgFilePath = getTempDir();
                    Log.e(TAG, "dir:" + imgFilePath);
                    File imgFile = new File(imgFilePath);
                    if(imgFile.exists()) {
                        // The avatar path passes the file's directory path to the SDK. The resave
                        // path decodes the file and writes a timestamped PNG into pickSavePath_.
                        if (pickImagePurpose_ == PICK_IMG_SDK_CUSTOM_AVATAR) {
                            SNSDelegate.getInstance().setUserAvatarByDir(imgFilePath);
                        } else {
                            String result = resaveBitmap(pickSavePath_, BitmapFactory.decodeFile(imgFilePath));
                            finishPickSave(result.length() > 0 ? true : false, result);
                        }
                    }
                } else {
                    Bundle extras = intent.getExtras();
                    Log.e(TAG, "extras");
                    if (extras != null) {
                        //获取带过来的图片
                        Bitmap photo = extras.getParcelable("data");
                        if (photo == null) {
                            Log.e(TAG, "获取自定义图片数据有误");
                            Toast.makeText(this, cut_image_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // setUserCustomAvatar sets pickImagePurpose_ to PICK_IMG_SDK_CUSTOM_AVATAR
                            // and pickAndResavePhoto to PICK_IMG_RESAVE.
                            if (pickImagePurpose_ == PICK_IMG_SDK_CUSTOM_AVATAR) {
                                Log.e(TAG, "photo exists" + photo);
                                SNSDelegate.getInstance().setUserAvatarByFile(photo);
                            } else {
                                String result = resaveBitmap(pickSavePath_, photo);
                                finishPickSave(result.length() > 0 ? true : false, result);
                            }
                        }
                    }
                }
            } else {
                Log.e(TAG, "剪裁图片有误");
                Toast.makeText(this, cut_image_cancel, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Also receives non-OK results for USER_POST_LIFE_PIC, IMAGE_REQUEST_CODE and
            // CUTIMAGE_REQUEST_CODE, because those branches above require RESULT_OK.
            AloneSdk.getActInjector().onResult(this,requestCode,resultCode,intent);
        }
    }

    /**
     * Stores the target directory before launching, since onActivityResult needs it when the
     * capture returns. Nothing starts if no camera app resolves the intent.
     */
    public void openCamera(String filePath) {
        Log.d(TAG, "open camera in game activity");
        imgFilePath_ = filePath;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, OPEN_CAMERA_CODE);
        }
    }

    /**
     * The game callback must run on the GL thread, so it is posted there instead of being called
     * from the UI thread.
     */
    private void finishPickSaveInternal(final boolean result, final String savePath) {
        Runnable runnable = new Runnable() {
            public void run() {
                FrameworkHelper.onFinishPickResave(result, savePath);
            }
        };
        runOnGLThread(runnable);
    }

    /**
     * The Handler binds to the calling thread's looper; that is the UI thread when called from
     * onActivityResult. The report is delayed by 100 ms and then posted to the GL thread.
     */
    private void finishPickSave(final boolean result, final String savePath) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPickSaveInternal(result, savePath);
            }
        }, 100);
    }

    /**
     * Same GL-thread hop as finishPickSaveInternal, for the camera result.
     */
    private void finishOpenCameraInternal(final boolean result, final String saveFilePath) {
        Runnable runnable = new Runnable() {
            public void run() {
                FrameworkHelper.onFinishOpenCamera(result, saveFilePath);
            }
        };
        runOnGLThread(runnable);
    }

    /**
     * Same 100 ms delay and handoff as finishPickSave, for the camera result.
     */
    private void finishOpenCamera(final boolean result, final String saveFilePath) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOpenCameraInternal(result, saveFilePath);
            }
        }, 100);
    }

    @SuppressLint("SimpleDateFormat")
    private String resaveBitmap(String dirPath, Bitmap bitmap) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String time = mDateFormat.format(new Date());
        String fileName = "IMG_" + time + ".png";
        String filePath = dirPath + File.separator + fileName;
        {
            FileManager fms = FileManager.getInstance();
            fms.setContext(this);
            if (!fms.createFile(filePath)) {
                return "";
            } else {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    try {
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return filePath;
            }
        }
    }

    /**
     * The result is handled only on RESULT_OK, in the USER_POST_LIFE_PIC branch, which resolves a
     * file path and passes it to SNSDelegate.
     */
    public void postLifePic() {
        Intent selectPicture = new Intent();
        selectPicture.setType("image/*");
        selectPicture.setAction(Intent.ACTION_GET_CONTENT);
        //调用startActivityForResult方法
        startActivityForResult(selectPicture, USER_POST_LIFE_PIC);
    }

    /**
     * Marks the next crop result as an avatar, then reuses the same picker and crop flow as
     * pickAndResavePhoto.
     */
    public void setUserCustomAvatar() {
        pickImagePurpose_ = PICK_IMG_SDK_CUSTOM_AVATAR;
        Intent selectPicture = new Intent();
        selectPicture.setType("image/*");
        selectPicture.setAction(Intent.ACTION_GET_CONTENT);
        //调用startActivityForResult方法
        startActivityForResult(selectPicture, IMAGE_REQUEST_CODE);
    }

    public void hideSplashView() {
        // INVISIBLE keeps the view in the layout but stops drawing it.
        splashView_.setVisibility(View.INVISIBLE);
    }

    private Uri getSelectedPicUri(Intent intent) {
        Uri uri = intent.getData();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            String path = PicUriUtil.getPath(GameActivity.this, uri);
            if (Validator.isValidString(path)) {
                Log.d(TAG, "In Android 4.4, photo(upload) real path is " + path);
                File picFile = new File(path);
                if (!picFile.exists()) {
                    Log.e(TAG, "In Android 4.4, photo(upload)'s real path is not right!!!!!");
                } else
                    uri = Uri.fromFile(picFile);
            } else {
                Log.e(TAG, "In Android 4.4, photo(upload)'s real path is null");
                return null;
            }
        }
        return uri;
    }

    /**
     * Asks for a 1:1 crop scaled to 128x128 and returned as a bitmap in the extras. From API 23 it
     * also sets EXTRA_OUTPUT to the temp file that the CUTIMAGE branch reads back.
     */
    public void startPhotoZoom(Uri uri) {
        Log.d(TAG, "startPhotoZoom: pic uri is " + uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
// add 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
            Log.e(TAG, "getTempUri:" + getTempUri());
        }

        startActivityForResult(intent, CUTIMAGE_REQUEST_CODE);
    }

    /**
     * Builds writablePath + "//" + product + "//", creates that directory, and then appends a
     * separator and cropPicPath_. Repeated slashes resolve as one on the filesystem. If directory
     * creation throws, the error is printed and the path is returned anyway.
     */
    private String getTempDir() {
        String product=SystemInfo.getInstance().getProduct();
        FileManager fms = FileManager.getInstance();
        String imgFilePath=fms.getWritablePath(true);
        try {
            imgFilePath+="//"+product+"//";
            fms.createDir(imgFilePath);
            imgFilePath+=File.separator+cropPicPath_;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgFilePath;
    }

    /**
     * Called twice in startPhotoZoom; both calls yield the same file because cropPicPath_ is fixed
     * per instance.
     */
    private Uri getTempUri() {
        String imgFilePath = getTempDir();
        Log.e(TAG, "getTempUri dir:" + imgFilePath);
        return Uri.fromFile(new File(imgFilePath));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; no call is placed. Any failure
     * to start the dialer is printed and ignored.
     */
    public void CallTelephone(String phoneNumber) {
        try {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(dial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
