/*
 * A bean that pairs the game's product id with the channel SDK's id for the same product; the
 * implicit no-arg constructor and the setters let fastjson fill it.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * Maps the game's product id to the channel's (fastjson bean).
 */
public class ProductIdInfo {

    private String productId;
    /**
     * The channel-side id that stands for productId.
     */
    private String sdkProductId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkProductId() {
        return sdkProductId;
    }

    public void setSdkProductId(String sdkProductId) {
        this.sdkProductId = sdkProductId;
    }

    @Override
    public String toString() {
        return "ProductIdInfo{productId='" + productId + "', sdkProductId='" + sdkProductId + "'}";
    }
}
