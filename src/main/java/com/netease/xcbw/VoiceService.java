/*
 * Static entry points that Unity calls for voice recording and playback. They share one
 * AudioRecorder and one AudioPlayer, each created on first use, and report events to the Unity
 * object "VoiceListener" through UnitySendMessage. Starting a recording stops any playback.
 */
package com.netease.xcbw;

import android.app.Activity;
import android.media.AudioManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class VoiceService {

    static AudioRecorder recorder = null;
    static AudioPlayer player = null;
    /**
     * Read only when the recorder is first created, so changing it later does not affect an
     * existing recorder.
     */
    static int MAX_AUDIO_LEN = 30000;
    static IAudioRecordCallback audioRecordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
            UnityPlayer.UnitySendMessage("VoiceListener", "LogMsg", "onRecordReady");
        }

        @Override
        public void onRecordStart(String filePath) {
            System.out.println("end:" + System.currentTimeMillis());
            UnityPlayer.UnitySendMessage("VoiceListener", "OnRecordStart", "onRecordStart");
        }

        @Override
        public void onRecordSuccess(File audio, long duration) {
            // Sends "path,seconds". For example, a 2500 ms recording sends the path, a comma and
            // 2.5.
            UnityPlayer.UnitySendMessage("VoiceListener", "OnRecordSuccess",
                    audio.getPath() + "," + duration / 1000f);
        }

        @Override
        public void onRecordFail() {
            UnityPlayer.UnitySendMessage("VoiceListener", "OnRecordFailed", "onRecordFail");
        }

        @Override
        public void onRecordCancel() {
            UnityPlayer.UnitySendMessage("VoiceListener", "OnRecordCancel", "onRecordCancel");
        }

        @Override
        public void onRecordReachedMaxTime(int max) {
            UnityPlayer.UnitySendMessage("VoiceListener", "OnRecordReachedMaxTime", "onRecordReachedMaxTime");
        }
    };

    public static void SetMaxAudioLength(int maxLen) {
        MAX_AUDIO_LEN = (maxLen <= 0) ? 30000 : maxLen;
    }

    public static void StartRecord(Activity current) {
        System.out.println("begin:" + System.currentTimeMillis());
        if (recorder == null) {
            Log.i("Audio", "begin new recorder");
            // The application context is used, so the recorder does not hold the activity.
            recorder = new AudioRecorder(current.getApplicationContext(), MAX_AUDIO_LEN, audioRecordCallback);
            Log.i("Audio", "end new recorder");
        }
        Log.i("Audio", "start recorder file path");
        String filePath = Util.GenerateFilePath(current.getApplicationContext());
        Log.i("Audio", "start recorder file path end");
        // A failed start is reported only as a LogMsg, in addition to any OnRecordFailed the
        // recorder sent itself.
        if (!recorder.startRecord(filePath)) {
            Log.i("Audio", "unity send voicelistenerr");
            UnityPlayer.UnitySendMessage("VoiceListener", "LogMsg", "start failed");
            Log.i("Audio", "unity send voicelistener end");
        }

        if (IsPlaying()) {
            StopPlay();
        }
    }

    public static void StopRecord() {

        if (recorder != null) {
            // Completion without the max flag, so the reported duration is measured from the file.
            recorder.completeRecord(false);
            UnityPlayer.UnitySendMessage("VoiceListener", "LogMsg", "API Call StopRecord");
        }
    }

    public static void CancelRecord() {
        if (recorder != null) {
            // Cancels without the recorder's cancel callback, so Unity gets only the LogMsg.
            recorder.cancelRecord(false, true);
            UnityPlayer.UnitySendMessage("VoiceListener", "LogMsg", "API Call CancelRecord");
        }
    }

    public static void StartPlay(String filename, Activity current) {
        // A new listener is built on each call, but the player is created only once. So the
        // listener passed on the first call is the one attached.
        IAudioPlayCallback listener = new IAudioPlayCallback() {

            @Override
            public void onPrepared(String filePath) {
                UnityPlayer.UnitySendMessage("VoiceListener", "OnPlayPrepare", filePath);
            }

            @Override
            public void onCompletion(String filePath) {

                UnityPlayer.UnitySendMessage("VoiceListener", "OnPlayCompletion", filePath);

            }

            @Override
            public void onPlaying(String filePath, long position) {
            }

            @Override
            public void onInterrupt(String filePath) {
                UnityPlayer.UnitySendMessage("VoiceListener", "OnPlayInterrupt", filePath);
            }

            @Override
            public void onError(String filePath, String what) {
                // Sends two messages: OnPlayError with the path, then LogMsg with the extra code
                // as text.
                UnityPlayer.UnitySendMessage("VoiceListener", "OnPlayError", filePath);
                UnityPlayer.UnitySendMessage("VoiceListener", "LogMsg", what);
            }
        };

        if (player == null) {
            player = new AudioPlayer(current.getApplicationContext(), listener);
        }

        // A sound that is still playing is stopped, and its focus released, before the new source
        // replaces it.
        if (player.isPlaying()) {
            player.stop();
        }
        player.setDataSource(filename);
        player.start(AudioManager.STREAM_MUSIC);
    }

    public static void StopPlay() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public static boolean IsPlaying() {
        return (player != null && player.isPlaying());
    }

}
