package com.alritra.framework.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio file at a time with MediaPlayer. A new Play stops the one before.
 */
public class AudioPlayer {
    private static String TAG = "AudioPlayer";

    String fileName = null;
    MediaPlayer player = null;

    public AudioPlayer(Context ctx) {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void Play() {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(fileName);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "Play failed: " + fileName + " " + e);
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
