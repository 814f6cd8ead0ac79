package com.alritra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.gamesdk.util.SDKLog;

public class EnterActivity extends Activity {
    private static Activity mActivity;
    public static String TAG = "EnterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, ">>>onCreate");

        // A later instance in the same process, opened on top of the running game's task, passes
        // its intent to the SDK as a new intent and closes without opening GameActivity again. One
        // that starts a task of its own (the game was left) opens the game.
        if (mActivity != null && !mActivity.equals(this) && !isTaskRoot()) {
            SDKLog.i("Warning!Reduplicate game activity was detected.Activity will finish immediately.");

            //此处确保mActivity不被修改的前提下，重新设置一下Intent信息
            this.setIntent(getIntent());
            AloneSdk.getActInjector().onNewIntent(EnterActivity.this, getIntent());
            finish();
            return;
        }
        // Set before launching, so a later instance on top of the game takes the branch above.
        mActivity = this;
        Intent intent = new Intent(EnterActivity.this, GameActivity.class);
        startActivity(intent);
        // Closing here keeps this screen off the back stack.
        finish();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, ">>onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AloneSdk.getActInjector().onResume(EnterActivity.this);
        Log.i(TAG, ">>>onResume");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, ">>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this intent.
        this.setIntent(intent);
        AloneSdk.getActInjector().onNewIntent(EnterActivity.this, intent);
    }
}
