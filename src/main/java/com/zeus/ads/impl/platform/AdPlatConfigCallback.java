/*
 * Handles the ad aggregation config response. A non-null list is turned into fastjson text, cached
 * under "ads_aggre_config" and applied through AdPlatformManager.setChannelConfig. A failure is
 * only logged, so the existing config stays.
 */
package com.zeus.ads.impl.platform;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.impl.api.entity.AdPlatConfig;
import com.zeus.ads.impl.reward.http.HttpRequester;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.util.List;

final class AdPlatConfigCallback implements HttpRequester.Callback<List<AdPlatConfig>> {

    @Override
    public void onSuccess(List<AdPlatConfig> aggres) {
        // A null list leaves everything unchanged, while an empty list is still cached and
        // applied.
        if (aggres != null) {
            String data = JSON.toJSONString(aggres);
            LogUtils.d(AdPlatformManager.TAG, "[load ad aggre success] " + data);
            ZeusCache.getInstance().saveString("ads_aggre_config", data);

            AdPlatformManager.setChannelConfig(aggres);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(AdPlatformManager.TAG, "[load ad aggre failed] code=" + code + " ,msg=" + msg);
    }
}
