/*
 * The game's description of one purchase, as a mutable bean with no validation. The int price is
 * read in the chosen unit. The SDK copies these fields into analytics events and into the order it
 * hands to the channel.
 */
package com.zeus.pay.api.entity;

/**
 * What the game pays for. The price is in the given unit; a missing unit counts as yuan.
 */
public class PayParams {

    /**
     * One fen is a hundredth of a yuan, so price 600 in RMB_FEN equals price 6 in RMB_YUAN.
     */
    public enum UNIT {
        RMB_YUAN, RMB_FEN
    }

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Being an int, the price cannot express a fraction of the unit; in yuan the smallest step is
     * one whole yuan.
     */
    private int price;
    /**
     * May be left null; per the class doc a null unit counts as yuan.
     */
    private UNIT unit;
    /** The game's own order id. */
    private String orderId;
    /**
     * Opaque to the SDK: analytics sends it as the event's extra message.
     */
    private String developerPayload;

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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public UNIT getUnit() {
        return unit;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Prints every field, including the unit, for log lines.
     */
    @Override
    public String toString() {
        return "PayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", unit=" + unit +
                ", orderId='" + orderId + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                '}';
    }
}
