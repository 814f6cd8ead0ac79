package com.alritra.framework.recorder;

/**
 * Events of a recording: elapsed seconds, volume, error codes (1 no file, 2 prepare failed,
 * 5 no MediaRecorder, 6 stop while not recording, 7 empty path on stop, 8 already recording)
 * and the finished audio as Base64.
 */
public interface RecorderListener {
    void onTimePassed(int seconds);

    void onVolumeChanged(int volume);

    void onError(int code);

    void onEncodedAudio(String base64);
}
