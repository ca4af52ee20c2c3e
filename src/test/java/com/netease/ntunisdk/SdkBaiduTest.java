/*
 * Exercises SdkBaidu through the SdkU3d singleton under Robolectric, reading what reached the game
 * back from the log. Each test gets a freshly built AndroidPlugin activity with
 * WelcomActivity.initRlt forced to true, then init runs and the instance is fetched; teardown logs
 * out of BDGameSDK and destroys the singleton so no login or instance carries into the next test.
 * Listeners the SDK hands to BDGameSDK are pulled out of its private static fields by reflection
 * and called with chosen result codes, as Baidu's side would call them.
 */
package com.netease.ntunisdk;

import static com.netease.GameMessages.last;
import static com.netease.GameMessages.logged;
import static com.netease.GameMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;
import com.netease.tools.share.ShareUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkBaiduTest {
    private ActivityController<AndroidPlugin> controller;
    private SdkBaidu sdk;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built, because the SDK's init reads this flag to decide its
        // result.
        WelcomActivity.initRlt = true;
        controller = Robolectric.buildActivity(AndroidPlugin.class).setup();
        // Runs the init the game's C# side would call.
        AndroidPlugin.init();
        sdk = (SdkBaidu) SdkU3d.getInst();
    }

    @After
    public void tearDown() {
        BDGameSDK.logout();
        SdkU3d.destroyInst();
    }

    @SuppressWarnings("unchecked")
    private static IResponse<Void> keptListener(String name) throws Exception {
        Field field = BDGameSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return (IResponse<Void>) field.get(null);
    }

    @Test
    public void initReportsFailureWhenWelcomeInitDidNotSucceed() {
        // Flipping the flag and running init again shows the init result comes from initRlt: false
        // is reported as OnFinishInit(1).
        WelcomActivity.initRlt = false;
        SdkU3d.init();
        assertEquals("UniSdkListener.OnFinishInit(1)", last());
    }

    @Test
    public void loginStoresThePlayerThenReportsDone() {
        sdk.login();
        assertEquals(BDGameSDK.getLoginUid(), sdk.getPropStr("UIN"));
        assertEquals(BDGameSDK.getLoginAccessToken(), sdk.getPropStr("SESSION"));
        assertEquals(1, sdk.getPropInt("LOGIN_STAT", 0));
        assertEquals(1, sdk.getPropInt("BAIDU_CODE", 0));
        assertEquals(2, sdk.getPropInt("REAL_NAME_VERIFIED", -1));
        assertTrue(logged("BDGameSDK", "showFloatView"));
        assertEquals("UniSdkListener.OnLoginDone(0)", last());
    }

    @Test
    public void accountSwitchListenerCodes() throws Exception {
        sdk.login();
        IResponse<Void> listener = keptListener("changeAccountListener");
        // Code -21 is handled as a cancel, clearing the UIN and sending OnLoginDone(10); -1 sends
        // code 1, and 0 stores the new account again and sends 0.
        listener.onResponse(-21, "cancel", null);
        assertNull(sdk.getPropStr("UIN"));
        assertEquals("UniSdkListener.OnLoginDone(10)", last());
        listener.onResponse(-1, "fail", null);
        assertEquals("UniSdkListener.OnLoginDone(1)", last());
        listener.onResponse(0, "switched", null);
        assertEquals(BDGameSDK.getLoginUid(), sdk.getPropStr("UIN"));
        assertEquals("UniSdkListener.OnLoginDone(0)", last());
    }

    @Test
    public void sessionInvalidListenerHandlesOnlyCodeZero() throws Exception {
        sdk.login();
        IResponse<Void> listener = keptListener("sessionInvalidListener");
        // Counting the messages before a non-zero code shows that code sends nothing; only 0
        // clears SESSION and reports OnLoginDone(12).
        int before = received().size();
        listener.onResponse(-1, "other", null);
        assertEquals(before, received().size());
        listener.onResponse(0, "invalid", null);
        assertNull(sdk.getPropStr("SESSION"));
        assertEquals("UniSdkListener.OnLoginDone(12)", last());
    }

    @Test
    public void logoutEndsTheLogin() {
        sdk.login();
        sdk.logout();
        assertFalse(sdk.hasLogin());
        assertNull(sdk.getPropStr("UIN"));
        assertEquals(0, sdk.getPropInt("LOGIN_STAT", 0));
        assertEquals("UniSdkListener.OnLogoutDone(0)", last());
    }

    @Test
    public void payReportsTheOrder() {
        OrderInfo unnamed = new OrderInfo();
        unnamed.setOrderId("o1");
        // Without a login, checkOrder answers at once with code 0 and an empty message, and no pay
        // response is logged.
        sdk.checkOrder(unnamed);
        assertEquals("UniSdkListener.OnOrderCheckDone(o1,0,)", last());
        assertFalse(logged("UniSDK baidu", "pay onResponse"));

        sdk.login();
        OrderInfo order = new OrderInfo();
        order.setOrderId("o2");
        order.setProductName("gems");
        order.setCount(2);
        order.setProductCurrentPrice(6.0f);
        order.setProductExchangeRatio(10);
        // Price 6.0 times count 2 is 12.0, logged as 1200 cents with ratio 10 and the order id as
        // extInfo; the pay result here is a failure, reported as code 3 with its message.
        sdk.checkOrder(order);
        assertTrue(logged("UniSDK baidu", "totalPriceCent=1200, ratio=10, extInfo=o2"));
        assertEquals("UniSdkListener.OnOrderCheckDone(o2,3,订单支付失败)", last());
    }

    @Test
    public void exitViewReportsExit() {
        assertTrue(sdk.openExitView());
        assertEquals("UniSdkListener.OnExitView()", last());
    }

    @Test
    public void authTypeFollowsLoginAndManifest() {
        assertEquals(0, sdk.getAuthType());
        sdk.login();
        assertEquals(10, sdk.getAuthType());
    }

    @Test
    public void extendFuncQueriesAuthenticateState() {
        // A request carrying methodId gets a reply that echoes it with code 200 and extraData 2;
        // one without methodId sends nothing and logs a parse error.
        sdk.extendFunc("{\"methodId\":\"queryAuthenticateState\"}");
        assertEquals("UniSdkListener.OnExtendFuncCall({\"methodId\":\"queryAuthenticateState\",\"code\":200,\"extraData\":2})",
                last());
        int before = received().size();
        sdk.extendFunc("{\"name\":\"queryAuthenticateState\"}");
        assertEquals(before, received().size());
        assertTrue(logged("UniSDK baidu", "extendFunc json parse error"));
    }

    @Test
    public void pausePageClosesWhenTheGameComesBack() {
        // Running the full background-and-back lifecycle closes the pause page, which the game
        // hears as OnContinue.
        controller.pause().stop().restart().start().resume();
        assertEquals("UniSdkListener.OnContinue()", last());
    }

    @Test
    public void lifecycleIsForwardedToSdkAndBridge() {
        // Pause and stop reach Baidu's SDK, the ad page and the bridge, and the last thing sent to
        // the game is the audio interruption for FmodListenerObj.
        controller.pause().stop();
        assertTrue(logged("BDGameSDK", "onPause"));
        assertTrue(logged("ActivityAdPage", "onStop"));
        assertTrue(logged("UnisdkNtGmBridge", "ntOnPause"));
        assertEquals("FmodListenerObj.AudioInterruptionBegan()", last());
    }

    @Test
    public void shareResultReachesTheCallbackObject() {
        ShareUtil.SetUnityCallbackObjectName("ShareCb");
        // The image file is never created, so this checks how each channel hands over a missing
        // image.
        String image = new File(controller.get().getCacheDir(), "shot.png").getPath();
        // The QQ channel passes the image path on with no bitmap and reports 0.
        ShareUtil.Share("title", "", "", "", image, "", ShareUtil.GetQQShareChannel());
        assertTrue(logged("UniSDK Base", "image " + image + ", bitmap null"));
        assertEquals("ShareCb.OnShareFinished(0)", last());

        // The WX friend channel passes a Bitmap instead of the path, and still reports 0.
        ShareUtil.Share("title", "", "", "", image, "", ShareUtil.GetWXFriendShareChannel());
        assertTrue(logged("UniSDK Base", "image null, bitmap android.graphics.Bitmap"));
        assertEquals("ShareCb.OnShareFinished(0)", last());

        // With an empty image path the WX friend channel reports 1.
        ShareUtil.Share("title", "", "", "", "", "", ShareUtil.GetWXFriendShareChannel());
        assertEquals("ShareCb.OnShareFinished(1)", last());
    }
}
