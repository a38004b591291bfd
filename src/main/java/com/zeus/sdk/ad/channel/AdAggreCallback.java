package com.zeus.sdk.ad.channel;

import com.alibaba.fastjson.JSON;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.callback.AdDataCallback;
import com.zeus.sdk.ad.module.AdAggre;

import java.util.List;

/**
 * Caches the aggregation config as JSON under "ads_aggre_config", then applies it to the selector.
 */
final class AdAggreCallback implements AdDataCallback<List<AdAggre>> {

    @Override
    public void onSuccess(List<AdAggre> aggres) {
        // A null list is neither cached nor applied, and a failure only logs a warning, so
        // previous config stays in effect.
        if (aggres != null) {
            String data = JSON.toJSONString(aggres);
            LogUtils.d(AdChannelSelector.TAG, "[load ad aggre success] " + data);
            ZeusCache.getInstance().saveString("ads_aggre_config", data);

            AdChannelSelector.loadAggreConfig(aggres);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(AdChannelSelector.TAG, "[load ad aggre failed] code=" + code + " ,msg=" + msg);
    }
}
