package com.zeus.user.impl.actions.gold;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.activities.entity.GoldInfo;

/**
 * Logs the query result and re-posts it to the main thread, whichever thread UserManager used to
 * reply.
 */
class QueryGoldResultListener implements OnQueryGoldListener {
    final QueryGoldTask request;

    QueryGoldResultListener(QueryGoldTask request) {
        this.request = request;
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(GoldConfig.TAG, "[query gold failed] code=" + code + ",msg=" + msg);
        // The listener may be called on any thread, so delivery is always posted to the main
        // thread.
        ZeusSDK.getInstance().runOnMainThread(new QueryGoldFailTask(this, code, msg));
    }

    @Override
    public void onSuccess(GoldInfo goldInfo) {
        LogUtils.d(GoldConfig.TAG, "[query gold success] " + goldInfo);
        ZeusSDK.getInstance().runOnMainThread(new QueryGoldSuccessTask(this, goldInfo));
    }
}
