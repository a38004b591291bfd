package com.zeus.pay.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.pay.order2.OrderIdGenerator;
import com.zeus.pay.order2.OrderRequest;
import com.zeus.pay.plugin.ChannelPayAnalytics;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.facade.PayManager;
import com.zeus.sdk.param.PayParams;

/**
 * Entry point for payments; it fills in order id and extra message, checks the network, then
 * either orders on the server first or pays on the channel directly.
 */
public class PayFlow {

    static final String LOG_TAG = "com.zeus.pay.a.b";

    /**
     * 发起支付总入口
     *
     * @param params 充值参数
     */
    public static void startPay(PayParams params) {
        // When a server order is needed, the game's order id is kept as the dev order id and
        // always replaced by a new Zeus id.
        if (ZeusSDK.getInstance().isNeedOrderToServer()) {
            String originalOrderId = params.getOrderID();
            if (!TextUtils.isEmpty(originalOrderId)) {
                params.setDevOrderId(originalOrderId);
            }
            /* 生成Zeus订单号 */
            String zeusOrderId = OrderIdGenerator.generateOrderId(ZeusSDK.getInstance().getAppId(),
                    ZeusSDK.getInstance().getChannelId());
            params.setOrderID(zeusOrderId);
        } else {
            // Otherwise a game-supplied order id is kept, and one is generated only when it is
            // empty.
            if (TextUtils.isEmpty(params.getOrderID())) {
                /* 生成Zeus订单号 */
                String zeusOrderId = OrderIdGenerator.generateOrderId(ZeusSDK.getInstance().getAppId(),
                        ZeusSDK.getInstance().getChannelId());
                params.setOrderID(zeusOrderId);
            }
        }
        /* 单机vivo渠道传v2，其余未设置时默认传extra */
        if (ZeusSDK.getInstance().isOfflineGame() && "vivo".equals(ZeusSDK.getInstance().getChannelName())) {
            params.setExtraMessage("v2");
        } else {
            if (TextUtils.isEmpty(params.getExtraMessage())) {
                params.setExtraMessage("extra");
            }
        }
        LogUtils.d(LOG_TAG, "[PayParams] " + JSON.toJSONString(params));
        CPDebugLogUtils.d("[PayParams] " + JSON.toJSONString(params));
        // Tracked after the ids are set, so the event carries both the Zeus and the game order id.
        PayFlow.trackPayEvent(params, PayEvent.PayEventType.CHECKOUT_ZEUS);
        // The network check comes after tracking CHECKOUT_ZEUS, so a failed checkout still records
        // both the start and the failure event.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            AresSDK.getInstance().onResult(11, "[order to server failed] network is unavailable");
            PayFlow.trackPayEvent(params, PayEvent.PayEventType.CHECKOUT_ZEUS_FAILED);
            return;
        }
        if (ZeusSDK.getInstance().isNeedOrderToServer()) {
            /* 渠道包先向Zeus联网下单，再去调取渠道支付SDK */
            PayFlow.requestOrderFromServer(params);
        } else {
            /* Zeus包无需下单直接调取渠道支付SDK */
            LogUtils.d(LOG_TAG, "[call channel pay] ");
            PayManager.getInstance().pay(params);
        }
    }

    private static void requestOrderFromServer(PayParams params) {
        CPDebugLogUtils.d("[start order from server] ");
        PayFlow.trackPayEvent(params, PayEvent.PayEventType.ORDER_ZEUS);
        OrderRequest.submitOrder(params, new OrderToServerCallback(params));
    }

    /**
     * 支付埋点
     *
     * @param params         充值参数
     * @param payEventType   充值事件类型
     */
    static void trackPayEvent(PayParams params, PayEvent.PayEventType payEventType) {
        // Copies the current params fields, so the event shows the state at the moment of the
        // call, not later changes.
        PayEvent payEvent = new PayEvent();
        payEvent.setPayEvent(payEventType);
        payEvent.setZeusOrderId(params.getOrderID());
        payEvent.setGameOrderId(params.getDevOrderId());
        payEvent.setProductName(params.getProductName());
        payEvent.setProductId(params.getProductId());
        payEvent.setProductDesc(params.getProductDesc());
        payEvent.setPrice(params.getPrice());
        payEvent.setBuyNum(params.getBuyNum());
        payEvent.setExtraMessage(params.getExtraMessage());
        ChannelPayAnalytics.analytics(payEvent);
    }

}
