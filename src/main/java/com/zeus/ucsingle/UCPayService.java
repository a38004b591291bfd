/*
 * Payment service that forwards pay requests and the platform name to the UCSDK singleton.
 */
package com.zeus.ucsingle;

import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.PayServiceAdapter;
import com.zeus.pay.impl.ifc.entity.PayInfo;

public class UCPayService extends PayServiceAdapter{

    @Override
    public void pay(PayInfo payInfo, OnChannelPayListener payListener) {
        UCSDK.getInstance().pay(payInfo, payListener);
    }

    @Override
    public String getPayPlatform() {
        return UCSDK.getInstance().getPayPlatform();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for every method name, so callers treat all methods as supported.
        return true;
    }
}
