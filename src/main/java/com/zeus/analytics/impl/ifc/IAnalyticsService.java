/*
 * Contract for an analytics platform: it reports its channel and is initialised through init.
 * After that it receives one call per kind of event. The events cover launch, login, ads,
 * payments, game-center actions, downloads, privacy-policy steps, custom and extra events, level
 * progress and errors. Some events arrive as entity objects (LoginEvent, AdEvent, PayEvent,
 * ErrorEvent), the others as plain strings, ints and maps.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.base.IService;

import java.util.Map;

/**
 * An analytics platform, created by ServiceManager from the "analytics_service" list and fed by
 * AnalyticsManager's tasks.
 */
public interface IAnalyticsService extends IService {

    AnalyticsChannel getAnalyticsChannel();

    void init();

    void launchEvent(boolean isUpgrade, int launchTimes);

    void loginEvent(LoginEvent event);

    void adEvent(AdEvent event);

    void payEvent(PayEvent event);

    void gameCenterEvent(String eventName, Map<String, String> map);

    void downloadEvent(String eventName, String appKey);

    void privacyPolicyEvent(String eventName);

    void extraEvent(String eventName, String content, String type, String msg);

    void customEvent(String eventId);

    /**
     * The four level callbacks share levelId, scene and totalCount. Only the three ending ones
     * (failed, give-up, finish) add a long duration, and the interface does not fix its unit.
     */
    void onLevelStart(String levelId, String scene, int totalCount);

    void onLevelFailed(String levelId, String scene, int totalCount, long duration);

    void onLevelGiveUp(String levelId, String scene, int totalCount, long duration);

    void onLevelFinish(String levelId, String scene, int totalCount, long duration);

    void errorEvent(ErrorEvent event);
}
