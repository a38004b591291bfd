/*
 * A plain holder for a paid order's ids and product fields. All fields start null and nothing is
 * validated. The pay code fills it by copying from a ChannelPayResult or a cached order. The game
 * then receives it through OnPayListener.onPaySuccess or OnQueryPayOrderListener.onQuerySuccess.
 */
package com.zeus.pay.api.entity;

/**
 * A paid order as the game receives it.
 */
public class PayOrderInfo {

    /**
     * The order id assigned by the SDK, copied from the channel result or from the cached order.
     */
    private String zeusOrderId;
    /** The game's own order id. */
    private String orderId;
    /**
     * The channel's own order id; it stays null if the channel reports none.
     */
    private String channelOrderId;
    private String productId;
    private String productName;
    /**
     * Copied back from the channel result or the cached order; this class never reads it.
     */
    private String developerPayload;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Prints every field, including nulls, for log lines.
     */
    @Override
    public String toString() {
        return "PayOrderInfo{" +
                "zeusOrderId='" + zeusOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                '}';
    }
}
