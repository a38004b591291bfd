/*
 * Handles the QQ map IP location answer, the lookup used after amap. A reply is used when its
 * status is 0 and its result holds ad_info: province, city and adcode come from ad_info, the point
 * comes from result.location when that is present, and the raw reply is kept. Here the location
 * goes to updateLocation without a city-code check, and any other answer, parse error or failed
 * request is only logged, so no further lookup follows.
 */
package com.zeus.core.impl.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * The QQ map IP location answer: {"status":0,"result":{"location":{"lat":..,"lng":..},
 * "ad_info":{"province":..,"city":..,"adcode":..}}}.
 */
final class QqLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        LogUtils.d(CityLocator.TAG, "[qq location response] " + response);
        try {
            JSONObject json = JSON.parseObject(response);
            // getIntValue reads a missing status as 0, so a reply with no status but with result
            // and ad_info is still accepted.
            JSONObject result = json == null || json.getIntValue("status") != 0 ? null : json.getJSONObject("result");
            JSONObject adInfo = result == null ? null : result.getJSONObject("ad_info");
            if (adInfo != null) {
                LocationInfo info = new LocationInfo();
                info.setProvince(adInfo.getString("province"));
                info.setCity(adInfo.getString("city"));
                info.setCityCode(adInfo.getString("adcode"));
                JSONObject location = result.getJSONObject("location");
                if (location != null) {
                    // lng goes first because setPoint takes the longitude before the latitude.
                    info.setPoint(location.getDoubleValue("lng"), location.getDoubleValue("lat"));
                }
                info.setRawData(response);
                CityLocator.updateLocation(info);
            } else {
                LogUtils.w(CityLocator.TAG, "[qq location failed] " + response);
            }
        } catch (Exception e) {
            LogUtils.e(CityLocator.TAG, "[qq location parse exception] ", e);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Logging is all that happens here; no other location source is asked after this one.
        LogUtils.w(CityLocator.TAG, "[qq location failed] code=" + code + ",msg=" + msg);
    }
}
