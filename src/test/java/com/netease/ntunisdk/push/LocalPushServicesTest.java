/*
 * Tests LocalPushServices against Robolectric's shadow AlarmManager: each push is JSON with an id,
 * title, message, hour and minute plus one repeat kind, and a test reads back the trigger time of
 * the scheduled alarm. Setup starts the push services on an AndroidPlugin activity and idles the
 * main looper so work posted there runs; teardown cancels every push and destroys the SDK
 * singleton so no alarm or instance carries over.
 */
package com.netease.ntunisdk.push;

import static com.netease.GameMessages.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushServicesTest {
    private Activity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AndroidPlugin.class).setup().get();
        LocalPushServices.StartPushServices();
        shadowOf(Looper.getMainLooper()).idle();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        LocalPushServices.StopAllLocalPush();
        SdkU3d.destroyInst();
    }

    private static String push(String id, Calendar at, String kind) {
        // Only the hour and minute of at go into the JSON; any date comes from the kind fields.
        return "{\"Id\":\"" + id + "\",\"Title\":\"Dinner\",\"PushMessage\":\"Come back\",\"PushTime_Hour\":"
                + at.get(Calendar.HOUR_OF_DAY) + ",\"PushTime_Minute\":" + at.get(Calendar.MINUTE) + "," + kind + "}";
    }

    private static Calendar daysAhead(int days, int hour, int minute) {
        // Adding days rolls over month and year ends; zeroing seconds and milliseconds makes the
        // result compare equal to the alarm times the tests expect.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private long scheduled(String json) {
        LocalPushServices.StartLocalPush(json);
        // With one push started this is that push's alarm.
        return alarms.peekNextScheduledAlarm().triggerAtTime;
    }

    @Test
    public void startPushServicesRegistersTheDevice() {
        String devId = RemotePushClientReceiver.GetDevId();
        assertNotNull(devId);
        assertTrue(logged(RemotePushClientReceiver.TAG, "regId:" + devId));
    }

    @Test
    public void dayRepeatIsDueAtTheNextTimeOfDay() {
        Calendar at = daysAhead(0, 6, 45);
        // If 06:45 has passed today the daily alarm is due tomorrow: run at 07:00, the expected
        // time is 06:45 on the next day.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(at.getTimeInMillis(), scheduled(push("d", at, "\"DayRepeat\":1")));
    }

    @Test
    public void weekRepeatIsDueOnTheNextListedWeekday() {
        Calendar at = daysAhead(1, 10, 30);
        // Tomorrow's weekday in Calendar numbering, Sunday 1 to Saturday 7, so the next listed
        // weekday is tomorrow at 10:30.
        String kind = "\"WeekRepeat\":1,\"weekdays\":[" + at.get(Calendar.DAY_OF_WEEK) + "]";
        assertEquals(at.getTimeInMillis(), scheduled(push("w", at, kind)));
    }

    @Test
    public void monthRepeatIsDueOnTheNextListedMonthDay() {
        Calendar at = daysAhead(2, 8, 15);
        // The day of month two days ahead, so on the 10th the list is [12] and the alarm is due on
        // the 12th at 08:15.
        String kind = "\"MonthRepeat\":1,\"monthdays\":[" + at.get(Calendar.DAY_OF_MONTH) + "]";
        assertEquals(at.getTimeInMillis(), scheduled(push("m", at, kind)));
    }

    @Test
    public void onceIsDueOnItsDateWithMonthsFromOne() {
        Calendar at = daysAhead(0, 9, 5);
        // March 15 next year at 09:05; Calendar.MARCH is 2 while the JSON sends month 3, so the
        // push counts months from 1.
        at.set(at.get(Calendar.YEAR) + 1, Calendar.MARCH, 15);
        String kind = "\"Once\":1,\"year\":" + at.get(Calendar.YEAR) + ",\"month\":3,\"day\":15";
        assertEquals(at.getTimeInMillis(), scheduled(push("o", at, kind)));
    }

    @Test
    public void onceLaterIsDueAfterItsSeconds() {
        long before = System.currentTimeMillis();
        // Hour and minute are given as 0:00 but do not count; the due time must lie 60 s after
        // some moment between the two clock readings.
        long due = scheduled(push("l", daysAhead(0, 0, 0), "\"OnceLater\":1,\"OnceLaterSeconds\":60"));
        assertTrue(due >= before + 60000 && due <= System.currentTimeMillis() + 60000);
    }

    @Test
    public void emptyWeekdaysScheduleNothing() {
        // With no weekday listed, StartLocalPush sets no alarm at all.
        LocalPushServices.StartLocalPush(push("w", daysAhead(1, 10, 30), "\"WeekRepeat\":1,\"weekdays\":[]"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void stopLocalPushByIdIgnoresAnEmptyId() {
        LocalPushServices.StartLocalPush(push("a", daysAhead(0, 0, 0), "\"OnceLater\":1,\"OnceLaterSeconds\":60"));
        LocalPushServices.StartLocalPush(push("b", daysAhead(0, 0, 0), "\"OnceLater\":1,\"OnceLaterSeconds\":120"));
        // An empty id is ignored, leaving both alarms in place.
        LocalPushServices.StopLocalPushById("");
        assertEquals(2, alarms.getScheduledAlarms().size());
        LocalPushServices.StopLocalPushById("a");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Only b remains: its 120 s delay is still at least 60 s away, which a's 60 s delay no
        // longer is.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= System.currentTimeMillis() + 60000);
    }

    @Test
    public void stopAllLocalPushCancelsEveryAlarm() {
        LocalPushServices.StartLocalPush(push("a", daysAhead(0, 0, 0), "\"OnceLater\":1,\"OnceLaterSeconds\":60"));
        LocalPushServices.StartLocalPush(push("b", daysAhead(1, 10, 30), "\"DayRepeat\":1"));
        LocalPushServices.StopAllLocalPush();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void dueMessageIsPostedAsNotification() {
        LocalPushServices.StartLocalPush(push("l", daysAhead(0, 0, 0), "\"OnceLater\":1,\"OnceLaterSeconds\":1"));
        // Firing the 1 s alarm by hand and idling the main looper lets the notification be posted
        // without waiting.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        // Title and text of the notification come from the JSON's Title and PushMessage.
        assertEquals("Dinner", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
