package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.pushclient.NativePushManager;

public class LocalDailyPushData extends LocalPushData {
    // Every weekday 1..7, so the alarm repeats each day
    private static final int EVERY_DAY = 0x7F;

    @Override
    public void StartPush() {
        // Same order as the weekly case: create, set time, set repeat, start.
        if (NativePushManager.newAlarm(Id, title, pushMessage,"")) {
            NativePushManager.setAlarmTime(Id, pushTime_Hour, pushTime_Minute);
            NativePushManager.setWeekRepeat(Id, EVERY_DAY);
            boolean ret = NativePushManager.startAlarm(Id);
            if (!ret) {
                Log.e(TAG, "nativePushSample Start newAlarm err");
            }
        } else {
            Log.e(TAG, "nativePushSample newAlarm err");
        }
    }
}
