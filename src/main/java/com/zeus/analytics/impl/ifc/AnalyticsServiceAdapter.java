/*
 * Implementations extend this and override single callbacks; the dispatch tasks that reach
 * services call their method on each registered one, so an event a subclass does not override
 * arrives here and is dropped.
 */
package com.zeus.analytics.impl.ifc;

import android.content.Context;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

import java.util.Map;

/**
 * IAnalyticsService with empty bodies, so a platform overrides only what it reports. The
 * registration-time init(Context) does nothing: a platform sets itself up in init(), which
 * AnalyticsManager calls once the analytics store is ready.
 */
public abstract class AnalyticsServiceAdapter implements IAnalyticsService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void launchEvent(boolean isUpgrade, int launchTimes) {
    }

    @Override
    public void loginEvent(LoginEvent event) {
    }

    @Override
    public void adEvent(AdEvent event) {
    }

    @Override
    public void payEvent(PayEvent event) {
    }

    @Override
    public void gameCenterEvent(String eventName, Map<String, String> map) {
    }

    /**
     * LogsTask passes "download_start" and SimpleEventTask "download_complete".
     */
    @Override
    public void downloadEvent(String eventName, String appKey) {
    }

    @Override
    public void privacyPolicyEvent(String eventName) {
    }

    /**
     * Shown callers pass type "props_get", "props_consume" or "source"; content is the props list
     * text or the source.
     */
    @Override
    public void extraEvent(String eventName, String content, String type, String msg) {
    }

    @Override
    public void customEvent(String eventId) {
    }

    /**
     * totalCount counts starts of this level id in this process, 1 on the first.
     */
    @Override
    public void onLevelStart(String levelId, String scene, int totalCount) {
    }

    /**
     * duration is milliseconds of elapsedRealtime since the start, 0 with no open start; the same
     * holds for give-up and finish.
     */
    @Override
    public void onLevelFailed(String levelId, String scene, int totalCount, long duration) {
    }

    @Override
    public void onLevelGiveUp(String levelId, String scene, int totalCount, long duration) {
    }

    @Override
    public void onLevelFinish(String levelId, String scene, int totalCount, long duration) {
    }

    @Override
    public void errorEvent(ErrorEvent event) {
    }
}
