package com.zeus.pay.impl.ifc.entity;

import com.zeus.pay.api.entity.PayParams;

/**
 * One order handed to the channel: the game's pay params (price in fen) and the Zeus order id.
 */
public class PayInfo {

    private String zeusOrderId;
    private PayParams payParams;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "zeusOrderId='" + zeusOrderId + '\'' +
                ", payParams=" + payParams +
                '}';
    }
}
