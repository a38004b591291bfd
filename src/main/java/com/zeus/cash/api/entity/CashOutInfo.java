/*
 * Mutable request object that the caller fills before CashOutManager.cashOut.
 * CashOutResponseCallback later hands the task's info back to the OnCashOutListener, so the caller
 * sees the request next to its result.
 */
package com.zeus.cash.api.entity;

/**
 * One cash-out: payee account and real name, the game's order id, the amount and the reason.
 */
public class CashOutInfo {
    private String account;
    private String realName;
    private String orderId;
    /**
     * cash is an int whose unit this class leaves open; CashOutDialog copies it from the chosen
     * CashOutItemInfo.
     */
    private int cash;
    private String reason;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * toString wraps the strings in quotes, so a null prints as 'null' and an empty value as ''.
     */
    @Override
    public String toString() {
        return "CashOutInfo{account='" + account + "', realName='" + realName + "', orderId='" + orderId
                + "', cash=" + cash + ", reason='" + reason + "'}";
    }
}
