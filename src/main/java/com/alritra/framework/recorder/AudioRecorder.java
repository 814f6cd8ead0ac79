/*
 * Records microphone audio as AMR-NB into a file and reports progress to a RecorderListener.
 * startRecord prepares and starts one MediaRecorder and schedules a timer task every 200 ms. Each
 * tick is posted through mHandler to updateState, which reports elapsed seconds and a volume
 * level. stopRecord raises the stop flag, cancels the timer, stops and releases the recorder, then
 * Base64-encodes the finished file through StringUtil and hands the text to a listener. The
 * recorder, the stop flag and the tick count are shared between the timer thread and the handler's
 * thread, and a null mediaRecorder means no recording is open.
 */
package com.alritra.framework.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.alritra.framework.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorder {
    
    private static String TAG = "AudioRecorder";


    /**
     * Null whenever no recording is prepared; RecorderManager reads it after startRecord to tell
     * whether the start succeeded.
     */
    MediaRecorder mediaRecorder = null;
    Timer timer = null;
    RecorderListener listener;
    
    /**
     * Count of 200 ms timer ticks since the last start; updateState turns every five ticks into
     * one second.
     */
    int m_time = 0;
    
    /**
     * Set by stopRecord before the timer is cancelled, so a tick already under way returns without
     * posting.
     */
    boolean bStoped = false;
    
    final int VOLUMEBASE = 600;
    
    /**
     * Bound to the looper of the thread that constructs this object, so updateState runs on that
     * thread.
     */
    Handler mHandler = new Handler();
    
    TimerTask task;

    public AudioRecorder() {
        mediaRecorder = null;
        timer = null;
    }

    /**
     * Builds and configures a recorder only when none exists, so a second call keeps the current
     * one; a failure is only printed, and startRecord then checks mediaRecorder for null.
     */
    private void initRecorder() {
        try {
            if (null == mediaRecorder) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecord(File outfile, RecorderListener listener) {
        Log.i(TAG, "Start Record");
        initRecorder();
        // Error 5 when no recorder could be created.
        if (null == mediaRecorder) {
            listener.onError(5);
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // The recorder writes through the stream's descriptor, which prepare takes; the stream
            // is closed only once prepare has returned.
            fileOutputStream = new FileOutputStream(outfile);
            mediaRecorder.setOutputFile(fileOutputStream.getFD());
            mediaRecorder.prepare();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // A failed prepare drops the recorder completely, so the next start builds a fresh
            // one, and the caller gets error 2.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        
            listener.onError(2);
            return;

        }

        mediaRecorder.start();
        
        // Kept for updateState; stopRecord reports to its own listener argument instead.
        this.listener = listener;

        m_time = 0;
        
        timer = new Timer();
        
        bStoped = false;
        
        task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread; the check stops posting once the recording is stopped
                // or released.
                if (bStoped|| mediaRecorder == null) {

                    return;
                }

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateState();

                    }
                });
            }
        };
        // First tick after 200 ms, then one every 200 ms.
        timer.schedule(task, 200, 200);

    }

    /**
     * Synchronized with updateState, so a posted tick sees either the live recorder or null, never
     * one being released.
     */
    public synchronized void stopRecord(RecorderListener listener, String soundFilePath) {
        
        bStoped = true;
        
        if (null != timer) {
              
            task.cancel();
            timer.cancel();
            timer = null;
        }
        if (null != mediaRecorder) {


            try {
                // stop throws when no audio has been captured yet, e.g. right after start.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
       
        
        //encode to Base64
        
        if(soundFilePath!=null&&!soundFilePath.equals("")){
            Log.d(TAG,"Send voice chat Msg");
            // A null or empty encoding produces no callback at all, while a null or empty path
            // gives error 7.
            String result = StringUtil.convertToBase64(soundFilePath);
            if(null != result && result.length() > 0){
                // Carriage returns or line feeds in the text are only logged; the text is passed
                // on unchanged.
                if(-1 != result.indexOf("\r"))
                {
                    Log.e(TAG,"HAS unstandard chat 1  !!!!!");
                }
                if(-1 != result.indexOf("\n"))
                {
                    Log.e(TAG,"HAS unstandard chat 2 !!!!!");
                }
                
                listener.onEncodedAudio(result);
            }
        }
        else
            listener.onError(7);
    }

    /**
     * Runs on the handler's thread once per tick. Example: ticks 5 to 9 all give m_time / 5 = 1,
     * so onTimePassed reports second 1 five times before moving to 2.
     */
    synchronized void updateState() {
        if (null == listener) {
            return;
        }
        if (null == mediaRecorder) return;
        m_time++;

        int curTime = m_time / 5;
        listener.onTimePassed(curTime);
        // getMaxAmplitude returns the peak since its previous call, so each tick measures only the
        // last tick's worth of audio.
        int amplitude = mediaRecorder.getMaxAmplitude();
        // The integer division comes first. amplitude = 1500 gives 1500 / 600 = 2, log10(2) ≈ 0.30
        // and volume 6, while amplitude = 6000 gives 20. Below 600, silence included, the volume
        // is 0.
        int volume = (int) (20 * Math.log10(Math.max(1, amplitude / VOLUMEBASE)));

        listener.onVolumeChanged(volume);
    }
}
