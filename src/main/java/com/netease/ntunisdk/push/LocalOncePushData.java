/*
 * Schedules a one-time local notification for a calendar date and time of day through
 * NativePushManager, combining the Id, title, message, hour and minute inherited from
 * LocalPushData with its own year, month and day.
 */
package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.pushclient.NativePushManager;

public class LocalOncePushData extends LocalPushData {
    public int year;
    // 1 to 12
    public int month;
    public int day;

    @Override
    public void StartPush() {
        // Create, set time, set date, start. If creation fails, nothing else runs.
        if (NativePushManager.newAlarm(Id, title, pushMessage,"")) {
            NativePushManager.setAlarmTime(Id, pushTime_Hour, pushTime_Minute);
            // Month goes in as 1 to 12, not Calendar's 0-based month.
            NativePushManager.setAlarmDate(Id, year, month, day);
            boolean ret = NativePushManager.startAlarm(Id);
            if (!ret) {
                Log.e(TAG, "nativePushSample Start newAlarm err");
            }
        } else {
            Log.e(TAG, "nativePushSample newAlarm err");
        }
    }
}
