/*
 * Replacement for the push client's receiver (the push client can't be had). A new device id goes
 * to onGetNewDevId; a message, remote or from a local alarm, to onReceiveNotifyMessage, which posts
 * it as a notification unless the app is in front and setForceShowMsgOnFront(true) was not called.
 */
package com.netease.pushclient;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_DEV_ID = "com.netease.pushclient.NEW_DEV_ID";
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";
    static final String EXTRA_DEV_ID = "devId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_ALARM_ID = "alarmId";
    private static final String CHANNEL_ID = "push";

    private static int notifyId = 0;
    private boolean forceShowMsgOnFront = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NEW_DEV_ID.equals(intent.getAction())) {
            onGetNewDevId(context, intent.getStringExtra(EXTRA_DEV_ID));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveNotifyMessage(context,
                    new NotifyMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_TEXT)));
            NativePushManager.alarmFired(intent.getStringExtra(EXTRA_ALARM_ID));
        }
    }

    public void onGetNewDevId(Context context, String devId) {
    }

    public void setForceShowMsgOnFront(boolean force) {
        forceShowMsgOnFront = force;
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        if (isOnFront(context) && !forceShowMsgOnFront) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(PushManager.vibrate);
        if (!PushManager.sound) {
            channel.setSound(null, null);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        manager.notify(++notifyId, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notifyMessage.getTitle())
                .setContentText(notifyMessage.getText())
                .setAutoCancel(true)
                .build());
    }

    private static boolean isOnFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
