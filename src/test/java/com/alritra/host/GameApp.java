package com.alritra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does (install with the manifest's permissions granted, launcher
 * activity, then the game activity it opens) and runs the game's calls on the engine's GL thread
 * while the main looper keeps running. Used by the start program and by the tests.
 */
public final class GameApp {
    private GameApp() {
    }

    public static GameActivity start() {
        return start(null);
    }

    /** Launches EnterActivity and the GameActivity it starts; data, if given, is the deep link. */
    public static GameActivity start(android.net.Uri data) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Target SDK 22: every permission the manifest asks for is granted at install.
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent game = shadowOf(enter).getNextStartedActivity();
        if (data != null) {
            game.setData(data);
        }
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        idle();
        return activity;
    }

    /** Runs the call on the GL thread, as the game's scripts do, and returns its result. */
    public static <T> T onGL(GameActivity activity, Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        activity.runOnGLThread(task);
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        idle();
        return task.get();
    }

    /** Lets queued main-thread and GL-thread work finish. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
