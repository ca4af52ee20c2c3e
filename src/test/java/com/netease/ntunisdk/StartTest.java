/*
 * Follows the app's launch path the way Android would: the package's launch intent opens
 * WelcomActivity, whose Baidu init callback starts AndroidPlugin and finishes the welcome screen,
 * and building AndroidPlugin from the intent it sent creates the SdkU3d instance so init can
 * report success to the game.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        SdkU3d.destroyInst();
    }

    @Test
    public void launcherLeadsToGameActivityAndInitReachesGame() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        // Robolectric records started activities instead of running them, so the next one is read
        // back here and built by hand.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AndroidPlugin.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Robolectric.buildActivity(AndroidPlugin.class, next).setup();
        assertNotNull(SdkU3d.getInst());
        AndroidPlugin.init();
        // Any Unity message may match, so the check does not depend on what init sends after its
        // result.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(l -> l.msg.equals("UniSdkListener.OnFinishInit(0)")));
        assertEquals("12", ((SdkBaidu) SdkU3d.getInst()).getPropStr("DERIVE_CHANNEL"));
    }
}
