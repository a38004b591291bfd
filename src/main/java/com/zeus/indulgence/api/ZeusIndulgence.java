package com.zeus.indulgence.api;

import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.realname.impl.certification.RealNameManager;

/**
 * Anti-addiction facade for the game. The amounts are in yuan, the play time in minutes; a value
 * with no limit (an adult, a minor outside every age band, or a channel that runs no anti-addiction
 * of the SDK) is the type's largest value.
 */
public class ZeusIndulgence {
    private static final ZeusIndulgence INSTANCE = new ZeusIndulgence();

    private OnIndulgenceTimeListener timeListener;

    private ZeusIndulgence() {
    }

    public static ZeusIndulgence getInstance() {
        return INSTANCE;
    }

    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        this.timeListener = listener;
    }

    public void setPlayingGame(boolean isPlayingGame) {
        IndulgenceManager.setPlayingGame(isPlayingGame);
    }

    public boolean isAdult() {
        return RealNameManager.isAdult();
    }

    public int getAge() {
        return RealNameManager.getPlayerAge2();
    }

    public float getMaxPayEveryTime() {
        return IndulgenceManager.getMaxPayEveryTime();
    }

    public float getMaxPayAmountOfMonth() {
        return IndulgenceManager.getMaxPayAmountOfMonth();
    }

    public float getPayAmountOfMonth() {
        return IndulgenceManager.getPayAmountOfMonth();
    }

    public float getPayBalanceOfMonth() {
        float max = getMaxPayAmountOfMonth();
        return max == Float.MAX_VALUE ? max : Math.max(0f, max - getPayAmountOfMonth());
    }

    public long getMaxPlayTime() {
        return IndulgenceManager.getMaxPlayTime();
    }
}
