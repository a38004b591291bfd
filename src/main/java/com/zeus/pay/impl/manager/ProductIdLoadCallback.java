/*
 * Receives the product id table for PayManager. A non-empty response is parsed as a JSON array of
 * ProductIdInfo and replaces host.productIds, which PayTask reads to map product ids. Empty data
 * or a failure leaves the existing list in place, and failures are logged as warnings.
 */
package com.zeus.pay.impl.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.entity.ProductIdInfo;

class ProductIdLoadCallback implements RequestCallback {

    final PayManager host;

    ProductIdLoadCallback(PayManager manager) {
        this.host = manager;
    }

    @Override
    public void onSuccess(String data) {
        // 解析商品配置信息
        if (!TextUtils.isEmpty(data)) {
            host.productIds = JSON.parseArray(data, ProductIdInfo.class);
            LogUtils.d(PayManager.TAG, "[loadProductIdInfo success] " + host.productIds);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        LogUtils.w(PayManager.TAG, "[loadProductIdInfo failed] code=" + code + ",msg=" + message);
    }
}
