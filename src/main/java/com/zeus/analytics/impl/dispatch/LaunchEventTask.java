/*
 * Runs the launch bookkeeping that AnalyticsManager.init posts: it reads or creates the single
 * user record, works out the launch count and upgrade flag, and always ends by calling
 * postLaunchEvent with both.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.dispatch.storage.entity.UserRecord;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.DateUtils;

/**
 * Counts this launch, records the app version and detects a version upgrade.
 */
class LaunchEventTask implements Runnable {
    /**
     * Manager whose store it reads and writes and whose versionUpgraded flag it sets.
     */
    final AnalyticsManager manager;

    LaunchEventTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Stays 1 when the store is null, so a launch event is still posted before storage exists.
        int launchCount = 1;
        // Reset on every run so that a flag from an earlier run does not carry over.
        manager.versionUpgraded = false;
        if (manager.store != null) {
            int appVersionCode = ZeusSDK.getInstance().getAppVersionCode();
            String appVersionName = ZeusSDK.getInstance().getAppVersionName();
            UserRecord userRecord = manager.store.queryUserRecord();
            // On first launch the record gets a creation time, the version, an empty user id, a
            // recharge count of 0 and the SDK pay amount.
            if (userRecord == null) {
                userRecord = new UserRecord();
                launchCount = 1;
                userRecord.setTotalLaunchCount(launchCount);
                long standardTime = DateUtils.getStandardTime();
                if (standardTime <= 0L) {
                    standardTime = System.currentTimeMillis();
                }
                userRecord.setCreateTime(standardTime);
                userRecord.setVersionCode(appVersionCode);
                userRecord.setVersionName(appVersionName);
                userRecord.setUserId("");
                userRecord.setTotalRechargeCount(0);
                userRecord.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                manager.store.insertUserRecord(userRecord);
            } else {
                launchCount = 1 + userRecord.getTotalLaunchCount();
                userRecord.setTotalLaunchCount(launchCount);
                // Back-fills a creation time for records stored without one.
                if (userRecord.getCreateTime() == 0L) {
                    long standardTime2 = DateUtils.getStandardTime();
                    if (standardTime2 <= 0L) {
                        standardTime2 = System.currentTimeMillis();
                    }
                    userRecord.setCreateTime(standardTime2);
                }
                long lastVersionCode = userRecord.getVersionCode();
                // An upgrade needs both codes to be nonzero and the current code to be higher:
                // stored 5 and current 6 gives true, while a stored 0 or a move from 6 to 5 gives
                // false.
                if (appVersionCode != 0 && lastVersionCode != 0 && appVersionCode > lastVersionCode) {
                    manager.versionUpgraded = true;
                }
                userRecord.setVersionCode(appVersionCode);
                userRecord.setVersionName(appVersionName);
                manager.store.updateUserRecord(userRecord);
            }
        }
        manager.postLaunchEvent(manager.versionUpgraded, launchCount);
    }
}
