/*
 * Front for the account features of the IUser plugin registered under 1 in PluginManager: login,
 * logout, account centre, real-name checks, gold queries and similar calls. loadPlugin installs
 * that plugin or, if none is registered, a StubUser, so afterwards userPlugin is never null.
 * Before loadPlugin, realNameCertification, giveGold and queryGold report failure through their
 * listener, login reports code 5 to AresSDK, and the other calls return without effect.
 */
package com.zeus.sdk.facade;

import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.PluginManager;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.stub.StubUser;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;
import com.zeus.user.api.OnGameRecommendCallback;
import com.zeus.user.api.OnRealNameCertificationListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.entity.RecommendParams;

public class UserManager {
    private static UserManager instance;
    private IUser userPlugin;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void exit() {
        if (userPlugin == null) return;
        userPlugin.exit();
    }

    public void sendGameInfo(int eventType, String json) {
        if (userPlugin == null) return;
        userPlugin.sendGameInfo(eventType, json);
    }

    public void submitExtraData(UserExtraData data) {
        if (userPlugin == null) return;
        userPlugin.submitExtraData(data);
    }

    /**
     * Fails the listener both when no plugin is loaded and when the plugin declines this method,
     * so the caller gets a failure callback instead of silence; a null listener simply gets no
     * notice.
     */
    public void realNameCertification(OnRealNameCertificationListener listener) {
        if (userPlugin == null) {
            if (listener != null) {
                listener.onCertificationFailed();
            }
            return;
        }
        if (!isMethodSupported("realNameCertification")) {
            if (listener != null) {
                listener.onCertificationFailed();
            }
            return;
        }
        userPlugin.realNameCertification(listener);
    }

    /**
     * Unlike the gold and certification calls, a missing plugin here leaves the callback uncalled.
     */
    public void gameRecommend(RecommendParams params, OnGameRecommendCallback callback) {
        if (userPlugin == null) return;
        userPlugin.gameRecommend(params, callback);
    }

    /**
     * Code -2 is the failure code used here and in queryGold when no plugin is loaded.
     */
    public void giveGold(String openId, int type, OnGiveGoldListener listener) {
        if (userPlugin == null) {
            if (listener != null) {
                listener.onFailed(-2, "[give gold failed] channel plugin is null");
            }
            return;
        }
        userPlugin.giveGold(openId, type, listener);
    }

    public void queryGold(String openId, String source, OnQueryGoldListener listener) {
        if (userPlugin == null) {
            if (listener != null) {
                listener.onFailed(-2, "[query gold failed] channel plugin is null");
            }
            return;
        }
        userPlugin.queryGold(openId, source, listener);
    }

    /**
     * Returns false with no plugin; otherwise the plugin's own answer decides.
     */
    public boolean isMethodSupported(String methodName) {
        if (userPlugin == null) return false;
        return userPlugin.isSupportMethod(methodName);
    }

    public void gameForum() {
        if (userPlugin == null) return;
        userPlugin.gameForum();
    }

    public void loadPlugin() {
        userPlugin = (IUser) PluginManager.getInstance().getPlugin(1);
        if (userPlugin == null) {
            userPlugin = new StubUser();
        }
    }

    public void leisureGameSubject() {
        if (userPlugin == null) return;
        userPlugin.leisureGameSubject();
    }

    /**
     * Both failures go to AresSDK with code 5 and differ only in their message; the network check
     * uses ZeusSDK's context, so the plugin's login runs only when a connection is reported
     * available.
     */
    public void login() {
        if (userPlugin == null) {
            AresSDK.getInstance().onResult(5, "channel plugin is null.");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            AresSDK.getInstance().onResult(5, "The network now is unavailable");
            return;
        }
        userPlugin.login();
    }

    public void logout() {
        if (userPlugin == null) return;
        userPlugin.logout();
    }

    public void showAccountCenter() {
        if (userPlugin == null) return;
        userPlugin.showAccountCenter();
    }
}
