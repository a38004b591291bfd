package com.zeus.pay.impl.order;

/**
 * Pairs the Zeus order id with what the server returned for that order.
 */
public class OrderInfo {
    private String orderId;
    private String extension;

    public OrderInfo(String orderId, String extension) {
        this.orderId = orderId;
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
