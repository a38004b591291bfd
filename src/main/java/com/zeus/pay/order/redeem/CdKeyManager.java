/*
 * Redeems a cd key. In the test environment, three special keys are handled locally and never
 * reach the server or the callback. Any other key must be 5 characters long or at least 12; a
 * valid key is sent to UserApi with a CdKeyRequestCallback, and a key of any other length fails at
 * once with code 1104. The helper methods post their confirmation toasts to the main thread.
 */
package com.zeus.pay.order.redeem;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.config.area.TestAreaConfig;
import com.zeus.core.channel.DebugSwitches;
import com.zeus.core.network.UserApi;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;

public class CdKeyManager {

	static final String LOG_TAG = "com.zeus.pay.a.a.g";


	public static void redeemCdKey(String cdKey, String extra, RequestCallback callback) {
        if (ZeusSDK.getInstance().isTestEnv()) {
            if (!TextUtils.isEmpty(cdKey) && "open_all".equals(cdKey)) {
                DebugSwitches.openAll();
                CdKeyManager.openAllSwitches();
                return;
            }

            if (!TextUtils.isEmpty(cdKey) && cdKey.equals("user_id")) {
                CdKeyManager.showUserId();
                return;
            }

            // "Test_area_" is 10 characters long, so a length of at least 14 requires an area name
            // of 4 or more characters; for example, "Test_area_abcd" stores "abcd".
            if (!TextUtils.isEmpty(cdKey) && cdKey.startsWith("Test_area_") && cdKey.length() >= 14) {
                String value = cdKey.substring(10);
                TestAreaConfig.setTestArea(value);
                CdKeyManager.switchTestArea(value);
                return;
            }
        }
        // Keys are logged before the format check, including test-environment keys that matched no
        // special case.
        LogUtils.d(CdKeyManager.LOG_TAG, "[use cd key] " + cdKey);
        CPDebugLogUtils.d("[use cd key] " + cdKey);
		/* length is 5 or at least 12 */
		if (!TextUtils.isEmpty(cdKey) && (cdKey.length() == 5 || cdKey.length() >= 12)) {
			// For example, a 5-character key is sent, an 8-character key is rejected, and a
			// 12-character key is sent.
			UserApi.useRedeemCode(cdKey, extra, new CdKeyRequestCallback(callback));
		} else {
            LogUtils.e(CdKeyManager.LOG_TAG, "[use cd key failed] cd key format error");
            CPDebugLogUtils.e("[use cd key failed] cd key format error");
            if (callback != null) {
                callback.onFailed(1104, "[use cd key failed] cd key format error");
            }
		}
	}

    static void switchTestArea(String value) {
        ZeusSDK.getInstance().runOnMainThread(new ShowAreaChangedTask(value));
    }

    static void openAllSwitches() {
        ZeusSDK.getInstance().runOnMainThread(new OpenAllSwitchesTask());
    }

    static void showUserId() {
        ZeusSDK.getInstance().runOnMainThread(new ShowUserIdTask());
    }


}
