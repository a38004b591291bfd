/*
 * Sends pay events to the AnalyticsManager singleton. analytics forwards an event that is already
 * built. payAnalytics builds the event from a platform name, an event name, a detail string and,
 * when present, the order's PayInfo.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Sends pay events to analytics.
 */
public class ChannelPayAnalytics {

    public static void analytics(PayEvent payEvent) {
        AnalyticsManager.getInstance().trackPay(payEvent);
    }

    /**
     * The event of a channel pay, built from the order it pays.
     */
    public static void payAnalytics(String payPlatform, String event, PayInfo payInfo, String detail) {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayEvent(event);
        payEvent.setPayPlatform(payPlatform);
        payEvent.setDetail(detail);
        // The buy count is always 1; one call stands for one order.
        payEvent.setBuyNum(1);
        // A null payInfo, or a null PayParams inside it, still sends the event, with only the
        // event name, platform, detail and count set.
        if (payInfo != null) {
            payEvent.setZeusOrderId(payInfo.getZeusOrderId());
            if (payInfo.getPayParams() != null) {
                payEvent.setGameOrderId(payInfo.getPayParams().getOrderId());
                payEvent.setProductId(payInfo.getPayParams().getProductId());
                payEvent.setProductName(payInfo.getPayParams().getProductName());
                payEvent.setProductDesc(payInfo.getPayParams().getProductDesc());
                // The price is copied as stored; PayInfo documents it as fen, so 600 goes out as
                // 600.
                payEvent.setPrice(payInfo.getPayParams().getPrice());
                // The game's developer payload is sent as the event's extra message.
                payEvent.setExtraMessage(payInfo.getPayParams().getDeveloperPayload());
            }
        }
        analytics(payEvent);
    }
}
