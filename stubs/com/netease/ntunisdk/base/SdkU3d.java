/*
 * Replacement for the UniSDK core's Unity entry (the core can't be had): it makes the channel SDK
 * once, on the Unity activity, and reports its init result to the game.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;

public class SdkU3d {
    private static final String CHANNEL_SDK = "com.netease.ntunisdk.SdkBaidu";

    static SdkBase inst = null;

    public static GamerInterface getInst() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        if (inst == null) {
            try {
                inst = (SdkBase) Class.forName(CHANNEL_SDK).getConstructor(Context.class).newInstance(UnityPlayer.currentActivity);
            } catch (NoSuchMethodException | InstantiationException | InvocationTargetException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return inst;
    }

    public static void init() {
        inst.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                UnityPlayer.UnitySendMessage(SdkBase.LISTENER, "OnFinishInit", String.valueOf(code));
            }
        });
    }

    public static void destroyInst() {
        inst = null;
    }
}
