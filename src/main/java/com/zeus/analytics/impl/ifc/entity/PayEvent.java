/*
 * Mutable holder for one pay step of an order. It carries three separate order ids (zeusOrderId,
 * gameOrderId, channelOrderId) alongside product data, price, quantity, platform and free-text
 * detail. Nothing relates the fields to each other: price and buyNum are independent ints, and no
 * total is derived from them. Unset strings stay null and unset numbers stay 0. toString prints
 * all fourteen fields unquoted, so a null shows as null.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * A pay step of an order handed to the analytics services.
 */
public class PayEvent {

    private String payEvent;
    private String payScene;
    private String productCategory;
    /**
     * The three order ids are stored independently, and nothing here requires any of them to be
     * set at a given step.
     */
    private String zeusOrderId;
    private String gameOrderId;
    private String channelOrderId;
    private String productName;
    private String productId;
    private String productDesc;
    /**
     * price is an int whose unit this class does not fix. A total would be price times buyNum, for
     * example 600 * 2 = 1200, but no method here computes it.
     */
    private int price;
    private int buyNum;
    private String extraMessage;
    private String payPlatform;
    /**
     * detail, like extraMessage, is free text with no format imposed here.
     */
    private String detail;

    public String getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(String payEvent) {
        this.payEvent = payEvent;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "PayEvent{" +
                "payEvent=" + payEvent +
                ", payScene=" + payScene +
                ", productCategory=" + productCategory +
                ", zeusOrderId=" + zeusOrderId +
                ", gameOrderId=" + gameOrderId +
                ", channelOrderId=" + channelOrderId +
                ", productName=" + productName +
                ", productId=" + productId +
                ", productDesc=" + productDesc +
                ", price=" + price +
                ", buyNum=" + buyNum +
                ", extraMessage=" + extraMessage +
                ", payPlatform=" + payPlatform +
                ", detail=" + detail +
                '}';
    }
}
