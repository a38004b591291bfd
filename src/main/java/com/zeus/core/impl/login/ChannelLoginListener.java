/*
 * Handles the outcome of the channel SDK's login. A successful channel login is exchanged for a
 * server account through LoginManager.startThirdLogin. A failure either falls back to device auto
 * login or is reported as a login failure.
 */
package com.zeus.core.impl.login;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelLoginListener implements OnChannelLoginListener {

    /**
     * When true, the auto-login fallback on code 301 is skipped; LoginManager passes its
     * notLoggedIn argument here.
     */
    final boolean silent;

    ChannelLoginListener(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        LogUtils.d(LoginManager.TAG, "[channel login failed] code=" + code + " ,msg=" + msg);
        // The fallback needs all of these: not silent, code 301, an offline game, no account login
        // required and no session yet. For example, code 301 with silent true goes to the else
        // branch instead.
        if (!silent && code == 301
                && ZeusSDK.getInstance().isOfflineGame()
                && !ZeusSDK.getInstance().accountLogin()
                && !LoginManager.isLoggedIn()) {
            String detail = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", code);
                obj.put("msg", msg);
                detail = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("login_channel_failed");
            event.setDetail(detail);
            AnalyticsManager.getInstance().trackLogin(event);

            // startAutoLogin sets loginInProgress itself, so the attempt stays marked as running
            // instead of being ended here.
            LoginManager.startAutoLogin();
        } else {
            // thirdParty and fromChannel are both true and fromChannel wins, so the event name is
            // "login_channel_failed".
            LoginManager.onLoginFailure(code, msg, true, true);
        }
    }

    @Override
    public void onLoginSuccess(ChannelUserInfo channelUserInfo) {
        LogUtils.d(LoginManager.TAG, "[channel login success] " + channelUserInfo);
        LoginEvent event = new LoginEvent();
        event.setUserId(channelUserInfo.getChannelUserId());
        event.setEvent("login_channel_success");
        AnalyticsManager.getInstance().trackLogin(event);

        // The channel user id, name and extra info become the third-party login request;
        // LoginRequester rejects it only when both the id and the extra info are empty.
        LoginManager.startThirdLogin(channelUserInfo.getChannelUserId(),
                channelUserInfo.getChannelUserName(),
                channelUserInfo.getChannelExtraInfo());
    }

}
