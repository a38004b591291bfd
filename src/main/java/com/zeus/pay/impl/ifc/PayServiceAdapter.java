package com.zeus.pay.impl.ifc;

import android.content.Context;

import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.manager.PayManager;

/**
 * Base of a channel's pay plug-in. A channel with no order query of its own gets the orders that
 * the Zeus server reports paid.
 */
public abstract class PayServiceAdapter implements IPayService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public abstract void pay(PayInfo payInfo, OnChannelPayListener listener);

    @Override
    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        PayManager.getInstance().queryPaidOrders(listener);
    }

    @Override
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean isConsume) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
