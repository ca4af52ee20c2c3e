/*
 * Unity's main activity, which forwards each Android lifecycle, result and input callback to the
 * SdkU3d instance and, for some of them, to UnisdkNtGmBridge and the FmodListenerObj game object.
 * onCreate fetches the instance; the static init, called separately, runs SdkU3d.init on the UI
 * thread and then once replays start and resume handling. Every SDK forward is skipped while
 * sdkU3d is null.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.tools.CommonUtil;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class AndroidPlugin extends UnityPlayerActivity {
    private static final String TAG = "AndroidPlugin";


	/**
	 * Stays null when getInst throws in onCreate; each forwarding method checks for that.
	 */
	private GamerInterface sdkU3d;

    /**
     * Static, so it spans activity instances; it is cleared only after both replayed handlers
     * return without an exception, so a failed replay is retried on the next init call.
     */
    private static boolean isFirstInit = true;

	@Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// 初始化 C# 和 Java 的交互机制
        try {
            Log.i(TAG, "init SdkU3d");
            // Any of the four reflective exceptions is printed and swallowed, leaving sdkU3d null.
            sdkU3d = SdkU3d.getInst();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        Log.i(TAG, "before init channel SDK");
    }

    public static void init(){
        // Posted to the UI thread, so init may be called from any thread, and isFirstInit is read
        // and written only there.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkU3d.init();
                // 在SDKU3D的init之后立即调用各开始回调
                if (isFirstInit) {
                    try {
                        // Calls getInst again instead of the field, because init is static and has
                        // no activity instance.
                        SdkU3d.getInst().handleOnStart();
                        SdkU3d.getInst().handleOnResume();
                        isFirstInit = false;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only IllegalArgumentException is caught in the forwarding methods; the bridge call after
        // it runs even when sdkU3d is null.
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnPause();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        UnisdkNtGmBridge.ntOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnResume();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        UnisdkNtGmBridge.ntOnResume();
    }

    /**
     * After the SDK's start handler, a Unity message goes to FmodListenerObj with method
     * AudioInterruptionEnd and an empty argument; onStop sends the matching
     * AudioInterruptionBegan.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnStart();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // 通知 fmod 音频中断结束
        UnityPlayer.UnitySendMessage("FmodListenerObj","AudioInterruptionEnd","");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnRestart();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnStop();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // 通知 fmod 音频中断开始
        UnityPlayer.UnitySendMessage("FmodListenerObj","AudioInterruptionBegan","");
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        super.onDestroy();

        // The bridge is torn down on every onDestroy, while the SDK instance is destroyed and the
        // process ended only when isFinishing is true.
        UnisdkNtGmBridge.ntDestroy();

        // 退出时关闭进程
        if(this.isFinishing()) {
            Log.i(TAG,"application onDestroy");
            SdkU3d.destroyInst();
            // Ends the whole process with status 0 right after destroyInst, so nothing in the
            // process runs after this point.
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CommonUtil.LogInfo("onActivityResult in Android Plugin");
        // Superclass first, then SDK, then bridge, the same order as onPause and onResume.
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnActivityResult(requestCode, resultCode, intent);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnNewIntent(intent);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnSaveInstanceState(outState);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnWindowFocusChanged(hasFocus);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnConfigurationChanged(newConfig);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back before the SDK handler sees it.
        super.onBackPressed();
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnBackPressed();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results reach the superclass first, then the SDK with the same request code,
        // permissions and grant results.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        try {
            if (null != sdkU3d) {
                sdkU3d.handleOnRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
