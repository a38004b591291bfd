/*
 * Holds one cached pay order row. PayOrderCache fills it column by column from a cursor and writes
 * it back through toContentValues. toContentValues stamps the creation time the first time it
 * runs, and the stored time is reused on every later write. The purchase state starts at
 * STATE_ORDERED, so a freshly built model counts as an order the game has not yet received.
 */
package com.zeus.pay.impl.manager.cache.model;

import android.content.ContentValues;

/**
 * <pre>
 *     desc   : 数据库模型
 * </pre>
 */
public class PayOrderCacheModel {

    /** Ordered; the game has not received it yet. */
    public static final int STATE_ORDERED = 1;
    /** The game has received (delivered) it. */
    public static final int STATE_RECEIVED = 2;

    /**
     * The table's _id. It is set only from a cursor and never written by toContentValues, so
     * updates and deletes use it to find the row without changing it.
     */
    private int id;
    private String payScene;
    private String productCategory;
    private String gameOrderId;
    private String zeusOrderId;
    private String channelOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String developerPayload;
    /**
     * Stored as an int column and copied unchanged into the cp_success event's price.
     */
    private int price;
    /**
     * Starts at 1, the same value as STATE_ORDERED, so a new model is picked up by
     * queryByPurchaseState(STATE_ORDERED) until it is marked STATE_RECEIVED.
     */
    private int purchaseState = 1;
    /**
     * Zero means not yet stamped; toContentValues replaces it with the current time.
     */
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public int getPrice() {
        return price;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    /**
     * Every column except _id is written, so the same values work for both insert and update.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("pay_scene", payScene);
        values.put("product_category", productCategory);
        values.put("game_order_id", gameOrderId);
        values.put("zeus_Order_Id", zeusOrderId);
        values.put("channel_Order_Id", channelOrderId);
        values.put("product_id", productId);
        values.put("product_name", productName);
        values.put("product_desc", productDesc);
        values.put("developer_payload", developerPayload);
        values.put("price", price);
        values.put("purchase_state", purchaseState);
        // The stamp is stored back into the field, so a model first written at time T is written
        // with T again on each later update, which keeps the oldest-first and newest-first sort
        // orders stable.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        // Includes developerPayload and every order id, and PayManager logs models built from this
        // output at debug level.
        return "PayOrderCacheModel{" +
                "id=" + id +
                ", payScene='" + payScene + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", zeusOrderId='" + zeusOrderId + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", price=" + price +
                ", purchaseState=" + purchaseState +
                ", timestamp=" + timestamp +
                '}';
    }
}
