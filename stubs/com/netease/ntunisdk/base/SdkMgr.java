/*
 * Replacement for the UniSDK core's manager (the core can't be had): the instance that SdkU3d made.
 */
package com.netease.ntunisdk.base;

public class SdkMgr {
    public static GamerInterface getInst() {
        return SdkU3d.inst;
    }
}
