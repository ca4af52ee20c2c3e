/*
 * Stand-in for the page statistics of Baidu's game SDK (not here): its calls log.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {
    private static final String TAG = "ActivityAnalytics";

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
