/*
 * Stand-in for the pause page of Baidu's game SDK (an ad service, not here). The page shows while
 * the game is stopped: onResume after an onStop closes it and tells the Listener. Its other calls log.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    private static final String TAG = "ActivityAdPage";

    public interface Listener {
        void onClose();
    }

    private final Listener listener;
    private boolean stopped = false;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onStop() {
        Log.i(TAG, "onStop");
        stopped = true;
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        if (stopped) {
            stopped = false;
            listener.onClose();
        }
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
