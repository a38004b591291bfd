/*
 * Holds an order id together with the extension string the server returned for it. Only the
 * extension has a getter, and toString feeds log lines.
 */
package com.zeus.pay.order2;

public class OrderInfo {
    private String order;
    private String extension;

    public OrderInfo(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "order='" + order + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
