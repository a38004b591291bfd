/*
 * Mutable carrier of per-user attributes and counters, filled through setters and read through
 * getters. It derives no value and checks nothing between the fields. Unset String fields stay
 * null and unset numeric fields stay 0, so an unset counter reads as zero rather than as missing.
 * It has no toString, so logging an instance prints only the class name and hash.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * Snapshot of the stored user record and today's counters that every log carries.
 */
public class AnalyticsInfo {

    /**
     * traceId is stored as given; nothing in this class ties it to userId.
     */
    private String traceId;
    private String userId;
    private String userSource;
    private String userTag;
    private String userStage;
    /**
     * userMaxRound is a String, unlike the int level and VIP fields, so it is stored as given with
     * no numeric parsing.
     */
    private String userMaxRound;
    /**
     * userCreateTime is a raw long; its unit and epoch are set by whoever fills it.
     */
    private long userCreateTime;
    private int userLv;
    private int userVip;
    private int age;
    /**
     * realName is an int, not a name string; this class gives its values no meaning.
     */
    private int realName;
    private int totalRechargeCount;
    /**
     * The counters and money sums are int, so they top out at Integer.MAX_VALUE (2147483647), and
     * adding past that wraps to a negative number. The money unit is not fixed here.
     */
    private int totalRechargeMoney;
    private int totalLaunchCount;
    private int totalShowRewardAdCount;
    /**
     * The today fields mirror three of the total fields for the current day. This class neither
     * resets nor adds them, so whoever fills it must keep the two sets in step.
     */
    private int todayRechargeCount;
    private int todayRechargeMoney;
    private int todayShowRewardAdCount;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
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

    public int getTotalLaunchCount() {
        return totalLaunchCount;
    }

    public void setTotalLaunchCount(int totalLaunchCount) {
        this.totalLaunchCount = totalLaunchCount;
    }

    public int getTotalShowRewardAdCount() {
        return totalShowRewardAdCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    public int getTodayRechargeCount() {
        return todayRechargeCount;
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        this.todayRechargeCount = todayRechargeCount;
    }

    public int getTodayRechargeMoney() {
        return todayRechargeMoney;
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }

    public int getTodayShowRewardAdCount() {
        return todayShowRewardAdCount;
    }

    public void setTodayShowRewardAdCount(int todayShowRewardAdCount) {
        this.todayShowRewardAdCount = todayShowRewardAdCount;
    }
}
