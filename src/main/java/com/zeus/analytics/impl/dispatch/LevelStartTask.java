package com.zeus.analytics.impl.dispatch;

import android.os.SystemClock;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * A level started: keeps its start time, scene and how often it was started in this run (the
 * end tasks read them), then tells every analytics service.
 */
class LevelStartTask implements Runnable {
    private static final Map<String, Level> LEVELS = new HashMap<>();

    final AnalyticsManager manager;
    final String levelId;
    final String levelName;

    LevelStartTask(AnalyticsManager manager, String levelId, String levelName) {
        this.manager = manager;
        this.levelId = levelId;
        this.levelName = levelName;
    }

    @Override
    public void run() {
        Level level;
        synchronized (LEVELS) {
            level = LEVELS.get(levelId);
            if (level == null) {
                level = new Level();
                LEVELS.put(levelId, level);
            }
            level.scene = levelName;
            level.count++;
            level.startTime = SystemClock.elapsedRealtime();
        }
        for (IAnalyticsService service : manager.services) {
            service.onLevelStart(levelId, level.scene, level.count);
        }
    }

    /**
     * Ends the level's current play: the time since its start in ms (0 when it was not started)
     * and its scene and start count.
     */
    static Level end(String levelId) {
        synchronized (LEVELS) {
            Level level = LEVELS.get(levelId);
            Level ended = new Level();
            if (level != null) {
                ended.scene = level.scene;
                ended.count = level.count;
                ended.duration = level.startTime > 0 ? SystemClock.elapsedRealtime() - level.startTime : 0;
                level.startTime = 0;
            }
            return ended;
        }
    }

    static final class Level {
        String scene;
        int count;
        long startTime;
        long duration;
    }
}
