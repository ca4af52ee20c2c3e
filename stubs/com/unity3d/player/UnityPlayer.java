/*
 * Stand-in for the Unity engine's player (the engine itself is not here). It holds the current
 * activity and delivers UnitySendMessage as one log line under the tag "Unity", such as
 * "VoiceListener.OnRecordStart(onRecordStart)", so that a run or a test reads what reached the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
