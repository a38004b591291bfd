/*
 * Redeem-code handling. showUseCdKeyDialog opens the dialog through a UseCdKeyTask on the main
 * thread, but not when activity is null or inProgress is set. useCdKey first handles special keys
 * in the test environment: "open_all", "user_id" and the "Test_area_" prefix. Each of these acts
 * locally and reports onFailed(-1, "") with no server call. Any other key must pass a length or
 * prefix check before it is sent to ServerApi.
 */
package com.zeus.cdkey.impl.redeem;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.location.CityLocator;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.storage.StorageManager;
import com.zeus.log.api.LogUtils;

public class CdKeyManager {
    static final String TAG = "com.zeus.cdkey.impl.a.i";

    static boolean inProgress;

    public static void showUseCdKeyDialog(Activity activity,
                                          OnUseCdKeyListener listener) {
        // Does nothing when activity is null or another use is already in progress, so no second
        // dialog can be opened.
        if (null == activity || inProgress) return;
        ZeusSDK.getInstance().runOnMainThread(new UseCdKeyTask(activity, listener));
    }

    public static void useCdKey(String cdKey, String extraInfo, RequestCallback requestCallback) {
        // special keys that only work in the test environment
        if (ZeusSDK.getInstance().isTestEnv()) {
            if (!TextUtils.isEmpty(cdKey) && "open_all".equals(cdKey)) {
                StorageManager.openAll();
                showOpenAllToast();
                if (null != requestCallback) requestCallback.onFailed(-1, "");
                return;
            } else if (!TextUtils.isEmpty(cdKey) && cdKey.equals("user_id")) {
                showUserIdToast();
                if (null != requestCallback) requestCallback.onFailed(-1, "");
                return;
            } else {
                // The prefix is 10 characters, so a length of at least 14 leaves at least 4
                // characters; for example, "Test_area_1100" yields the area "1100", which is
                // stored as the city code and shown.
                if (!TextUtils.isEmpty(cdKey) && cdKey.startsWith("Test_area_") && cdKey.length() >= 14) {
                    String testArea = cdKey.substring(10);
                    CityLocator.setCityCode(testArea);
                    setTestArea(testArea);
                    if (null != requestCallback) requestCallback.onFailed(-1, "");
                    return;
                }
            }
        }
        LogUtils.d(TAG, "[use cd key] " + cdKey);
        // A key is accepted if its length is exactly 5, its length is 12 or more, or it starts
        // with "C"; for example, "C12" is sent, while a 7-character key without the prefix fails
        // with 1104.
        if (!TextUtils.isEmpty(cdKey) && (cdKey.length() == 5 || cdKey.length() >= 12 || cdKey.startsWith("C"))) {
            ServerApi.useRedeemCode(cdKey, extraInfo, new UseCdKeyCallback(requestCallback));
        } else {
            LogUtils.e(TAG, "[use cd key failed] cd key format error");
            if (null != requestCallback)
                requestCallback.onFailed(1104, "[use cd key failed] cd key format error");
        }
    }

    static void setTestArea(String testArea) {
        ZeusSDK.getInstance().runOnMainThread(new ShowTestAreaTask(testArea));
    }

    static void showOpenAllToast() {
        ZeusSDK.getInstance().runOnMainThread(new ShowOpenAllToastTask());
    }

    static void showUserIdToast() {
        ZeusSDK.getInstance().runOnMainThread(new ShowUserIdTask());
    }
}
