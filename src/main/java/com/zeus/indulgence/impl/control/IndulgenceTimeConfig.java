/*
 * Plain holder for one time window parsed by IndulgenceManager.parseTimeConfig. For "dayrange"
 * entries, days is a "yyyyMMdd-yyyyMMdd" range. For "weekdays" entries, it holds week digits. Time
 * is an "HH:mm-HH:mm" range, or null for the whole day. isPlayAllowed and isHoliday interpret
 * these strings.
 */
package com.zeus.indulgence.impl.control;

/**
 * 防沉迷时间段配置: [{"type":"dayrange", "days": "...", "time":"..."}]
 */
public class IndulgenceTimeConfig {

    private String days;
    private String time;
    private String type;

    public IndulgenceTimeConfig() {
        super();
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IndulgenceTimeConfig{" +
                "type='" + type + '\'' +
                ", days='" + days + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
