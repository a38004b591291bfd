/*
 * Gives every IUserService method a default, so a channel plugin need only override what its
 * channel offers. Lifecycle, reporting and navigation calls do nothing. Calls that take a listener
 * answer at once with a failure: login with code 302, giving and querying gold with -2, and
 * real-name certification with onCertificationFailed. A null listener is skipped without error.
 */
package com.zeus.user.impl.ifc;

import android.content.Context;

import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;

/**
 * Base of a channel's user plugin: every call that the channel does not override is unsupported.
 */
public abstract class UserServiceAdapter implements IUserService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        if (listener != null) {
            // The failure arrives synchronously, on the caller's thread, before login returns.
            listener.onLoginFailed(302, "channel plugin don't support login.");
        }
    }

    @Override
    public void exit() {
    }

    @Override
    public void reportGameState(int state) {
    }

    @Override
    public void sendGameInfo(int type, String data) {
    }

    @Override
    public void submitPlayerInfo(ExtraPlayerInfo info) {
    }

    @Override
    public void gameForum() {
    }

    @Override
    public void leisureGameSubject() {
    }

    @Override
    public void gameRecommend(OnGameRecommendCallback callback) {
    }

    @Override
    public void giveGold(String aid, int number, OnGiveGoldListener listener) {
        if (listener != null) {
            listener.onFailed(-2, "channel plugin don't support give gold.");
        }
    }

    @Override
    public void queryGold(String aid, String gsign, OnQueryGoldListener listener) {
        if (listener != null) {
            listener.onFailed(-2, "channel plugin don't support query gold.");
        }
    }

    @Override
    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
        if (listener != null) {
            listener.onCertificationFailed();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Because this returns false for every name, a plain adapter such as DefaultUserService
        // reports supporting nothing.
        return false;
    }
}
