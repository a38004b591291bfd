/*
 * Entry point for fetching and reporting gift bags. A list request must pass checks for role id,
 * server id, channel name and a logged-in channel user id. The first check that fails calls the
 * listener with code -1; if all pass, ServerApi.loadGiftBagList is called with a GiftBagCallback.
 * Reporting a received list posts a GiftBagSuccessTask through ZeusSDK, and null or empty lists
 * are skipped with only a warning.
 */
package com.zeus.user.impl.actions.gift;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.List;

/**
 * gift bag manager
 *
 */
public class GiftBagManager {

    /**
     * Log tag that GiftBagCallback also uses.
     */
    static final String TAG = "com.zeus.user.impl.a.b.d";

    /**
     * request gift bag list
     */
    public static void requestGiftBagList(String roleId, String serverId, OnGiftBagListener listener) {
        if (TextUtils.isEmpty(roleId)) {
            if (listener != null) {
                listener.onFailed(-1, "roleId is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(serverId)) {
            if (listener != null) {
                listener.onFailed(-1, "serverId is null.");
            }
            return;
        }
        String channelName = ZeusSDK.getInstance().getChannelName();
        // Only three specific channel names are accepted; any other channel, including a null
        // name, is rejected.
        if (!"oppo".equals(channelName) && !"opposerving".equals(channelName) && !"oppoapp".equals(channelName)) {
            if (listener != null) {
                listener.onFailed(-1, "channel don't support.");
            }
            return;
        }
        // A logged-in state with no channel account or an empty channel user id falls through to
        // the same not-logged-in failure as a logged-out state.
        if (LoginManager.isLoggedIn()) {
            LoginInfo loginInfo = LoginManager.getLastLoginInfo();
            if (loginInfo != null && loginInfo.getChannelAccount() != null
                    && !TextUtils.isEmpty(loginInfo.getChannelAccount().getChannelUserId())) {
                ServerApi.loadGiftBagList(loginInfo.getChannelAccount().getChannelUserId(), roleId, serverId,
                        new GiftBagCallback(listener));
                return;
            }
        }
        LogUtils.e(TAG, "[request gift bag list failed] is not login");
        if (listener != null) {
            listener.onFailed(-1, "[request gift bag list failed] is not login");
        }
    }

    /**
     * notify gift bag get success
     */
    public static void notifyGiftBagSuccess(List<GiftBagInfo> giftBagList) {
        if (giftBagList == null || giftBagList.size() <= 0) {
            LogUtils.w(TAG, "[giftBagSuccess] params error");
            return;
        }
        // The task is posted rather than run directly, and it receives the list exactly as given.
        ZeusSDK.getInstance().post(new GiftBagSuccessTask(giftBagList));
    }

}
