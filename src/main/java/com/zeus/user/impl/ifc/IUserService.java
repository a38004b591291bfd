/*
 * The contract between the SDK and a channel's user plugin. UserServiceAdapter supplies defaults
 * that do nothing or report failure, so a plugin overrides only what its channel offers.
 */
package com.zeus.user.impl.ifc;

import com.zeus.core.impl.base.IService;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;

/**
 * The channel's user plugin, registered as the "user_service" service.
 */
public interface IUserService extends IService {
    void login(OnChannelLoginListener listener);

    void exit();

    void reportGameState(int state);

    void sendGameInfo(int type, String data);

    void submitPlayerInfo(ExtraPlayerInfo info);

    void gameForum();

    void leisureGameSubject();

    void gameRecommend(OnGameRecommendCallback callback);

    void giveGold(String aid, int number, OnGiveGoldListener listener);

    void queryGold(String aid, String gsign, OnQueryGoldListener listener);

    void realNameCertification(OnChannelRealNameCertificationListener listener);

    /**
     * UserServiceAdapter returns false for every name; a plugin answers for the methods it
     * implements.
     */
    boolean isSupportMethod(String methodName);
}
