/*
 * Runs payments through one shared instance. It hands channel calls to the service registered as
 * "pay_service", keeps order rows in PayOrderCache, sends pay events to analytics, and sends order
 * checks and uploads through ServerApi. init must run before any cache-backed call, because the
 * cache does nothing without a context; destroy closes the cache again. An empty order id or
 * upload body skips the network: a task carrying the caller's callback is posted to the main
 * thread instead.
 */
package com.zeus.pay.impl.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.IPayService;
import com.zeus.pay.impl.ifc.entity.ProductIdInfo;
import com.zeus.pay.impl.manager.cache.PayOrderCache;
import com.zeus.pay.impl.manager.cache.model.PayOrderCacheModel;

import java.util.List;

public class PayManager {

    static final String TAG = "com.zeus.pay.impl.a.n";
    private static volatile PayManager instance = null;
    private static final Object LOCK = new Object();
    /**
     * Null when no service is registered under "pay_service" or it is not an IPayService. Each
     * method here that reads it checks for null, so a missing plugin leads to fallbacks rather
     * than exceptions.
     */
    IPayService payService;
    /** 产品ID信息 */
    List<ProductIdInfo> productIds;

    private PayManager() {
        // The lookup happens only in the constructor, which getInstance runs once, so a service
        // registered after the first getInstance call is never picked up.
        IService service = ServiceManager.getInstance().getService("pay_service");
        LogUtils.d(TAG, "[pay init] " + service);
        if (service instanceof IPayService) {
            payService = (IPayService) service;
        }
    }

    void reportPayEvent(String event, PayOrderInfo orderInfo) {
        // An empty event name or a null order sends nothing. The event is built from the order
        // alone: scene, category and description are blank, price is 0 and count is 1, whereas
        // reportOrderComplete fills these from the cached row.
        if (!TextUtils.isEmpty(event) && orderInfo != null) {
            PayEvent payEvent = new PayEvent();
            payEvent.setPayEvent(event);
            payEvent.setPayScene("");
            payEvent.setProductCategory("");
            payEvent.setZeusOrderId(orderInfo.getZeusOrderId());
            payEvent.setGameOrderId(orderInfo.getOrderId());
            payEvent.setChannelOrderId(orderInfo.getChannelOrderId());
            payEvent.setProductName(orderInfo.getProductName());
            payEvent.setProductId(orderInfo.getProductId());
            payEvent.setProductDesc("");
            payEvent.setPrice(0);
            payEvent.setBuyNum(1);
            payEvent.setExtraMessage(orderInfo.getDeveloperPayload());
            payEvent.setPayPlatform(getPayPlatform());
            AnalyticsManager.getInstance().trackPay(payEvent);
        }
    }

    /**
     * Double-checked locking on LOCK. Because instance is volatile, no thread reads it before
     * construction is visible.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        PayOrderCache.getInstance().init(context);
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        LogUtils.d(TAG, "[queryPayOrderInfo] ");
        if (payService != null) {
            // The service gets the proxy instead of the caller's listener, so its results pass
            // through the proxy, which also holds this manager.
            payService.queryPayOrderInfo(new QueryListenerProxy(this, listener));
        } else if (listener != null) {
            // Reported at once on the calling thread; with a null listener as well, the call has
            // no visible effect.
            listener.onQueryFailed(12002,
                    "channel pay plugin is null.");
        }
    }

    /**
     * The game has delivered the order: its cached row is marked received, so a later query no
     * longer returns it.
     */
    public void gameReceivePaySuccess(PayOrderInfo orderInfo) {
        LogUtils.d(TAG, "[gameReceivePaySuccess] " + orderInfo);
        // A null order, or an order with no cached row, changes nothing.
        PayOrderCacheModel orderCacheModel = orderInfo == null ? null
                : PayOrderCache.getInstance().queryByZeusOrderId(orderInfo.getZeusOrderId());
        if (orderCacheModel != null) {
            orderCacheModel.setPurchaseState(PayOrderCacheModel.STATE_RECEIVED);
            // updateOrder rewrites every column of the row with this _id, so the other fields keep
            // the values just read from it.
            PayOrderCache.getInstance().updateOrder(orderCacheModel);
        }
    }

