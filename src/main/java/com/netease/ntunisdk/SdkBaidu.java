/*
 * Adapts the Baidu game SDK to the SdkBase channel interface. init stores the listener, registers
 * account-switch and session-invalid callbacks, builds the analytics and ad-page helpers, and
 * reports the result held in WelcomActivity.initRlt. login and the account-switch callback both
 * publish the UIN, SESSION and LOGIN_STAT properties and then call realNameVerified, which reports
 * loginDone(0) only once the authentication query answers. checkOrder turns an OrderInfo into a
 * Baidu pay request and maps the pay result back onto the order. The lifecycle hooks forward to
 * the helpers, which stay null until init has run.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SdkBaidu extends SdkBase {
	/**
	 * Set on every init call, so a later init replaces the earlier listener.
	 */
	public static OnFinishInitListener initLsn = null;

	/**
	 * False until setDebugMode is called; in checkOrder it decides whether the PAY_CB_URL callback
	 * address is sent with the payment.
	 */
	private boolean isDebugMode;
	private static final String CHANNEL = "baidu";
	private static final String SDK_VERSION = "3.7.4";
	private static final String TAG = "UniSDK " + CHANNEL;

	/**
	 * Property key and the three states the authentication query can return; realNameVerified
	 * stores them under this key and queryAuthenticateState returns them as extraData.
	 */
	private static final String REAL_NAME_VERIFIED = "REAL_NAME_VERIFIED";
	private static final int REAL_NAME_VERIFIED_NO = 0;
	private static final int REAL_NAME_VERIFIED_UNDER_18 = 1;
	private static final int REAL_NAME_VERIFIED_18_AND_ABOVE = 2;

	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;

	public SdkBaidu(Context ctx) {
		super(ctx);
	}

	/**
	 * Reads the bundled XML line by line and keeps the text between the first "l>" and the first
	 * "</" of each line holding <chl>. For example, "<chl>1234</chl>" gives start 3+2=5 and end 9,
	 * so "1234". If several lines match, the last one wins.
	 */
	private void getDeriveChannel() {
		InputStream xmlIS;
		try {
			xmlIS = this.getClass().getClassLoader().getResourceAsStream("META-INF/BDPChannelID.xml");
			if (xmlIS == null) {
				UniSdkUtils.e(TAG, "can't read BDPChannelID.xml");
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(xmlIS));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.contains("<chl>")) {
					String deriveCh = line.substring(line.indexOf("l>") + 2, line.indexOf("</"));
					UniSdkUtils.d(TAG, "DERIVE_CHANNEL = " + deriveCh);
					setPropStr("DERIVE_CHANNEL", deriveCh);
				}
			}
			xmlIS.close();
		} catch (IOException e) {
			UniSdkUtils.e(TAG, "reading BDPChannelID.xml error");
			e.printStackTrace();
		}
	}

	public void init(OnFinishInitListener initListner) {
		UniSdkUtils.i(TAG, "try init, debug_mode:" + isDebugMode);
		initLsn = initListner;

		// 底层属性
		setPropInt("FEATURE_NEED_UNITED_LOGIN", 1);
		setPropInt("FEATURE_HAS_ANNOUNCEMENT", 1);
		setPropInt("FEATURE_HAS_LOGOUT", 1);
		setPropInt("FEATURE_EXIT_VIEW", 1);

		// 百度特殊属性
		getDeriveChannel();

		// Result 0 republishes the login properties and defers loginDone to realNameVerified. -21
		// reports loginDone(10). Any other code reports loginDone(1). These codes are mapped
		// differently from the ones in login.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				UniSdkUtils.i(TAG, "SuspendWindowChangeAccountListener onResponse, resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", extraData=" + extraData);
				switch (resultCode) {
					case -21: {
						resetCommonProp();
						loginDone(10);
						break;
					}
					case 0: {
						setPropStr("UIN", getLoginUid());
						setPropStr("SESSION", getLoginSession());
						setPropInt("LOGIN_STAT", 1);
						realNameVerified();
						break;
					}
					default:{
						resetCommonProp();
						loginDone(1);
						break;
					}
				}
			}
		});
		// 添加会话失效监听。如果会话失效，请重新登录
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				UniSdkUtils.i(TAG, "SessionInvalidListener onResponse, resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", extraData=" + extraData);
				// Only result 0 clears the properties and reports loginDone(12); any other code is
				// just logged.
				switch (resultCode) {
					case 0:
						UniSdkUtils.w(TAG, "会话失效，请重新登录");
						resetCommonProp();
						loginDone(12);
						break;
				}
			}
		});

		// 获取页面统计实例
		mActivityAnalytics = new ActivityAnalytics((Activity) myCtx);
		// Both helpers cast myCtx to Activity, so the context given to the constructor must be an
		// Activity. Closing the ad page reports continueDone.
		mActivityAdPage = new ActivityAdPage((Activity) myCtx, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
                //在此处编写继续游戏相关的代码
                UniSdkUtils.i(TAG, "ActivityAdPage onClose");
                continueDone();
            }
        });

		// finishInit runs before init returns; it gets 0 when WelcomActivity.initRlt is true and 1
		// otherwise.
		if (WelcomActivity.initRlt) {
			initListner.finishInit(0);
		} else {
			initListner.finishInit(1);
		}
	}

	public void login() {
		UniSdkUtils.i(TAG, "try login, current thread:" + Thread.currentThread().getId());
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				UniSdkUtils.i(TAG, "login onResponse, resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", extraData=" + extraData);
				switch (resultCode) {
					// The float view is shown unless FLOATBTN_CLOSED is exactly 1; an unset
					// property reads as -1.
					case 0: {
						// UI相关
						if(getPropInt("FLOATBTN_CLOSED", -1) != 1)
							BDGameSDK.showFloatView((Activity) myCtx);

						// 更新user信息
						setPropStr("UIN", getLoginUid());
						setPropStr("SESSION", getLoginSession());
						setPropInt("LOGIN_STAT", 1);
						// 百度特殊属性
						setPropInt("BAIDU_CODE", hasLogin() ? 1 : 0);

						// 实名认证
						realNameVerified();
						// No loginDone here; realNameVerified sends it from its own callback after
						// the authentication query.
						break;
					}
					// -20 maps to loginDone(1), and every other non-zero code maps to
					// loginDone(10).
					case -20: {
						resetCommonProp();
						loginDone(1);
						break;
					}
					default: {
						resetCommonProp();
						loginDone(10);
						break;
					}
				}
			}
		});
	}

	/**
	 * Returns "not_login" while no user is logged in. Otherwise it returns the Baidu access token,
	 * which login stores as SESSION.
	 */
	public String getLoginSession() {
		return hasLogin() ? BDGameSDK.getLoginAccessToken() : "not_login";
	}

	/**
	 * Returns an empty string while no user is logged in, so UIN and CpUid become empty.
	 */
	public String getLoginUid() {
		return !hasLogin() ? "" : BDGameSDK.getLoginUid();
	}

	public void checkOrder(final OrderInfo order) {
		// Without a product name the order goes back through checkOrderDone unchanged and pay is
		// never called.
		if (TextUtils.isEmpty(order.getProductName())) {
			UniSdkUtils.e(TAG, "商品名为空");
			checkOrderDone(order);
			return;
		}

		String callbackUrl = null;
		if (isDebugMode) {
			callbackUrl = getPropStr("PAY_CB_URL");
		}

		UniSdkUtils.i(TAG, String.format("try checkOrder, orderid=%s, productName=%s, price=%d, ratio=%d", order.getOrderId(), order.getProductName(), (long)(order.getCount() * order.getProductCurrentPrice() * 100.0f), order.getProductExchangeRatio()));
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(order.getOrderId());
		payOrderInfo.setProductName(order.getProductName());
		// Count times unit price times 100, computed in float and truncated toward zero by the
		// long cast; for example 2 × 6.0 gives 1200 cents.
		payOrderInfo.setTotalPriceCent((long) (order.getCount() * order.getProductCurrentPrice() * 100.0f));
		payOrderInfo.setRatio(order.getProductExchangeRatio());
		// The game's order id is sent both as the cooperator serial and as the extra info.
		payOrderInfo.setExtInfo(order.getOrderId());
		payOrderInfo.setCpUid(getLoginUid());
		// 尝试支付
		BDGameSDK.pay(payOrderInfo, callbackUrl, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
				// resultDesc 结果描述，extraData 支付信息
				UniSdkUtils.i(TAG, "pay onResponse, resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", extraData=" + extraData);
				// Result 0 sets status 2, -31 and -30 set status 3 with a reason, and any other
				// code sets status 1. Every branch ends in checkOrderDone.
				switch (resultCode) {
					case 0: {
						// 支付成功
						order.setOrderStatus(2);
						checkOrderDone(order);
						break;
					}
					case -31: {
						order.setOrderStatus(3);
						order.setOrderErrReason("订单支付失败");
						checkOrderDone(order);
						break;
					}
					case -30: {
						order.setOrderStatus(3);
						order.setOrderErrReason("订单支付取消");
						checkOrderDone(order);
						break;
					}
					default: {
						order.setOrderStatus(1);
						checkOrderDone(order);
						break;
					}
				}
			}
		});
	}

	/**
	 * logoutDone(0) is reported at once, without waiting for any Baidu callback.
	 */
	public void logout() {
		UniSdkUtils.i(TAG, "try logout");
        // 登出
		BDGameSDK.logout();
		BDGameSDK.closeFloatView((Activity) myCtx);

		resetCommonProp();
		logoutDone(0);
	}

	public void openManager() {}

	@Override
	public String getChannel() {
		return CHANNEL;
	}

	public void upLoadUserInfo() {}

	/**
	 * Closes the float view and destroys the ad page if init created it. Properties are cleared
	 * before SdkBase's own exit runs.
	 */
	@Override
	public void exit() {
		UniSdkUtils.i(TAG, "try exit");
		BDGameSDK.closeFloatView((Activity) myCtx);
        if (mActivityAdPage != null) {
            //暂停页退出
            mActivityAdPage.onDestroy();
        }
		resetCommonProp();
		super.exit();
	}

	/**
	 * exitDone comes only from Baidu's exit callback. When myCtx is null nothing is shown. It
	 * returns true either way.
	 */
	public boolean openExitView(){
		if (myCtx == null) {
			UniSdkUtils.w(TAG, "myCtx is null");
		} else {
			BDGameSDK.gameExit(myCtx, new OnGameExitListener() {
				@Override
				public void onGameExit() {
					exitDone();
				}
			});
		}
		return true;
	}

	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getUniSDKVersion() {
		// Yields "3.7.4(5)".
		return SDK_VERSION + "(5)";
	}

	public void setDebugMode(boolean v) {
		isDebugMode = v;
	}

	/**
	 * Asks BDGameSDK on every call; the class caches no login flag of its own.
	 */
	public boolean hasLogin() {
		return BDGameSDK.isLogined();
	}

	/**
	 * Null checks let this run before init has created the helpers.
	 */
	public void sdkOnResume() {
		// 暂停页
		if (mActivityAdPage != null) {
			UniSdkUtils.i(TAG, "暂停页onResume");
			mActivityAdPage.onResume();
		}
		// 页面统计
		if (mActivityAnalytics != null) {
			UniSdkUtils.i(TAG, "统计onResume");
			mActivityAnalytics.onResume();
		}
		// 悬浮窗
		if (myCtx != null) {
			BDGameSDK.onResume((Activity) myCtx);
		}
	}

	public void sdkOnStop() {
		// 暂停页
		if (mActivityAdPage != null) {
			UniSdkUtils.i(TAG, "暂停页onStop");
			mActivityAdPage.onStop();
		}
	}

	/**
	 * The order here is analytics, then ad page, then float view; sdkOnResume uses ad page,
	 * analytics, then float view.
	 */
	public void sdkOnPause() {
		// 页面统计
		if (mActivityAnalytics != null) {
			mActivityAnalytics.onPause();
		}
		// 暂停页
		if (mActivityAdPage != null) {
			mActivityAdPage.onPause();
		}
		// 悬浮窗
		if (myCtx != null) {
			BDGameSDK.onPause((Activity) myCtx);
		}
	}

	/**
	 * Returns 0 when no user is logged in. Otherwise it reads the BDPlatformType meta-data
	 * integer: 1 gives 9, 2 gives 10, and any other value gives 1. A missing key reads as 0 and so
	 * also gives 1, as does a missing package.
	 */
	public int getAuthType() {
		if (!hasLogin()) return 0;

		Activity act = (Activity) myCtx;
		try {
			int plat = 1;
			ApplicationInfo ai = myCtx.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			int platFlag = ai.metaData.getInt("BDPlatformType");
			if (platFlag == 1) {
				plat = 9;
			} else if (platFlag == 2) {
				plat = 10;
			}
			return plat;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 1;
		}
	}

	public void setFloatBtnVisible(boolean v) {
		if (!hasLogin()) {
			UniSdkUtils.w(TAG, "user unlogin");
		}
	}

	public void getAnnouncementInfo() {
		UniSdkUtils.d(TAG, "try getAnnouncementInfo");
		if (myCtx == null) {
			UniSdkUtils.d(TAG, "myCtx is null");
		} else {
			BDGameSDK.getAnnouncementInfo((Activity)myCtx);
		}
	}

	/**
	 * Only methodId "queryAuthenticateState" is handled, matched without regard to case. A missing
	 * methodId key throws JSONException, which is logged. The reply is sent later through
	 * extendFuncCall.
	 */
	public void extendFunc(String json) {
		try {
			JSONObject callbackObj = new JSONObject(json);
			String methodId = callbackObj.getString("methodId");
			if (TextUtils.isEmpty(methodId)) return;

			if ("queryAuthenticateState".equalsIgnoreCase(methodId)) {
				queryAuthenticateState();
			}
		} catch (JSONException e) {
			UniSdkUtils.d(TAG, "extendFunc json parse error");
			e.printStackTrace();
		}
	}

	// 实名认证
	private void queryAuthenticateState() {
		UniSdkUtils.d(TAG, "queryAuthenticateState");
		BDGameSDK.queryLoginUserAuthenticateState(myCtx, new IResponse<Integer>() {
			@Override
			public void onResponse(int resultCode, String s, Integer extraData) {
				// For example, a successful query for state 1 sends
				// {"methodId":"queryAuthenticateState","code":200,"extraData":1}. A failed query
				// sends code -1 with no extraData. A state outside 0–2 also gets no extraData.
				JSONObject callbackObj = new JSONObject();
				try {
					callbackObj.put("methodId", "queryAuthenticateState");
					if (resultCode == 0) {
						callbackObj.put("code", 200);
						switch (extraData) {
							case REAL_NAME_VERIFIED_NO: {
								// 没有实名认证
								callbackObj.put("extraData", REAL_NAME_VERIFIED_NO);
								break;
							}
							case REAL_NAME_VERIFIED_UNDER_18: {
								// 实名认证，不足18岁
								callbackObj.put("extraData", REAL_NAME_VERIFIED_UNDER_18);
								break;
							}
							case REAL_NAME_VERIFIED_18_AND_ABOVE: {
								// 实名认证，18岁及以上
								callbackObj.put("extraData", REAL_NAME_VERIFIED_18_AND_ABOVE);
								break;
							}
						}
					} else {
						callbackObj.put("code", -1);
					}
					extendFuncCall(callbackObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void realNameVerified() {
		UniSdkUtils.i(TAG, "realNameVerified");
		BDGameSDK.queryLoginUserAuthenticateState(myCtx, new IResponse<Integer>() {
			@Override
			public void onResponse(int resultCode, String s, Integer extraData) {
				// The property is written only when the query succeeds and returns state 0, 1 or
				// 2; otherwise it keeps whatever value it had.
				if (resultCode == 0) {
					switch (extraData) {
						// 没有实名认证
						case REAL_NAME_VERIFIED_NO: {
							setPropInt(REAL_NAME_VERIFIED, REAL_NAME_VERIFIED_NO);
							break;
						}
						// 实名认证，不足18岁
						case REAL_NAME_VERIFIED_UNDER_18: {
							setPropInt(REAL_NAME_VERIFIED, REAL_NAME_VERIFIED_UNDER_18);
							break;
						}
						// 实名认证，18岁及以上
						case REAL_NAME_VERIFIED_18_AND_ABOVE: {
							setPropInt(REAL_NAME_VERIFIED, REAL_NAME_VERIFIED_18_AND_ABOVE);
							break;
						}
					}
				}
				// Runs whatever the query result, so login always completes with code 0 once the
				// query answers.
				loginDone(0);
			}
		});
	}
}
