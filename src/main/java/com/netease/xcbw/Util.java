/*
 * Static helpers for checking external storage, building a cache file path and requesting or
 * giving back audio focus for the music stream.
 */
package com.netease.xcbw;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import java.util.UUID;

public class Util {

     public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

     public static String GenerateFilePath(Context context) {
        // Each call yields a new name under the app cache directory, made unique by a random UUID.
        return context.getCacheDir() + "/" + UUID.randomUUID() + "amr";
    }

     public static boolean requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener) {
        boolean success = false;
        // A null context or a null listener returns false without asking the system.
        if (context != null && mOnAudioFocusChangeListener != null) {

            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Asks for transient focus on the music stream. Only a GRANTED result counts as
            // success.
            int result = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                success = false;
            } else {
                success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }

        return success;
    }

     public static void abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The system matches the request by listener, so callers pass the same instance they used
        // to request focus.
        am.abandonAudioFocus(mOnAudioFocusChangeListener);
    }


}
