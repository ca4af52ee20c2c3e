/*
 * Checks one DebugTools sample against a shadow ActivityManager whose 153600 KB is expected as
 * 153600 / 1024 = 150, shown as 150MB. The sampler runs on its own timer thread, so the test polls
 * the shared instance until a sample lands.
 */
package com.netease.xcbw.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Debug;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DebugToolsTest.ProcessMemory.class)
public class DebugToolsTest {
    /** The device's answer for this process: 150 MB private dirty, in kilobytes. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 153600;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @After
    public void tearDown() {
        SdkU3d.destroyInst();
    }

    @Test
    public void sampleGivesMemoryAndCpuFromTop() throws Exception {
        Robolectric.buildActivity(AndroidPlugin.class).setup();
        DebugTools.instance = new DebugTools();
        // MIN_VALUE marks that no sample has arrived, since a real sample is checked to lie in 0
        // to 100.
        DebugTools.instance.cpuUsage = Integer.MIN_VALUE;
        DebugTools.start();
        // Waits at most 100 times 50 ms, 5 s in all, and stops as soon as the timer thread writes
        // cpuUsage.
        for (int i = 0; i < 100 && DebugTools.instance.cpuUsage == Integer.MIN_VALUE; i++) {
            Thread.sleep(50);
        }
        assertEquals("150MB", DebugTools.instance.memoryStr);
        assertTrue("cpu " + DebugTools.instance.cpuUsage,
                DebugTools.instance.cpuUsage >= 0 && DebugTools.instance.cpuUsage <= 100);
    }
}
