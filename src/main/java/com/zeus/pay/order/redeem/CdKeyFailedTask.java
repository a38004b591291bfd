/*
 * Runs on the main thread after a redeem-code request fails. It reports failure code 1104 to the
 * caller's callback, shows a long toast in package mode, and writes the failure to both the SDK
 * log and the CP debug log.
 */
package com.zeus.pay.order.redeem;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;

class CdKeyFailedTask implements Runnable {

    final CdKeyRequestCallback owner;

    final String message;

    final int code;

    CdKeyFailedTask(CdKeyRequestCallback owner, String message, int code) {
        this.owner = owner;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        RequestCallback callback = this.owner.callback;
        if (callback != null) {
            // The server's code is not passed to the callback; only the message is forwarded,
            // while the code appears in the toast and the logs.
            callback.onFailed(1104, "[use cd key failed] msg=" + this.message);
        }
        if (ZeusSDK.getInstance().isNeedPackage()) {
            Toast.makeText(ZeusSDK.getInstance().getContext(), "兑换码使用失败，code=" + code + ",msg=" + this.message, Toast.LENGTH_LONG).show();
        }
        LogUtils.e(CdKeyManager.LOG_TAG, "[use cd key failed] code=" + this.code + ",msg=" + this.message);
        CPDebugLogUtils.e("[use cd key failed] code=" + this.code + ",msg=" + this.message);
    }
}
