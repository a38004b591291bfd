/*
 * Saves the round name as userMaxRound of the single user record, inserting a new record when none
 * is read back and updating the stored one otherwise; without a store it does nothing.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.dispatch.storage.entity.UserRecord;

/**
 * The player reached a round: stored as the user's max round (stage_id in every log).
 */
class RoundTask implements Runnable {
    final AnalyticsManager manager;
    final String name;

    RoundTask(AnalyticsManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        if (manager.store != null) {
            UserRecord userRecord = manager.store.queryUserRecord();
            if (userRecord == null) {
                // A new record leaves every other field at its default, null or 0, and those
                // defaults are written too.
                userRecord = new UserRecord();
                userRecord.setUserMaxRound(name);
                manager.store.insertUserRecord(userRecord);
            } else {
                userRecord.setUserMaxRound(name);
                manager.store.updateUserRecord(userRecord);
            }
        }
    }
}
