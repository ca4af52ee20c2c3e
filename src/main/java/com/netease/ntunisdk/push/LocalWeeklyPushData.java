/*
 * Schedules a native alarm that repeats on chosen weekdays. StartPush creates the alarm, sets its
 * hour and minute, passes the mask from GetWeekDays to setWeekRepeat and starts it, logging when
 * creation or start fails.
 */
package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.pushclient.NativePushManager;

import java.util.List;

public class LocalWeeklyPushData extends LocalPushData {
    public List<Integer> weekdays;

    // Maps weekday numbers 1..7 to one bit each
    private int GetWeekDays() {
        int ret = 0;
        if (weekdays != null) {
            for (int i = 0; i < weekdays.size(); i++) {
                int weekday = weekdays.get(i);
                // Day n sets bit n-1, so [1, 3, 7] gives 1 | 4 | 0x40 = 0x45; values outside 1..7
                // are skipped and repeated days add nothing.
                switch (weekday) {
                    case 1: {
                        ret |= 1;
                        break;
                    }
                    case 2: {
                        ret |= 2;
                        break;
                    }
                    case 3: {
                        ret |= 4;
                        break;
                    }
                    case 4: {
                        ret |= 8;
                        break;
                    }
                    case 5: {
                        ret |= 0x10;
                        break;
                    }
                    case 6: {
                        ret |= 0x20;
                        break;
                    }
                    case 7: {
                        ret |= 0x40;
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        return ret;
    }

    @Override
    public void StartPush() {
        // When newAlarm returns false, no time or repeat is set and the alarm is not started.
        if (NativePushManager.newAlarm(Id, title, pushMessage,"")) {
            NativePushManager.setAlarmTime(Id, pushTime_Hour, pushTime_Minute);
            // A mask of 0, from a null list or all out-of-range days, is still passed on.
            NativePushManager.setWeekRepeat(Id, GetWeekDays());
            boolean ret = NativePushManager.startAlarm(Id);
            if (!ret) {
                Log.e(TAG, "nativePushSample Start newAlarm err");
            }
        } else {
            Log.e(TAG, "nativePushSample newAlarm err");
        }
    }
}
