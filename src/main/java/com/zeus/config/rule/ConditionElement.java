/*
 * Enumerates the keys a rule may test, each constant carrying the exact text matched in rule
 * expressions. DefaultRuleSetParser compares the left side of each rule against these strings with
 * case-sensitive equality. To be usable, a new constant must also be added to that parser's
 * findElement chain.
 */
package com.zeus.config.rule;

/**
 * 条件关键字元素
 */
public enum ConditionElement {
    /**
     * 用户集合
     */
    USER_LIST("user.list"),
    /**
     *用户id
     */
    USER_ID("user.id"),
    /**
     *所在省位置
     */
    POSITION("user.position"),
    /**
     * 渠道号
     */
    CHANNEL("app.channel"),
    /**
     *充值金额
     */
    PAY_AMOUNT("user.payamount"),
    /**
     *游戏时长
     */
    PLAY_DURATION("user.playduration"),
    /**
     *app版本号
     */
    APP_VERSION("app.version"),
    /**
     *广告平台
     */
    AD_PLATFORM("app.adplatform"),
    /**
     * 游戏名字
     */
    GAME_NAME("app.gamename"),
    /**
     * 当前年
     */
    DATE_YEAR("date.year"),
    /**
     * 当前月
     */
    DATE_MONTH("date.month"),
    /**
     * 当前日
     */
    DATE_DAY("date.day"),
    /**
     * 当前小时
     */
    DATE_HOUR("date.hour"),
    /**
     * 当前分钟
     */
    DATE_MINUTE("date.minute"),
    /**
     * 当前周
     */
    DATE_WEEK("date.week"),

    /**
     * 发布渠道
     */
    APP_PUBLISHER("app.publisher")
    ;

    /**
     * Text that must appear verbatim on the left of an operator in a rule expression.
     */
    String value;

    ConditionElement(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
