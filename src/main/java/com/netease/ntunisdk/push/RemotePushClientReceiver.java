/*
 * Receives remote push events from the push client, logging each new device id and notify message,
 * and exposes PushManager's current device id through a static getter.
 */
package com.netease.ntunisdk.push;

import android.content.Context;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;
import com.netease.pushclient.PushManager;

public class RemotePushClientReceiver extends PushClientReceiver {
    public static final String TAG = "NGPush_" + RemotePushClientReceiver.class.getSimpleName();

    @Override
    public void onGetNewDevId(Context context, String regId) {
        Log.d(TAG, "onGetNewDevId");
        Log.d(TAG, "regId:" + regId);
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Log.d(TAG, "onReceiveNotifyMessage");
        Log.d(TAG, "notifyMessage:" + notifyMessage);
        // The force-show flag is set before delegating, so the base handler processes this message
        // with it already true.
        setForceShowMsgOnFront(true);
        super.onReceiveNotifyMessage(context, notifyMessage);
    }

    public static String GetDevId() {
        return PushManager.getDevId();
    }
}
