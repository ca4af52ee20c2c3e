/*
 * Tests VoiceService recording and playback on Robolectric's MediaRecorder and MediaPlayer
 * shadows, reading what was sent to VoiceListener back from the log. Setup gives every media
 * source a length of 4.5 s, sets the maximum audio length to 0 and clears the static recorder and
 * player so nothing carries between tests. The MediaRecorder held privately by the AudioRecorder
 * in VoiceService.recorder is reached by reflection to read its output path, state and info
 * listener.
 */
package com.netease.xcbw;

import static com.netease.GameMessages.last;
import static com.netease.GameMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
    /** A device's recorder throws from stop() when it has taken in no audio yet. */
    @Implements(MediaRecorder.class)
    public static class StopThrows extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AndroidPlugin.class).setup().get();
        // Every file decodes as 4.5 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4500, 0));
        VoiceService.SetMaxAudioLength(0);
        VoiceService.recorder = null;
        VoiceService.player = null;
    }

    @After
    public void tearDown() {
        SdkU3d.destroyInst();
    }

    private static MediaRecorder mediaRecorder() throws Exception {
        // Valid only after StartRecord: with VoiceService.recorder still null, Field.get on this
        // instance field throws NullPointerException.
        Field field = AudioRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(VoiceService.recorder);
    }

    @Test
    public void recordStartsThenSucceedsWithPathAndSeconds() throws Exception {
        VoiceService.StartRecord(activity);
        assertEquals("VoiceListener.OnRecordStart(onRecordStart)", last());
        String path = shadowOf(mediaRecorder()).getOutputPath();
        // Recordings go to the cache directory with a name ending in amr.
        assertTrue(path.startsWith(activity.getCacheDir().getPath()) && path.endsWith("amr"));

        VoiceService.StopRecord();
        // The length is the 4500 ms from the media info provider, sent as 4.5 seconds, and it
        // arrives before the StopRecord log message.
        assertTrue(received().contains("VoiceListener.OnRecordSuccess(" + path + ",4.5)"));
        assertEquals("VoiceListener.LogMsg(API Call StopRecord)", last());
    }

    @Test
    @Config(shadows = StopThrows.class)
    public void recordStoppedAtOnceStillReleasesTheRecorder() throws Exception {
        VoiceService.StartRecord(activity);
        MediaRecorder recorder = mediaRecorder();
        // stop() throws under the StopThrows shadow, yet the recorder still ends released.
        VoiceService.StopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void cancelRecordDeletesTheFileWithoutCancelMessage() throws Exception {
        VoiceService.StartRecord(activity);
        File file = new File(shadowOf(mediaRecorder()).getOutputPath());
        assertTrue(file.createNewFile());

        // Cancel removes the file it was recording to and sends no OnRecordCancel message.
        VoiceService.CancelRecord();
        assertFalse(file.exists());
        assertFalse(received().contains("VoiceListener.OnRecordCancel(onRecordCancel)"));
        assertEquals("VoiceListener.LogMsg(API Call CancelRecord)", last());
    }

    @Test
    public void reachingTheMaximumLengthCompletesTheRecording() throws Exception {
        VoiceService.SetMaxAudioLength(5000);
        VoiceService.StartRecord(activity);
        MediaRecorder recorder = mediaRecorder();
        String path = shadowOf(recorder).getOutputPath();
        // The maximum length reaches the recorder unchanged as 5000 ms.
        assertEquals(5000, shadowOf(recorder).getMaxDuration());

        // Firing the info listener by hand acts as the recorder hitting its limit; the success
        // then reports 5.0 s, the maximum, not the 4.5 s the file would decode to.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(received().contains("VoiceListener.OnRecordReachedMaxTime(onRecordReachedMaxTime)"));
        assertEquals("VoiceListener.OnRecordSuccess(" + path + ",5.0)", last());
    }

    @Test
    public void playPreparesPlaysAndCompletes() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(4500, 0);
        // A buffering-start event at 1000 ms must not end playback or raise an error.
        info.scheduleInfoAtOffset(1000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        String path = new File(activity.getCacheDir(), "voice.amr").getPath();
        VoiceService.StartPlay(path, activity);
        // Idling the main looper lets the player's prepare callback run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received().contains("VoiceListener.OnPlayPrepare(" + path + ")"));
        assertTrue(VoiceService.IsPlaying());

        // Advancing the looper by the full 4.5 s runs playback to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("VoiceListener.OnPlayCompletion(" + path + ")", last());
        assertFalse(received().contains("VoiceListener.OnPlayError(" + path + ")"));
        assertFalse(VoiceService.IsPlaying());

        VoiceService.StartPlay(path, activity);
        // Stopping straight after a new start leaves nothing playing.
        VoiceService.StopPlay();
        assertFalse(VoiceService.IsPlaying());
    }
}
