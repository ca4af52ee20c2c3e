/*
 * Continues PushManager setup once init reports back: on success it starts the push service and
 * turns on sound, vibration and repeat protection; on failure it only logs the message.
 */
package com.netease.ntunisdk.push;

import android.util.Log;

import com.netease.pushclient.PushManager;

class PushInitCallback implements PushManager.PushManagerCallback{
    @Override
    public void onInitSuccess() {
        PushManager.startService();
        PushManager.enableSound(true);
        PushManager.enableVibrate(true);
        PushManager.enableRepeatProtect(true);
    }
    @Override
    public void onInitFailed(String s) {
        Log.e( "PushTag", "onInitFailed:"+s);
    }
}
