/*
 * Replacement for the UniSDK core's init callback (the core can't be had).
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
