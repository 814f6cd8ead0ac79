/*
 * Wraps a RecorderManager and an AudioPlayer behind a singleton so the Cocos2d-x game can record,
 * send and play voice clips. setContext must be called first, with a Cocos2dxActivity. It builds
 * the recorder, the player and a listener whose callbacks move onto the GL thread before calling
 * FrameworkHelper. The record, stop and play methods do their file setup on the calling thread and
 * post the actual recorder or player call to the UI thread.
 */
package com.alritra.framework.util;

import android.content.Context;

import com.alritra.framework.recorder.AudioPlayer;
import com.alritra.framework.recorder.RecorderListener;
import com.alritra.framework.recorder.RecorderManager;
import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VoiceRecorder {
    static final String TAG = "VoiceRecorder";

    static VoiceRecorder instance_ = new VoiceRecorder();
    private Context context_ = null;
    /**
     * Static, replaced on every setContext and null until the first one, so every other method
     * needs setContext to have run.
     */
    private static RecorderManager sRecorder = null;
    private static AudioPlayer sRecorderPlayer = null;
    private static RecorderListener audioListener = null;

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {

        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
        sRecorder = new RecorderManager(context_);
        sRecorderPlayer = new AudioPlayer(context_);

        // The cast throws ClassCastException unless the context is a Cocos2dxActivity; the
        // listener below captures this activity.
        final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        audioListener = new RecorderListener() {
            // 时间
            @Override
            public void onTimePassed(final int seconds) {
                Log.i("FrameworkHelper", "current passed time:" + seconds);
                // Posting to the GL thread makes each FrameworkHelper callback run on the engine's
                // thread rather than on the thread that fired the listener.
                activity.runOnGLThread(new Runnable() {
                    public void run() {
                        FrameworkHelper.recorderTimePassed(seconds);
                    }
                });
            }

            // 音量
            @Override
            public void onVolumeChanged(final int volume) {
                Log.i("FrameworkHelper", "current 振幅:" + volume);
                activity.runOnGLThread(new Runnable() {
                    public void run() {
                        FrameworkHelper.recorderVolumeChanged(volume);
                    }
                });
            }

            // 出现的错误
            @Override
            public void onError(final int err) {
                Log.i("FrameworkHelper", "出现错误:" + err);
                activity.runOnGLThread(new Runnable() {
                    public void run() {
                        FrameworkHelper.recorderError(err);
                    }
                });
            }

            // 开始发送数据
            @Override
            public void onEncodedAudio(final String msg) {

                Log.i("FrameworkHelper", "开始发送逻辑，数据如下:" + msg);
                // The file name is read now on the callback thread, so the GL runnable gets the
                // name as it was when the audio was encoded.
                final String fileName = sRecorder.getSavedAudioFileName();
                Log.i("filename", ":" + fileName);
                activity.runOnGLThread(new Runnable() {
                    public void run() {
                        // getBytes encodes msg with the platform default charset.
                        FrameworkHelper.recorderSendAudio(msg.getBytes(),fileName);
                    }
                });
            }
        };

    }

    /**
     * 开始录音
     *
     * @return filepath 录音文件保存的地址
     */
    public String startRecordAudio() {

        final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        // The path is prepared synchronously so it can be returned at once, while recording itself
        // starts later on the UI thread.
        String filepath = sRecorder.initRecordFilepath();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sRecorder.startRecord(audioListener);
            }

        });

        return filepath;
    }

    /**
     * 停止录音
     */
    public void stopRecorder() {

        final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                sRecorder.stopRecorder(audioListener);
            }
        });
    }

    /**
     * 播放录音
     *
     * @param recordFilename 音频文件的文件名
     */
    public void playRecordedAudio(String recordFilename) {

        final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        // The file name is set on the calling thread before Play is posted, so Play uses whatever
        // name is set when it actually runs.
        sRecorderPlayer.setFileName(recordFilename);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                sRecorderPlayer.Play();
            }
        });
    }

    /**
     * 播放录音
     *
     * @param audioData 音频文件的文件的数据
     */
    public void playRecordedAudioFromData(final String audioData) {

        Log.e("fuck", "fuck, play data :" + audioData);

        final Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        // Writes the data to the recorder's save file first, then points the player at that same
        // file name before playing.
        sRecorder.saveRecordFile(audioData);
        sRecorderPlayer.setFileName(sRecorder.getSavedAudioFileName());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sRecorderPlayer.Play();
            }
        });

    }
}
