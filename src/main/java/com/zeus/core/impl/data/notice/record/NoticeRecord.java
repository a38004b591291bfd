package com.zeus.core.impl.data.notice.record;

/**
 * What is kept of one notice between runs: its show rule, when it was last shown and how often.
 */
public class NoticeRecord {
    private int id;
    private int showType;
    private long lastShowTime;
    private int showCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
