package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * A level was given up: tells every analytics service, with the time since its start.
 */
class LevelGiveUpTask implements Runnable {
    final AnalyticsManager manager;
    final String levelId;

    LevelGiveUpTask(AnalyticsManager manager, String levelId) {
        this.manager = manager;
        this.levelId = levelId;
    }

    @Override
    public void run() {
        LevelStartTask.Level level = LevelStartTask.end(levelId);
        for (IAnalyticsService service : manager.services) {
            service.onLevelGiveUp(levelId, level.scene, level.count, level.duration);
        }
    }
}
