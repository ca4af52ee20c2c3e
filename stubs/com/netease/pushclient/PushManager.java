/*
 * Replacement for the push client's remote push (the push client and its server can't be had).
 * startService registers this device: it makes a device id and sends it to the app's receiver.
 */
package com.netease.pushclient;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String reason);
    }

    private static Context context;
    private static String devId;
    static boolean sound;
    static boolean vibrate;
    static boolean repeatProtect;

    public static void init(Context ctx, PushManagerCallback callback) {
        context = ctx.getApplicationContext();
        callback.onInitSuccess();
    }

    public static void startService() {
        if (devId == null) {
            devId = UUID.randomUUID().toString();
        }
        context.sendBroadcast(new Intent(PushClientReceiver.ACTION_NEW_DEV_ID)
                .setPackage(context.getPackageName())
                .putExtra(PushClientReceiver.EXTRA_DEV_ID, devId));
    }

    public static String getDevId() {
        return devId;
    }

    public static void enableSound(boolean enable) {
        sound = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static void enableRepeatProtect(boolean enable) {
        repeatProtect = enable;
    }
}
