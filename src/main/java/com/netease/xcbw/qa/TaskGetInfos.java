/*
 * Samples this app's private dirty memory and overall CPU usage from a timer task, and stores both
 * in fields of the shared DebugTools instance for other code to read. Each run reads memory
 * through ActivityManager, then runs top once and parses the first non-empty line of its output
 * into a CPU percentage.
 */
package com.netease.xcbw.qa;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimerTask;

class TaskGetInfos extends TimerTask {
    private int getCpuUsage() throws Exception {
        int[] cpuUsageAsInt;
        String cpuUsage = executeTop();
        // Stripping labels, commas and percent signs leaves only numbers, so "User 5%, System 3%,
        // IOW 0%, IRQ 1%" becomes "5 3 0 1", and the sum of indices 0, 1 and 3 gives 9.
        cpuUsage = cpuUsage.replaceAll(",", "");
        cpuUsage = cpuUsage.replaceAll("User", "");
        cpuUsage = cpuUsage.replaceAll("System", "");
        cpuUsage = cpuUsage.replaceAll("IOW", "");
        cpuUsage = cpuUsage.replaceAll("IRQ", "");
        cpuUsage = cpuUsage.replaceAll("%", "");
        // Each pass collapses pairs of spaces, so repeated passes shrink longer runs down to
        // single spaces before the split.
        for (int i = 0; i < 10; i++) {
            cpuUsage = cpuUsage.replaceAll("  ", " ");
        }
        cpuUsage = cpuUsage.trim();
        String[] cpuUsageParts = cpuUsage.split(" ");
        cpuUsageAsInt = new int[cpuUsageParts.length];
        int i = 0;
        while (i < cpuUsageParts.length) {
            cpuUsageParts[i] = cpuUsageParts[i].trim();
            // A leftover non-numeric token throws NumberFormatException, which run turns into -1.
            cpuUsageAsInt[i] = Integer.parseInt(cpuUsageParts[i]);
            i++;
        }
        // User + System + IRQ percentages from the first line of top
        return cpuUsageAsInt[0] + cpuUsageAsInt[1] + cpuUsageAsInt[3];
    }

    private String executeTop() {
        Process process = null;
        BufferedReader in = null;
        String result = null;
        try {
            // Only the first non-empty line is read, and the process is destroyed afterward.
            process = Runtime.getRuntime().exec("top -n 1");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Skip blank lines until the first non-empty line of output
            while (result == null || result.contentEquals("")) {
                result = in.readLine();
                if (result == null) {
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("executeTop", "error in getting first line of top");
            e.printStackTrace();
        } finally {
            try {
                in.close();
                process.destroy();
            } catch (IOException e) {
                Log.e("executeTop", "error in closing and destroying top process");
                e.printStackTrace();
            }
        }
        // Returns null when top prints no non-empty line, which makes getCpuUsage throw.
        return result;
    }

    private String getMemory() {
        String memToReturn;
        ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        int[] pids = new int[]{android.os.Process.myPid()};
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
        if (memoryInfoArray.length != 0) {
            // Private dirty size is in kilobytes, and integer division truncates, so 2047 KB gives
            // "1MB".
            memToReturn = memoryInfoArray[0].getTotalPrivateDirty() / 1024 + "MB";
        } else {
            memToReturn = "0MB";
        }
        return memToReturn;
    }

    @Override
    public void run() {
        DebugTools.instance.memoryStr = getMemory();
        try {
            // Any failure in running or parsing top stores -1 instead of a percentage.
            DebugTools.instance.cpuUsage = getCpuUsage();
        } catch (Exception e) {
            DebugTools.instance.cpuUsage = -1;
        }
    }
}
