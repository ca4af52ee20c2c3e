/*
 * Stand-in for the GM bridge, which can't be had: each call logs that it was told.
 */
package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.util.Log;

public class UnisdkNtGmBridge {
    private static final String TAG = "UnisdkNtGmBridge";

    public static void ntOnPause() {
        Log.i(TAG, "ntOnPause");
    }

    public static void ntOnResume() {
        Log.i(TAG, "ntOnResume");
    }

    public static void ntDestroy() {
        Log.i(TAG, "ntDestroy");
    }

    public static void ntOnActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "ntOnActivityResult " + requestCode + " " + resultCode);
    }
}
