/*
 * Replacement for the UniSDK core's interface to a channel SDK (the core can't be had): the calls
 * that the Unity activity forwards and the share calls.
 */
package com.netease.ntunisdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface GamerInterface {
    void handleOnStart();

    void handleOnResume();

    void handleOnPause();

    void handleOnStop();

    void handleOnRestart();

    void handleOnActivityResult(int requestCode, int resultCode, Intent intent);

    void handleOnNewIntent(Intent intent);

    void handleOnSaveInstanceState(Bundle outState);

    void handleOnWindowFocusChanged(boolean hasFocus);

    void handleOnConfigurationChanged(Configuration newConfig);

    void handleOnBackPressed();

    void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean ntHasPlatform(String platform);

    void setShareListener(OnShareListener listener, int handlerType);

    void ntShare(ShareInfo info);
}
