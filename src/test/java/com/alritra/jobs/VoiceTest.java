/*
 * Tests the game's voice features in FrameworkHelper under Robolectric: recording to an .amr file
 * that is handed to the game when stopped, the error codes for a wrong call order, and playback
 * from a file path or from Base64 data. Each call into FrameworkHelper goes through gl, and what
 * the game was told is read back by name through game. Two nested shadows replace MediaRecorder's
 * prepare and stop with failures, and only the tests that name them in @Config use them.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

public class VoiceTest extends GameTest {

    @Before
    public void phoneStorageIsMounted() {
        // Runs before every test, so the recorder's path under the external storage directory is
        // usable and the first test can check that the path starts with it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void recordingIsSentToTheGameWhenStopped() throws Exception {
        String path = gl(FrameworkHelper::startRecordAudio);
        // The path itself is the assertion message, so a failure shows where the recording went.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/tuyougame/") && path.endsWith(".amr"));
        // Waits until the game has had at least one recorderTimePassed report, so the recording is
        // running by the time the file is checked.
        awaitGame("recorderTimePassed");
        assertTrue(new File(path).exists());

        // Replaces the file's content with known bytes before stopping, so what reaches the game
        // comes from this file.
        Files.write(new File(path).toPath(), new byte[] {1, 2, 3, 4, 5, 6});
        stopRecorder();
        // Exactly one recorderSendAudio entry must arrive: the byte array's description followed
        // by the file's path.
        assertEquals(Collections.singletonList("byte[8], " + path), game("recorderSendAudio"));
        assertTrue(game("recorderError").isEmpty());
    }

    @Test
    public void stopWithoutRecordingAndStartWhileRecordingAreErrors() throws Exception {
        stopRecorder();
        // A stop with no recording running reports error 6.
        assertEquals(Collections.singletonList("6"), game("recorderError"));

        gl(FrameworkHelper::startRecordAudio);
        gl(FrameworkHelper::startRecordAudio);
        // An empty gl round trip is made before the errors are read, as stopRecorder also does.
        gl(() -> null);
        // The second start, made while the first is still recording, adds error 8 after the
        // earlier 6.
        assertEquals(Arrays.asList("6", "8"), game("recorderError"));
        stopRecorder();
    }

    @Test
    public void recordedAudioPlaysFromAFileAndFromData() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // Collects the shadow of each MediaPlayer in creation order, so players.get(0) is the
        // first one made.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));

        File recorded = new File(activity.getCacheDir(), "voice.amr");
        Files.write(recorded.toPath(), new byte[] {1, 2, 3});
        gl(() -> {
            FrameworkHelper.playRecordedAudio(recorded.getPath());
            return null;
        });
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(recorded.getPath()), players.get(0).getDataSource());

        byte[] audio = {9, 8, 7, 6};
        gl(() -> {
            FrameworkHelper.playRecordedAudioFromData(Base64.encodeToString(audio, Base64.NO_WRAP));
            return null;
        });
        // Starting playback from data must release the first player, which leaves it in END, and
        // then create a second one.
        assertEquals(State.END, players.get(0).getState());
        assertEquals(2, players.size());
        assertEquals(State.STARTED, players.get(1).getState());
        File saved = savedFileWith(audio);
        // The Base64 data is decoded and saved to a file, and the new player plays that file's
        // path.
        assertEquals(DataSource.toDataSource(saved.getPath()), players.get(1).getDataSource());
    }

    @Test
    public void anUnplayableFileIsReleased() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        String path = new File(activity.getCacheDir(), "broken.amr").getPath();
        // setDataSource for this path throws IOException, and the player must still be released
        // afterwards.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new java.io.IOException("bad audio"));
        gl(() -> {
            FrameworkHelper.playRecordedAudio(path);
            return null;
        });
        assertEquals(State.END, players.get(0).getState());
    }

    private File savedFileWith(byte[] audio) throws Exception {
        File found = null;
        // Looks under the tuyougame folder for an .amr file whose bytes equal the decoded audio;
        // if several match, the last one found is used.
        for (File f : new File(Environment.getExternalStorageDirectory(), "tuyougame").listFiles()) {
            if (f.getName().endsWith(".amr") && Arrays.equals(audio, Files.readAllBytes(f.toPath()))) {
                found = f;
            }
        }
        assertFalse("no saved audio", found == null);
        return found;
    }

    private void stopRecorder() throws Exception {
        gl(() -> {
            FrameworkHelper.stopRecorder();
            return null;
        });
        // Runs an empty call through gl after the stop, so tests can read the game's reports once
        // the stop's own round trip is done.
        gl(() -> null);
    }

    private static void awaitGame(String name) throws InterruptedException {
        // Calls GameApp.idle for up to 5 seconds until the game has at least one entry under this
        // name, then fails if it still has none.
        long deadline = System.currentTimeMillis() + 5000;
        while (game(name).isEmpty() && System.currentTimeMillis() < deadline) {
            GameApp.idle();
        }
        assertFalse("no " + name, game(name).isEmpty());
    }

    @Test
    public void silenceIsVolumeZero() throws Exception {
        gl(FrameworkHelper::startRecordAudio);
        awaitGame("recorderVolumeChanged");
        // With no sound captured, the first volume the game is told must be "0".
        assertEquals("0", game("recorderVolumeChanged").get(0));
        stopRecorder();
    }

    /** A microphone another app holds: prepare fails. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // MediaRecorder.prepare can throw IllegalStateException, and here it always does, as
            // if the microphone could not be opened.
            throw new IllegalStateException("microphone busy");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aStartThatFailsLeavesTheRecorderFree() throws Exception {
        gl(FrameworkHelper::startRecordAudio);
        gl(FrameworkHelper::startRecordAudio);
        gl(() -> null);
        // Both starts report 2 and neither reports 8, so the failed first start did not leave the
        // recorder marked as recording.
        assertEquals(Arrays.asList("2", "2"), game("recorderError"));
    }

    /** As on a phone, stop fails when no audio has been captured yet. */
    @Implements(MediaRecorder.class)
    public static class NoAudioYet extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Android's MediaRecorder.stop throws RuntimeException when it is called so soon after
            // start that no data was received, and this shadow always throws that way.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = NoAudioYet.class)
    public void stopRightAfterStartLetsANewRecordingStart() throws Exception {
        gl(FrameworkHelper::startRecordAudio);
        stopRecorder();
        gl(FrameworkHelper::startRecordAudio);
        gl(() -> null);
        // The stop failed, but the second start must not be rejected with error 8, and no error at
        // all may be reported.
        assertTrue(game("recorderError").isEmpty());
        stopRecorder();
    }
}
