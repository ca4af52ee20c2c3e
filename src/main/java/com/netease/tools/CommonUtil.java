/*
 * Writes info-level log lines under the fixed tag CommonUtil.
 */
package com.netease.tools;

import android.util.Log;

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    public static void LogInfo(String info) {
        Log.i(TAG, info);
    }
}
