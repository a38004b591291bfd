/*
 * Pairs a props id with a count. toString joins them with an "x", so id "coin" with count 3 prints
 * "coinx3", and an unset item prints "nullx0".
 */
package com.zeus.analytics.api.entity;

/**
 * One item of a props get/consume event.
 */
public class PropsInfo {

    private String propsId;
    private int count;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return propsId + "x" + count;
    }
}
