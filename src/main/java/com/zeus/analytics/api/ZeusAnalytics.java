package com.zeus.analytics.api;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;

/**
 * The game's analytics calls, mapped onto AnalyticsManager's track methods.
 */
public class ZeusAnalytics {

    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    private ZeusAnalytics() {
    }

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    /**
     * The level name is the level id; the second argument is the scene it is played in.
     */
    public void onLevelStart(String levelId, String scene) {
        AnalyticsManager.getInstance().trackLevelStart(levelId, scene);
    }

    public void onLevelFinish(String levelId) {
        AnalyticsManager.getInstance().trackLevelFinish(levelId);
    }

    public void customEvent(String eventId) {
        AnalyticsManager.getInstance().trackCustomEvent(eventId);
    }
}
