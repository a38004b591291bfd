/*
 * Routes payment requests to the IPay plugin registered under 2 in PluginManager. loadPlugin has
 * to be called first: it installs that plugin or, when none is registered, a StubPay, so
 * afterwards payPlugin is never null. Before loadPlugin, pay reports failure code 11 to AresSDK
 * and records a failed-checkout analytics event, while checkPay silently does nothing.
 */
package com.zeus.sdk.facade;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.plugin.PluginManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.plugin.ChannelPayAnalytics;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.facade.stub.StubPay;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.ifc.IPay;

public class PayManager {
    static final String TAG = "com.zeus.sdk.c.d";

    private static PayManager instance;
    private IPay payPlugin;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The listener is wrapped so results are logged; without a plugin the listener is never
     * called.
     */
    public void checkPay(AresPayListener listener) {
        if (payPlugin != null) {
            CPDebugLogUtils.d("start check pay.");
            payPlugin.checkPay(new PayListenerWrapper(this, listener));
        }
    }

    public void pay(PayParams payParams) {
        // The failure event copies the order and product details out of payParams, so payParams
        // must be non-null even on this path.
        if (payPlugin == null) {
            LogUtils.e(TAG, "NO pay plugin found!");
            AresSDK.getInstance().onResult(11, "NO pay plugin found!");

            // 上报支付回调未成功监测事件
            PayEvent payEvent = new PayEvent();
            payEvent.setPayEvent(PayEvent.PayEventType.CHECKOUT_ZEUS_FAILED);
            payEvent.setZeusOrderId(payParams.getOrderID());
            payEvent.setGameOrderId(payParams.getDevOrderId());
            payEvent.setProductName(payParams.getProductName());
            payEvent.setProductId(payParams.getProductId());
            payEvent.setProductDesc(payParams.getProductDesc());
            payEvent.setPrice(payParams.getPrice());
            payEvent.setBuyNum(payParams.getBuyNum());
            payEvent.setExtraMessage(payParams.getExtraMessage());

            ChannelPayAnalytics.analytics(payEvent);
            return;
        }
        payPlugin.pay(payParams);
    }

    public void loadPlugin() {
        payPlugin = (IPay) PluginManager.getInstance().getPlugin(2);
        if (payPlugin == null) {
            // Set a stub pay plugin.
            payPlugin = new StubPay();
        }
    }
}
