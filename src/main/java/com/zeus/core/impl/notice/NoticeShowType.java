package com.zeus.core.impl.notice;

/**
 * How often a notice is shown (the server's showType); any other value shows it every time.
 */
public enum NoticeShowType {
    TYPE_EVERY_DAY_ONCE(1),
    TYPE_ONLY_ONCE(2);

    private final int value;

    NoticeShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
