/*
 * Replacement for the push client's local alarms (the push client can't be had). It keeps the alarms
 * by id and schedules each with Android's AlarmManager at its next due time; when one is due, its
 * message goes to the app's receiver, and a repeating alarm is scheduled again.
 */
package com.netease.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.PushConstants;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NativePushManager {
    private static class Alarm {
        String title;
        String text;
        int hour;
        int minute;
        /** Bit n-1 for weekday n, numbered as Calendar does (1 = Sunday); every day unless set. */
        int weekMask = 0x7F;
        /** PushConstants.MONTH_DAY bits; every day unless set. */
        int monthMask = 0x7FFFFFFF;
        boolean repeat = false;
        /** Once on this date (month 1 to 12) when year is set. */
        int year, month, day;
        int delaySeconds = -1;
    }

    private static Context context;
    private static final Map<String, Alarm> alarms = new HashMap<String, Alarm>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean newAlarm(String id, String title, String text, String ext) {
        if (context == null || id == null) {
            return false;
        }
        Alarm alarm = new Alarm();
        alarm.title = title;
        alarm.text = text;
        alarms.put(id, alarm);
        return true;
    }

    public static void setAlarmTime(String id, int hour, int minute) {
        alarms.get(id).hour = hour;
        alarms.get(id).minute = minute;
    }

    public static void setWeekRepeat(String id, int weekMask) {
        alarms.get(id).weekMask = weekMask;
        alarms.get(id).repeat = true;
    }

    public static void setMonthRepeat(String id, int monthMask) {
        alarms.get(id).monthMask = monthMask;
        alarms.get(id).repeat = true;
    }

    public static void setAlarmDate(String id, int year, int month, int day) {
        Alarm alarm = alarms.get(id);
        alarm.year = year;
        alarm.month = month;
        alarm.day = day;
    }

    public static void setAlarmDelay(String id, int seconds) {
        alarms.get(id).delaySeconds = seconds;
    }

    public static boolean startAlarm(String id) {
        Alarm alarm = alarms.get(id);
        if (alarm == null) {
            return false;
        }
        long dueTime = nextDueTime(alarm, System.currentTimeMillis());
        if (dueTime < 0) {
            return false;
        }
        alarmManager().set(AlarmManager.RTC_WAKEUP, dueTime, operation(id, alarm));
        return true;
    }

    public static void removeAlarm(String id) {
        Alarm alarm = alarms.remove(id);
        if (alarm != null) {
            alarmManager().cancel(operation(id, alarm));
        }
    }

    public static void removeAllAlarms() {
        for (Map.Entry<String, Alarm> entry : alarms.entrySet()) {
            alarmManager().cancel(operation(entry.getKey(), entry.getValue()));
        }
        alarms.clear();
    }

    /** A repeating alarm is scheduled again after it was due, a single one is forgotten. */
    static void alarmFired(String id) {
        Alarm alarm = alarms.get(id);
        if (alarm != null && alarm.repeat) {
            startAlarm(id);
        } else {
            alarms.remove(id);
        }
    }

    /** The first time after now that the alarm is due, or -1 when no day within a year matches. */
    private static long nextDueTime(Alarm alarm, long now) {
        if (alarm.delaySeconds >= 0) {
            return now + alarm.delaySeconds * 1000L;
        }
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(now);
        due.set(Calendar.HOUR_OF_DAY, alarm.hour);
        due.set(Calendar.MINUTE, alarm.minute);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        if (alarm.year > 0) {
            due.set(alarm.year, alarm.month - 1, alarm.day);
            return due.getTimeInMillis();
        }
        for (int i = 0; i <= 366; i++, due.add(Calendar.DAY_OF_MONTH, 1)) {
            if (due.getTimeInMillis() > now
                    && (alarm.weekMask & 1 << (due.get(Calendar.DAY_OF_WEEK) - 1)) != 0
                    && (alarm.monthMask & PushConstants.MONTH_DAY(due.get(Calendar.DAY_OF_MONTH))) != 0) {
                return due.getTimeInMillis();
            }
        }
        return -1;
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent operation(String id, Alarm alarm) {
        Intent intent = new Intent(PushClientReceiver.ACTION_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushClientReceiver.EXTRA_ALARM_ID, id)
                .putExtra(PushClientReceiver.EXTRA_TITLE, alarm.title)
                .putExtra(PushClientReceiver.EXTRA_TEXT, alarm.text);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
