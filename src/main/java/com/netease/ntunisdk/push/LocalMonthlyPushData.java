/*
 * Schedules a native alarm that repeats on chosen days of the month. StartPush creates the alarm,
 * sets its hour and minute, passes the mask built by GetMonthDays to setMonthRepeat, then starts
 * it, logging when creation or start fails.
 */
package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.push.utils.PushConstants;
import com.netease.pushclient.NativePushManager;

import java.util.List;

public class LocalMonthlyPushData extends LocalPushData {
    public List<Integer> monthdays;

    /**
     * ORs together the PushConstants.MONTH_DAY value of each entry, so duplicates add nothing; a
     * null or empty list gives 0.
     */
    private int GetMonthDays() {
        int ret = 0;
        if (monthdays != null) {
            for (int i = 0; i < monthdays.size(); i++) {
                ret |= PushConstants.MONTH_DAY(monthdays.get(i));
            }
        }

        return ret;
    }

    @Override
    public void StartPush() {
        if (NativePushManager.newAlarm(Id, title, pushMessage,"")) {
            NativePushManager.setAlarmTime(Id, pushTime_Hour, pushTime_Minute);
            NativePushManager.setMonthRepeat(Id, GetMonthDays());
            boolean ret = NativePushManager.startAlarm(Id);
            if (!ret) {
                Log.e(TAG, "nativePushSample Start newAlarm err");
            }
        } else {
            Log.e(TAG, "nativePushSample newAlarm err");
        }
    }
}
