package com.zeus.user.impl.actions.gold;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.activities.OnGiveGoldListener;

/**
 * Bridges the UserManager result back to the game. Every outcome is logged and then moved onto the
 * main thread.
 */
class GiveGoldResultListener implements OnGiveGoldListener {
    final GiveGoldTask request;

    GiveGoldResultListener(GiveGoldTask request) {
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
