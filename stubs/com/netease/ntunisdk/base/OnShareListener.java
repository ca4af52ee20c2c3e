/*
 * Replacement for the UniSDK core's share callback (the core can't be had).
 */
package com.netease.ntunisdk.base;

public interface OnShareListener {
    void onShareFinished(boolean success);
}
