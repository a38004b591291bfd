/*
 * Handles a successful redeem on the main thread. The returned string is first checked against the
 * same special keys as in CdKeyManager, without the test-environment check. Any other value is
 * treated as a product id: it goes to the caller's callback, is shown in a toast in package mode,
 * and is logged.
 */
package com.zeus.pay.order.redeem;

import android.text.TextUtils;
import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.config.area.TestAreaConfig;
import com.zeus.core.channel.DebugSwitches;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;

class CdKeySuccessTask implements Runnable {

    final CdKeyRequestCallback owner;

    final String code;

    CdKeySuccessTask(CdKeyRequestCallback owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        // The special values are consumed here, so the caller's callback is not told about them.
        if ("open_all".equals(code)) {
            DebugSwitches.openAll();
            CdKeyManager.openAllSwitches();
        } else if ("user_id".equals(code)) {
            CdKeyManager.showUserId();
        } else if (!TextUtils.isEmpty(code) && code.startsWith("Test_area_") && code.length() >= 14) {
            String testArea = code.substring(10);
            TestAreaConfig.setTestArea(testArea);
            CdKeyManager.switchTestArea(testArea);
        } else {
            RequestCallback callback = this.owner.callback;
            if (callback != null) {
                callback.onSuccess(code);
            }
            if (ZeusSDK.getInstance().isNeedPackage()) {
                Toast.makeText(ZeusSDK.getInstance().getContext(), "兑换码使用成功，productId为" + code, Toast.LENGTH_LONG).show();
            }
            LogUtils.d(CdKeyManager.LOG_TAG, "[use cd key success] productId=" + this.code);
            CPDebugLogUtils.d("[use cd key success] productId=" + this.code);
        }
    }
}
