package com.zeus.pay.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.IPayService;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.manager.cache.PayOrderCache;
import com.zeus.pay.impl.manager.cache.model.PayOrderCacheModel;
import com.zeus.pay.impl.order.OrderRequest;
import com.zeus.pay.order2.OrderIdGenerator;

/**
 * Runs one checked payment (price in fen): it sets the Zeus order id and extra message, checks the
 * network, then either orders on the server first or pays on the channel directly.
 */
public class PayFlow {

    static final String LOG_TAG = "com.zeus.pay.a.b";

    /**
     * 发起支付总入口
     *
     * @param payService 渠道支付服务
     * @param params     充值参数
     * @param listener   支付结果回调
     */
    public static void startPay(IPayService payService, PayParams params, OnPayListener listener) {
        PayInfo payInfo = new PayInfo();
        payInfo.setPayParams(params);
        // When a server order is needed (a channel build, not package mode), the game's order id
        // stays in params as the dev order id and a new Zeus id is always made.
        if (!ZeusSDK.getInstance().isNeedPackage()) {
            /* 生成Zeus订单号 */
            String zeusOrderId = OrderIdGenerator.generateOrderId(toInt(SdkConfig.getAppId()),
                    toInt(ZeusSDK.getInstance().getChannelId()));
            payInfo.setZeusOrderId(zeusOrderId);
        } else {
            // Otherwise a game-supplied order id is kept as the Zeus id, and one is generated only
            // when it is empty.
            payInfo.setZeusOrderId(params.getOrderId());
            if (TextUtils.isEmpty(payInfo.getZeusOrderId())) {
                /* 生成Zeus订单号 */
                String zeusOrderId = OrderIdGenerator.generateOrderId(toInt(SdkConfig.getAppId()),
                        toInt(ZeusSDK.getInstance().getChannelId()));
                payInfo.setZeusOrderId(zeusOrderId);
            }
        }
        /* 单机vivo渠道传v2，其余未设置时默认传extra */
        if (ZeusSDK.getInstance().isOfflineGame() && "vivo".equals(ZeusSDK.getInstance().getChannelName())) {
            params.setDeveloperPayload("v2");
        } else {
            if (TextUtils.isEmpty(params.getDeveloperPayload())) {
                params.setDeveloperPayload("extra");
            }
        }
        LogUtils.d(LOG_TAG, "[PayInfo] " + JSON.toJSONString(payInfo));
        ZeusEventManager.getInstance().onEvent(3, "pay start");
        // Tracked after the ids are set, so the event carries both the Zeus and the game order id.
        PayFlow.trackPayEvent(payInfo, "zeus_call_pay");
        // The network check comes after tracking the checkout, so a failed checkout still records
        // both the start and the failure event.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            if (listener != null) {
                listener.onPayFailed(11, "[order to server failed] network is unavailable");
            }
            PayFlow.trackPayEvent(payInfo, "zeus_pay_failed");
            return;
        }
        if (!ZeusSDK.getInstance().isNeedPackage()) {
            /* 渠道包先向Zeus联网下单，再去调取渠道支付SDK */
            PayFlow.requestOrderFromServer(payService, payInfo, listener);
        } else {
            /* Zeus包无需下单直接调取渠道支付SDK */
            PayFlow.channelPay(payService, payInfo, listener);
        }
    }

    private static void requestOrderFromServer(IPayService payService, PayInfo payInfo, OnPayListener listener) {
        LogUtils.d(LOG_TAG, "[start order from server] ");
        PayFlow.trackPayEvent(payInfo, "zeus_pay_order");
        OrderRequest.submitOrder(payInfo, new OrderToServerCallback(payService, payInfo, listener));
    }

    /**
     * Keeps the order in the local cache, then calls the channel's pay on the main thread.
     */
    static void channelPay(final IPayService payService, final PayInfo payInfo, final OnPayListener listener) {
        LogUtils.d(LOG_TAG, "[call channel pay] ");
        PayParams params = payInfo.getPayParams();
        PayOrderCacheModel model = new PayOrderCacheModel();
        model.setZeusOrderId(payInfo.getZeusOrderId());
        model.setGameOrderId(params.getOrderId());
        model.setProductId(params.getProductId());
        model.setProductName(params.getProductName());
        model.setProductDesc(params.getProductDesc());
        model.setDeveloperPayload(params.getDeveloperPayload());
        model.setPrice(params.getPrice());
        PayOrderCache.getInstance().insertOrder(model);
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                payService.pay(payInfo, new ChannelPayCallback(payInfo, listener));
            }
        });
    }

    private static int toInt(String id) {
        return NumberUtils.isNumber(id) ? Integer.parseInt(id) : 0;
    }

    /**
     * 支付埋点
     *
     * @param payInfo        充值参数
     * @param payEventType   充值事件类型
     */
    static void trackPayEvent(PayInfo payInfo, String payEventType) {
        // Copies the current params fields, so the event shows the state at the moment of the
        // call, not later changes.
        PayParams params = payInfo.getPayParams();
        PayEvent payEvent = new PayEvent();
        payEvent.setPayEvent(payEventType);
        payEvent.setZeusOrderId(payInfo.getZeusOrderId());
        payEvent.setGameOrderId(params.getOrderId());
        payEvent.setProductName(params.getProductName());
        payEvent.setProductId(params.getProductId());
        payEvent.setProductDesc(params.getProductDesc());
        payEvent.setPrice(params.getPrice());
        payEvent.setBuyNum(1);
        payEvent.setExtraMessage(params.getDeveloperPayload());
        ChannelPayAnalytics.analytics(payEvent);
    }

}
