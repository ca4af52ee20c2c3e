/*
 * Parses a JSON string into a local push description and picks the subtype from the repeat key
 * found, tested in order: DayRepeat, WeekRepeat with weekdays, MonthRepeat with monthdays, Once
 * with year, month and day, then OnceLater with OnceLaterSeconds. The shared fields are then
 * filled on whichever object was chosen, and the caller runs StartPush on it, which the base class
 * leaves empty.
 */
package com.netease.ntunisdk.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushData {
    protected static final String TAG = "PushTag";

    String Id;
    String pushMessage;
    String title;
    int pushTime_Hour;
    int pushTime_Minute;

    /**
     * Empty here, so JSON with no recognised repeat key, or with an empty weekdays or monthdays
     * array, yields an object whose StartPush schedules nothing.
     */
    public void StartPush(){

    }

    /**
     * Never returns null: on a JSONException, including malformed input, the error is logged and
     * the object built so far is returned, e.g. a missing Title leaves Id and message set but
     * title null.
     */
    public static LocalPushData GenNotificationsWithJsonString( String json) {
        LocalPushData pushData = new LocalPushData();
        try {
            JSONObject jsonObj = new JSONObject(json);

            if (jsonObj.has("DayRepeat")) {
                pushData = new LocalDailyPushData();
            } else if (jsonObj.has("WeekRepeat") && jsonObj.has("weekdays")) {
                JSONArray weekdays = jsonObj.getJSONArray("weekdays");
                // An empty array keeps the plain base object rather than a weekly one with no
                // days.
                if (weekdays.length() > 0) {
                    List<Integer> days;
                    pushData = new LocalWeeklyPushData();
                    days = new ArrayList<Integer>();
                    for (int i = 0; i < weekdays.length(); i++) {
                        // getInt throws on a non-numeric entry, which skips to the catch with Id
                        // and text still unset.
                        days.add(weekdays.getInt(i));
                    }
                    ((LocalWeeklyPushData) pushData).weekdays = days;
                }

            } else if (jsonObj.has("MonthRepeat") && jsonObj.has("monthdays")) {
                JSONArray monthdays = jsonObj.getJSONArray("monthdays");
                List<Integer> days;
                if (monthdays.length() > 0) {
                    pushData = new LocalMonthlyPushData();
                    days = new ArrayList<Integer>();
                    for (int i = 0; i < monthdays.length(); i++) {
                        days.add(monthdays.getInt(i));
                    }
                    ((LocalMonthlyPushData) pushData).monthdays = days;
                }

            } else if (jsonObj.has("Once") && jsonObj.has("year") && jsonObj.has("month") && jsonObj.has("day")) {
                pushData = new LocalOncePushData();
                ((LocalOncePushData) pushData).year = jsonObj.getInt("year");
                ((LocalOncePushData) pushData).month = jsonObj.getInt("month");
                ((LocalOncePushData) pushData).day = jsonObj.getInt("day");
            } else if (jsonObj.has("OnceLater") && jsonObj.has("OnceLaterSeconds")) {
                pushData = new LocalOnceLaterPushData();
                ((LocalOnceLaterPushData) pushData).seconds = jsonObj.getInt("OnceLaterSeconds");
            }

            // Id, PushMessage and Title are required, since getString throws when one is absent;
            // hour and minute stay 0 when their keys are missing.
            pushData.Id = jsonObj.getString("Id");
            if (jsonObj.has("PushTime_Hour")) {
                pushData.pushTime_Hour = jsonObj.getInt("PushTime_Hour");
            }
            if (jsonObj.has("PushTime_Minute")) {
                pushData.pushTime_Minute = jsonObj.getInt("PushTime_Minute");
            }
            pushData.pushMessage = jsonObj.getString("PushMessage");
            pushData.title = jsonObj.getString("Title");
        } catch (JSONException e) {
            Log.e( TAG, e.getLocalizedMessage());
        }
        return pushData;
    }
}
