/*
 * An eager singleton whose methods each forward straight to one of UserManager, LoginManager,
 * GoldConfig, GiftBagManager or GameCenterLaunch, adding no checks or state. Results reach the
 * game through the listener it passed in, on whatever terms the target manager sets.
 */
package com.zeus.user.api;

import android.app.Activity;

import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;
import com.zeus.user.impl.actions.UserManager;
import com.zeus.user.impl.actions.gift.GiftBagManager;
import com.zeus.user.impl.actions.gold.GoldConfig;
import com.zeus.user.impl.actions.login.LoginManager;
import com.zeus.user.impl.privilege.GameCenterLaunch;

import java.util.List;

/**
 * The user module's facade, as ZeusPlatform calls it: login, bind account, gold, gift bags,
 * game centre and the channel pass-throughs.
 */
public class ZeusUser {

    private static final ZeusUser INSTANCE = new ZeusUser();

    private ZeusUser() {
    }

    public static ZeusUser getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is not handed on; LoginManager.login receives only the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        LoginManager.login(listener);
    }

    public void bindAccount(Activity activity, OnLoginListener listener) {
        UserManager.getInstance().bindAccount(activity, listener);
    }

    /**
     * Answers through UserManager's isOfflineBindSupported, so it reports whether offline binding
     * is supported.
     */
    public boolean isSupportBindAccount() {
        return UserManager.getInstance().isOfflineBindSupported();
    }

    public void giveGold(String aid, int num, OnGiveGoldListener listener) {
        GoldConfig.giveGold(aid, num, listener);
    }

    public void queryGold(String aid, String type, OnQueryGoldListener listener) {
        GoldConfig.queryGold(aid, type, listener);
    }

    public int getGiveGoldNum(String aid) {
        return GoldConfig.getGiveGoldNum(aid);
    }

    public void gameForum() {
        UserManager.getInstance().gameForum();
    }

    public void leisureGameSubject() {
        UserManager.getInstance().leisureGameSubject();
    }

    /**
     * Passes a null OnGameRecommendCallback to UserManager, so the game has no way to hear back
     * through this call.
     */
    public void gameRecommend() {
        UserManager.getInstance().gameRecommend(null);
    }

    public void sendGameInfo(int type, String message) {
        UserManager.getInstance().sendGameInfo(type, message);
    }

    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        UserManager.getInstance().submitPlayerInfo(playerInfo);
    }

    /**
     * roleId and serverId go to GiftBagManager unchanged, and the list arrives through the
     * listener.
     */
    public void getGiftBagList(String roleId, String serverId, OnGiftBagListener listener) {
        GiftBagManager.requestGiftBagList(roleId, serverId, listener);
    }

    /**
     * Reports the gifts the game has handed out, by id and count, to GiftBagManager.
     */
    public void giftBagSuccess(List<GiftBagInfo> giftBagInfos) {
        GiftBagManager.notifyGiftBagSuccess(giftBagInfos);
    }

    public void launchGameCenter(Activity activity) {
        GameCenterLaunch.startGameCenter(activity);
    }

    /**
     * Hands the listener to GameCenterLaunch, where it hears either onGameCenterLaunch or
     * onNormalLaunch.
     */
    public void addGameCenterLaunchListener(OnGameCenterLaunchListener listener) {
        GameCenterLaunch.setLaunchListener(listener);
    }

    public boolean isSupportGameLaunchPrivilege() {
        return GameCenterLaunch.isPrivilegeLaunchEnabled();
    }
}
