package com.zeus.user.gold;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.activities.OnGiveGoldListener;

/**
 * Bridges the UserManager result back to the game. Every outcome is logged and then moved onto the
 * main thread.
 */
class GiveGoldCallback implements OnGiveGoldListener {
    final GiveGoldRequest request;

    GiveGoldCallback(GiveGoldRequest request) {
        this.request = request;
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(GoldConfig.TAG, "[give gold failed] code=" + code + ",msg=" + msg);
        // The listener may be called on any thread, so delivery is always re-posted to the main
        // thread.
        ZeusSDK.getInstance().runOnMainThread(new GiveGoldFailTask(this, code, msg));
    }

    @Override
    public void onSuccess() {
        LogUtils.d(GoldConfig.TAG, "[give gold success] ");
        ZeusSDK.getInstance().runOnMainThread(new GiveGoldSuccessTask(this));
    }
}
