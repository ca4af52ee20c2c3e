package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.pushclient.NativePushManager;

public class LocalOnceLaterPushData extends LocalPushData {
    // Delay from now; hour and minute are not used
    public int seconds;

    @Override
    public void StartPush() {
        // Create, set delay, start. If creation fails, nothing else runs.
        if (NativePushManager.newAlarm(Id, title, pushMessage,"")) {
            NativePushManager.setAlarmDelay(Id, seconds);
            boolean ret = NativePushManager.startAlarm(Id);
            if (!ret) {
                Log.e(TAG, "nativePushSample Start newAlarm err");
            }
        } else {
            Log.e(TAG, "nativePushSample newAlarm err");
        }
    }
}
