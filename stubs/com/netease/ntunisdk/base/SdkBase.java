/*
 * Replacement for the UniSDK core's channel base (the core can't be had): a property store, the
 * lifecycle calls that reach the channel, the reports to the game through UnityPlayer, and sharing,
 * which stands in for a third-party service.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public abstract class SdkBase implements GamerInterface {
    private static final String TAG = "UniSDK Base";
    /** The Unity object that receives the reports. */
    static final String LISTENER = "UniSdkListener";

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<String, String>();
    private OnShareListener shareListener;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract String getChannel();

    public abstract String getSDKVersion();

    public abstract void sdkOnResume();

    public abstract void sdkOnPause();

    public abstract void sdkOnStop();

    public void exit() {
        UniSdkUtils.i(TAG, "exit");
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        String value = props.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("LOGIN_STAT");
    }

    public void loginDone(int code) {
        UnityPlayer.UnitySendMessage(LISTENER, "OnLoginDone", String.valueOf(code));
    }

    public void logoutDone(int code) {
        UnityPlayer.UnitySendMessage(LISTENER, "OnLogoutDone", String.valueOf(code));
    }

    public void checkOrderDone(OrderInfo order) {
        UnityPlayer.UnitySendMessage(LISTENER, "OnOrderCheckDone",
                order.getOrderId() + "," + order.getOrderStatus() + "," + order.getOrderErrReason());
    }

    public void continueDone() {
        UnityPlayer.UnitySendMessage(LISTENER, "OnContinue", "");
    }

    public void exitDone() {
        UnityPlayer.UnitySendMessage(LISTENER, "OnExitView", "");
    }

    public void extendFuncCall(String json) {
        UnityPlayer.UnitySendMessage(LISTENER, "OnExtendFuncCall", json);
    }

    @Override
    public void handleOnStart() {
        UniSdkUtils.d(TAG, "handleOnStart");
    }

    @Override
    public void handleOnResume() {
        sdkOnResume();
    }

    @Override
    public void handleOnPause() {
        sdkOnPause();
    }

    @Override
    public void handleOnStop() {
        sdkOnStop();
    }

    @Override
    public void handleOnRestart() {
        UniSdkUtils.d(TAG, "handleOnRestart");
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        UniSdkUtils.d(TAG, "handleOnActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void handleOnNewIntent(Intent intent) {
        UniSdkUtils.d(TAG, "handleOnNewIntent");
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        UniSdkUtils.d(TAG, "handleOnSaveInstanceState");
    }

    @Override
    public void handleOnWindowFocusChanged(boolean hasFocus) {
        UniSdkUtils.d(TAG, "handleOnWindowFocusChanged " + hasFocus);
    }

    @Override
    public void handleOnConfigurationChanged(Configuration newConfig) {
        UniSdkUtils.d(TAG, "handleOnConfigurationChanged");
    }

    @Override
    public void handleOnBackPressed() {
        UniSdkUtils.d(TAG, "handleOnBackPressed");
    }

    @Override
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UniSdkUtils.d(TAG, "handleOnRequestPermissionsResult " + requestCode);
    }

    @Override
    public boolean ntHasPlatform(String platform) {
        try {
            myCtx.getPackageManager().getPackageInfo(platform, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setShareListener(OnShareListener listener, int handlerType) {
        shareListener = listener;
    }

    @Override
    public void ntShare(ShareInfo info) {
        // Nothing is shared here. The listener hears success when the info has any text, link,
        // image path or bitmap, unlike the real core, which passes the content to a third-party
        // share service.
        boolean hasContent = !TextUtils.isEmpty(info.text) || !TextUtils.isEmpty(info.link)
                || !TextUtils.isEmpty(info.image) || info.shareBitmap != null;
        UniSdkUtils.i(TAG, "ntShare channel " + info.shareChannel + ", image " + info.image
                + ", bitmap " + info.shareBitmap + ", success " + hasContent);
        shareListener.onShareFinished(hasContent);
    }
}
