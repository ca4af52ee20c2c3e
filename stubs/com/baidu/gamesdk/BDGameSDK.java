/*
 * Stand-in for Baidu's game SDK, a sign-in, billing and ad service that can't be had. It keeps a
 * login state of its own; payment always answers unpaid (-31).
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    private static final int REAL_NAME_18_AND_ABOVE = 2;

    private static String loginUid = null;
    private static String loginAccessToken = null;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void init(Activity activity, IResponse<Void> response) {
        Log.i(TAG, "init");
        response.onResponse(0, "init success", null);
    }

    /**
     * Signs in at once, with random UUIDs as uid and token and no sign-in screen, unlike the real
     * SDK's account login.
     */
    public static void login(IResponse<Void> response) {
        loginUid = UUID.randomUUID().toString();
        loginAccessToken = UUID.randomUUID().toString();
        response.onResponse(0, "login success", null);
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
        response.onResponse(0, "query success", REAL_NAME_18_AND_ABOVE);
    }

    /**
     * Every order is answered at once with -31, unpaid, and nothing is charged, unlike the real
     * SDK's billing.
     */
    public static void pay(PayOrderInfo info, String callbackUrl, IResponse<PayOrderInfo> response) {
        response.onResponse(-31, "unpaid", info);
    }

    public static void gameExit(Context context, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }
}
