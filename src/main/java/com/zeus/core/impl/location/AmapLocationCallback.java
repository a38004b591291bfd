/*
 * Handles the first IP location answer, from amap, and falls back to the QQ map lookup whenever
 * that answer cannot be used. An answer counts only when its status is "1" and it carries a
 * non-empty adcode; a LocationInfo with province, city, the rectangle's midpoint and the raw reply
 * then goes to CityLocator.updateLocation. A parse error, any other status, an empty adcode or a
 * failed request each leads to requestQqLocation.
 */
package com.zeus.core.impl.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * The amap IP location answer: {"status":"1","province":..,"city":..,"adcode":..,
 * "rectangle":"x0,y0;x1,y1"}. Any other answer or a failure asks the QQ map service instead.
 */
final class AmapLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        LogUtils.d(CityLocator.TAG, "[amap location response] " + response);
        try {
            JSONObject json = JSON.parseObject(response);
            if (json != null && "1".equals(json.getString("status"))) {
                LocationInfo info = new LocationInfo();
                info.setProvince(json.getString("province"));
                info.setCity(json.getString("city"));
                info.setCityCode(json.getString("adcode"));
                // When no point can be taken from the rectangle, setPoint is skipped and the
                // longitude and latitude stay 0.
                double[] point = CityLocator.parseMidpoint(json.getString("rectangle"));
                if (point != null) {
                    info.setPoint(point[0], point[1]);
                }
                info.setRawData(response);
                // isValid looks only at the city code, so a reply with status "1" but no adcode is
                // handled like a failure.
                if (info.isValid()) {
                    CityLocator.updateLocation(info);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.e(CityLocator.TAG, "[amap location parse exception] ", e);
        }
        // Reached on every path that did not return above, including after a caught exception.
        CityLocator.requestQqLocation();
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(CityLocator.TAG, "[amap location failed] code=" + code + ",msg=" + msg);
        CityLocator.requestQqLocation();
    }
}
