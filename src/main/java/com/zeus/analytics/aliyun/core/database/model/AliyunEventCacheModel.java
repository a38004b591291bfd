/*
 * Carries one cached event row to and from AliyunDatabaseManager. The category, name and info
 * strings map to the columns of the same names.
 */
package com.zeus.analytics.aliyun.core.database.model;

/**
 * One event kept in the cache until the player agrees to the privacy policy.
 */
public class AliyunEventCacheModel {

    /**
     * Filled from the row id on insert or query and used as the delete key, so a model that was
     * never inserted keeps 0 and deletes nothing.
     */
    private long id;
    private String eventCategory;
    private String eventName;
    private String eventInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }
}
