/*
 * Wraps one AudioRecorder with a recording flag and a single current audio file path.
 * initRecordFilepath picks a new random .amr path in the output directory. startRecord records
 * into that path, and stopRecorder hands it to AudioRecorder.stopRecord for Base64 encoding.
 * saveRecordFile goes the other way, decoding Base64 text into a fresh path that also becomes the
 * current one. startRecord reports an error until some path has been chosen.
 */
package com.alritra.framework.recorder;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alritra.framework.util.AndroidFileOperation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class RecorderManager {
    
    private static String TAG = "RecorderManager";

    /**
     * True only between a start that obtained a recorder and the next stop.
     */
    boolean m_bRecording = false;

    /**
     * Replaced by every initRecordFilepath call, including the one made inside saveRecordFile.
     */
    String audioFileName = null;

    public static String PROJECT_NAME = new String("tuyougame");

    AudioRecorder recorder;

    AndroidFileOperation fileOper = AndroidFileOperation.getInstance();

    public RecorderManager(Context ctx) {
        recorder = new AudioRecorder();
    }


    /**
     * Each call writes to a new random path, so earlier files are left alone. The decode runs
     * before the try, so text that is not valid Base64 throws to the caller, while write errors
     * are only printed.
     */
    public void saveRecordFile(String content) {
        
         
        initRecordFilepath();

        byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(audioFileName));
            bos.write(bytes);
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    
    }

    /**
     * The name is a random UUID string plus .amr, and getWholePath joins it to the output
     * directory for PROJECT_NAME.
     */
    public String initRecordFilepath() {
        String guid = UUID.randomUUID().toString();
        Log.i(TAG,"guid:" + guid);
        String fileEndName = ".amr";
        String fileName = guid + fileEndName;
        audioFileName = fileOper.getWholePath(PROJECT_NAME, fileName);

        Log.i(TAG," init fileName:" +  audioFileName);
        return audioFileName;
    }

    public void startRecord(RecorderListener listener) {
        Log.i(TAG," Start Record");
        // Error 8 on a second start while recording; error 1 when no path has been chosen or the
        // file cannot be created.
        if (m_bRecording) {
            listener.onError(8);
            return;
        }

        if (audioFileName == null || audioFileName.equals("")) {
            //call onError
            listener.onError(1);
            return;
        }
        
        File f = new File(audioFileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError(1);
                return;
            }
        }
        recorder.startRecord(f, listener);
        // A start that failed has reported its error and cleared the recorder.
        m_bRecording = recorder.mediaRecorder != null;
    }

    public void stopRecorder(RecorderListener listener) {

        Log.i(TAG," Stop Record");
        // Error 6 when no recording is open, so a stop without a successful start never touches
        // the recorder.
        if (!m_bRecording) {
            //not recording
            listener.onError(6);
            return;
        }
        recorder.stopRecord(listener, audioFileName);
        m_bRecording = false;
    }

    /** 
     * 返回已保存的音频文件的绝对路径
     */
    public String getSavedAudioFileName() {
        return audioFileName;
    }
    
    /** 
     * 删除保存的音频文件
     */
    public void delRecordedAudio(String filePath){
        // Removes a single file or a whole directory tree; the success flag is dropped.
        fileOper.deleteAFile(filePath);
    }

}
