/*
 * Mutable holder for the single user_record row: AnalyticsStore.queryUserRecord copies each column
 * into a setter, and its values helper reads each getter back into the column of the same name.
 * The class has no id field; the store reads, inserts and updates it only as row 1. Unset fields
 * keep Java defaults, null for text and 0 for numbers, and those defaults are written when the
 * record is stored, as RoundTask does when it creates one.
 */
package com.zeus.analytics.impl.dispatch.storage.entity;

/**
 * The one stored record of this player: launches, recharges, rewarded ads, version and profile.
 */
public class UserRecord {

    /**
     * Can be null; the column is TEXT and a NULL value is copied back as null.
     */
    private String userId;
    /**
     * Stored through getLong and a Long value, so the full 64-bit value survives; the other
     * numeric fields are int.
     */
    private long createTime;
    private int versionCode;
    private String versionName;
    private int totalLaunchCount;
    /**
     * The three total counters match the per-day counters in DailyRecord, which each cover only a
     * single date.
     */
    private int totalRechargeCount;
    private int totalRechargeMoney;
    private int totalShowRewardAdCount;
    private String userSource;
    private String userTag;
    private String userStage;
    /**
     * Text, not a number: RoundTask writes the round name it receives as it is.
     */
    private String userMaxRound;
    private int userLevel;
    private int userVip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getTotalLaunchCount() {
        return totalLaunchCount;
    }

    public void setTotalLaunchCount(int totalLaunchCount) {
        this.totalLaunchCount = totalLaunchCount;
    }

    public int getTotalRechargeCount() {
        return totalRechargeCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public int getTotalRechargeMoney() {
        return totalRechargeMoney;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public int getTotalShowRewardAdCount() {
        return totalShowRewardAdCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getUserStage() {
        return userStage;
    }

    public void setUserStage(String userStage) {
        this.userStage = userStage;
    }

    public String getUserMaxRound() {
        return userMaxRound;
    }

    public void setUserMaxRound(String userMaxRound) {
        this.userMaxRound = userMaxRound;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }
}