    /**
     * The cached orders that the game has not received and that the server reports paid. With
     * none waiting, the listener gets 12001.
     */
    public void queryPaidOrders(OnQueryPayOrderListener listener) {
        // Needs no null check, because queryByPurchaseState returns an empty list when the
        // database is unavailable or the query fails.
        List<PayOrderCacheModel> orders =
                PayOrderCache.getInstance().queryByPurchaseState(PayOrderCacheModel.STATE_ORDERED);
        if (orders.isEmpty()) {
            if (listener != null) {
                listener.onQueryFailed(12001, "no order waiting.");
            }
            return;
        }
        // The shared query is created with the number of pending orders, for example 3, and each
        // of those 3 checks gets its own OrderResult holding that query and its order's cached
        // row.
        PaidOrderQuery query = new PaidOrderQuery(orders.size(), listener);
        for (PayOrderCacheModel order : orders) {
            queryOrderResult(order.getZeusOrderId(), new PaidOrderQuery.OrderResult(query, order));
        }
    }

    public void reportOrderComplete(PayOrderInfo orderInfo, boolean isConsume) {
        LogUtils.d(TAG, "[reportOrderComplete] ");
        if (orderInfo == null) {
            LogUtils.w(TAG, "[reportOrderComplete] payOrderInfo is null");
        } else {
            PayOrderCacheModel orderCacheModel =
                    PayOrderCache.getInstance().queryByZeusOrderId(orderInfo.getZeusOrderId());
            LogUtils.d(TAG, "[reportOrderComplete] PayOrderCacheModel=" + orderCacheModel);
            // The analytics event is sent only when a cached row exists, because scene, category,
            // description and price come from that row.
            if (orderCacheModel != null) {
                PayEvent payEvent = new PayEvent();
                payEvent.setPayPlatform(getPayPlatform());
                payEvent.setPayEvent("cp_success");
                payEvent.setPayScene(orderCacheModel.getPayScene());
                payEvent.setProductCategory(orderCacheModel.getProductCategory());
                payEvent.setZeusOrderId(orderInfo.getZeusOrderId());
                payEvent.setGameOrderId(orderInfo.getOrderId());
                payEvent.setChannelOrderId(orderInfo.getChannelOrderId());
                payEvent.setProductId(orderInfo.getProductId());
                payEvent.setProductName(orderInfo.getProductName());
                payEvent.setProductDesc(orderCacheModel.getProductDesc());
                payEvent.setPrice(orderCacheModel.getPrice());
                payEvent.setBuyNum(1);
                payEvent.setExtraMessage(orderInfo.getDeveloperPayload());
                ChannelPayAnalytics.analytics(payEvent);
            }
            // The channel is told about every non-null order, even one with no cached row.
            if (payService != null) {
                payService.reportOrderComplete(orderInfo, isConsume);
            }
        }
    }

    public void pay(PayParams payParams, OnPayListener listener) {
        // Returns before payment starts; PayTask, which holds the listener, runs later on the main
        // thread.
        ZeusSDK.getInstance().runOnMainThread(new PayTask(this, payParams, listener));
    }

    public void queryOrderResult(String zeusOrderId, RequestCallback callback) {
        LogUtils.d(TAG, "[queryOrderResult] " + zeusOrderId);
        // A null or empty id makes no server call.
        if (!TextUtils.isEmpty(zeusOrderId)) {
            ServerApi.checkPayResult(zeusOrderId, new QueryResultCallback(this, callback));
        } else {
            ZeusSDK.getInstance().runOnMainThread(new QueryNullOrderTask(this, callback));
        }
    }

    public void destroy() {
        PayOrderCache.getInstance().close();
    }

    public void uploadPayOrderInfo(String orderCache, RequestCallback callback) {
        LogUtils.d(TAG, "[uploadPayOrderInfo] " + orderCache);
        // A null or empty body makes no upload.
        if (!TextUtils.isEmpty(orderCache)) {
            ServerApi.uploadPayOrderInfo(orderCache, new PayOrderUploadCallback(this, callback));
        } else {
            ZeusSDK.getInstance().runOnMainThread(new UploadNullOrderTask(this, callback));
        }
    }

    public String getPayPlatform() {
        if (payService != null) {
            return payService.getPayPlatform();
        }
        return null;
    }

    public void queryUnfinishedOrders() {
        // Only starts a product-id load from the server; what follows is up to
        // ProductIdLoadCallback, which receives this manager.
        ServerApi.loadProductIdInfo(new ProductIdLoadCallback(this));
    }

}
