package com.netease.xcbw.qa;

import java.util.Timer;

/**
 * Holds the latest QA sample for the game to read: memory as "NMB" and the CPU usage in percent.
 */
public class DebugTools {
    public static DebugTools instance = new DebugTools();

    public String memoryStr;
    public int cpuUsage;

    /**
     * Samples once a second on a daemon Timer thread.
     */
    public static void start() {
        new Timer(true).schedule(new TaskGetInfos(), 0, 1000);
    }
}
