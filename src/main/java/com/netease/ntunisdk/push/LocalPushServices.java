/*
 * Static entry points, working on Unity's current activity, that start the push SDKs and schedule
 * or cancel local alarms. StartPushServices initialises NativePushManager and PushManager on the
 * UI thread, and PushInitCallback carries on from there. StartLocalPush parses and starts an alarm
 * on the UI thread; the stop methods call NativePushManager on the caller's thread.
 */
package com.netease.ntunisdk.push;

import android.app.Activity;

import com.netease.pushclient.NativePushManager;
import com.netease.pushclient.PushManager;
import com.unity3d.player.UnityPlayer;

public class LocalPushServices {
    private static final String TAG = "PushTag";

    public static void StartPushServices() {
        final Activity unityActivity = UnityPlayer.currentActivity;
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                NativePushManager.init(unityActivity);
                PushManager.init(unityActivity, new PushInitCallback());
            }
        };
        unityActivity.runOnUiThread(initTask);
    }

    public static void StartLocalPush(final String jsonStr) {
        final Activity unityActivity = UnityPlayer.currentActivity;
        Runnable pushTask = new Runnable() {
            @Override
            public void run() {
                // The JSON parse never returns null, so StartPush is always reached, doing nothing
                // for unrecognised input.
                LocalPushData newdata = LocalPushData.GenNotificationsWithJsonString(jsonStr);
                newdata.StartPush();
            }
        };
        unityActivity.runOnUiThread(pushTask);
    }

    public static void StopAllLocalPush() {
        NativePushManager.removeAllAlarms();
    }


    public static void StopLocalPushById(String Id) {
        // A null or empty Id returns without reaching the native manager.
        if(Id == null || Id.equals("")){
            return;
        } else{
            NativePushManager.removeAlarm(Id);
        }
    }
}
