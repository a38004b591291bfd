/*
 * The contract a channel's pay plug-in implements. It starts a pay for one PayInfo, queries
 * orders, reports a completed order, names its pay platform and answers whether it supports a
 * method given by name.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.core.impl.base.IService;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * A channel's pay plug-in, registered as service "pay_service".
 */
public interface IPayService extends IService {

    void pay(PayInfo payInfo, OnChannelPayListener listener);

    void queryPayOrderInfo(OnQueryPayOrderListener listener);

    void reportOrderComplete(PayOrderInfo payOrderInfo, boolean isConsume);

    String getPayPlatform();

    /**
     * PayServiceAdapter's default returns false for every name.
     */
    boolean isSupportMethod(String methodName);
}
