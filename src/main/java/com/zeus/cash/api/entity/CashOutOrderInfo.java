/*
 * Mutable record that OrderResponseCallback and HistoryRequestCallback fill from server JSON with
 * fastjson, which matches JSON keys to the setters. The query listeners then receive it. Fields
 * missing from the JSON keep null or 0.
 */
package com.zeus.cash.api.entity;

/**
 * A cash-out order as the server reports it (order query and history).
 */
public class CashOutOrderInfo {
    private String cpBizNo;
    private String payeeAccount;
    private String payeeName;
    private int amount;
    private String desc;
    /**
     * status is a raw int code from the server; this class gives its values no names.
     */
    private int status;
    /**
     * createTime is a long copied as sent; its unit is not fixed here.
     */
    private long createTime;

    public String getCpBizNo() {
        return cpBizNo;
    }

    public void setCpBizNo(String cpBizNo) {
        this.cpBizNo = cpBizNo;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "CashOutOrderInfo{cpBizNo='" + cpBizNo + "', payeeAccount='" + payeeAccount + "', payeeName='"
                + payeeName + "', amount=" + amount + ", desc='" + desc + "', status=" + status
                + ", createTime=" + createTime + "}";
    }
}
