/*
 * Mutable entry for the cash-out UI. CashOutDialog shows desc as the entry text and copies
 * orderId, cash and desc (as the reason) into the CashOutInfo it sends.
 */
package com.zeus.cash.api.entity;

/**
 * One entry the cash-out UI offers: an amount, its label and the game's order id for it.
 */
public class CashOutItemInfo {
    private String orderId;
    private int cash;
    private String desc;

    /**
     * Leaves orderId and desc null and cash 0, so an entry built this way and never filled shows
     * empty text in the dialog.
     */
    public CashOutItemInfo() {
    }

    public CashOutItemInfo(String orderId, int cash, String desc) {
        this.orderId = orderId;
        this.cash = cash;
        this.desc = desc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "CashOutItemInfo{orderId='" + orderId + "', cash=" + cash + ", desc='" + desc + "'}";
    }
}
