/*
 * Runs Baidu's game SDK init as soon as the launcher activity is created and does everything else
 * from the SDK's callback: it logs the result code and description, records success as resultCode
 * 0 in the static initRlt, then hands over to the game activity.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

/**
 * Launcher: inits Baidu's SDK, keeps the result for SdkBaidu.init, then opens the game activity.
 */
public class WelcomActivity extends Activity {
    private static final String TAG = "WelcomActivity";

    /**
     * True when BDGameSDK.init answered 0.
     */
    public static boolean initRlt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BDGameSDK.init(this, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                UniSdkUtils.i(TAG, "init onResponse, resultCode=" + resultCode + ", resultDesc=" + resultDesc);
                initRlt = resultCode == 0;
                // Starting the game only inside the callback means initRlt already holds the
                // answer by the time the game activity starts.
                startActivity(new Intent(WelcomActivity.this, AndroidPlugin.class));
                finish();
            }
        });
    }
}
