// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the host activity of the game. It loads the
// natives in onCreate, gives the frame layout, and runs the game's calls on one GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Handler glHandler;
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
    }

    protected void onLoadNativeLibraries() {
    }

    protected void initFrameLayout() {
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /** There is no GL surface here; the world is only the GL thread. */
    protected void initCocosNativeWorld() {
        glHandler();
    }

    /** One thread, shared by every activity of the process, started on first use; never the UI thread. */
    private static synchronized Handler glHandler() {
        if (glHandler == null) {
            HandlerThread thread = new HandlerThread("GLThread");
            thread.start();
            glHandler = new Handler(thread.getLooper());
        }
        return glHandler;
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler().post(runnable);
    }

    protected void openGalleryForH5(ValueCallback<Uri[]> multiFileCallback, ValueCallback<Uri> singleFileCallback) {
    }

    protected void CallJSFuncByEvent(String name, String data) {
    }
}
