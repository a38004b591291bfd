/*
 * Plain holder for one daily_record row, filled by AnalyticsStore.queryDailyRecord and turned back
 * into columns by its values helper; the three int counters start at 0.
 */
package com.zeus.analytics.impl.dispatch.storage.entity;

/**
 * The counters of one day (keyed by the yyyyMMdd date string).
 */
public class DailyRecord {

    /**
     * Must be set before updateDailyRecord, which finds the row by it.
     */
    private String date;
    private int rechargeCount;
    private int rechargeMoney;
    private int showRewardAdCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getShowRewardAdCount() {
        return showRewardAdCount;
    }

    public void setShowRewardAdCount(int showRewardAdCount) {
        this.showRewardAdCount = showRewardAdCount;
    }
}
