/*
 * Replacement for the push client's constants (the push client can't be had).
 */
package com.netease.push.utils;

public class PushConstants {
    /** The month-day mask bit of day 1 to 31. */
    public static int MONTH_DAY(int day) {
        return 1 << (day - 1);
    }
}
