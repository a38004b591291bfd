/*
 * Keeps the current location in memory and in ZeusCache, loads it back lazily, and lets a
 * separately set city code override the one it carries. refreshLocation starts a lookup by IP
 * against an external map service, whose response is handled by a callback class. updateLocation
 * accepts a result, persists it under core_location_info, and compares an MD5 of its raw data with
 * core_location_info_md5 to detect a change.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.internal.codec.DataEncoder;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.internal.util.Md5Utils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

/**
 * 拉取当前位置信息
 */
public class CityLocator {

    static final String TAG = "com.zeus.core.impl.a.c.c.c";

    private static LocationInfo currentLocation;
    private static String cityCode;

    /**
     * An invalid result is only logged, and the previous location stays in place. For a valid
     * result, memory and cache are both updated every time; the encode step runs only when the
     * raw-data hash differs from the stored one, and the new hash is saved first.
     */
    static void updateLocation(LocationInfo locationInfo) {
        if (locationInfo.isValid()) {
            currentLocation = locationInfo;
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
            saveLocation(locationInfo);
            String md5Hash = Md5Utils.md5(locationInfo.getRawData());
            String oldHashStr = ZeusCache.getInstance().getString("core_location_info_md5");
            if (TextUtils.isEmpty(oldHashStr) || !oldHashStr.equals(md5Hash)) {
                ZeusCache.getInstance().saveString("core_location_info_md5", md5Hash);
                hashLocationInfo(locationInfo);
            }
        } else {
            LogUtils.w(TAG, "[invalid location info.]");
        }
    }

    /**
     * The code is only stored here; it is applied to the location object on the next
     * getCurrentLocation call.
     */
    public static void setCityCode(String code) {
        LogUtils.d(TAG, "[current city code] " + code);
        cityCode = code;
    }

    public static LocationInfo getCurrentLocation() {
        // Falls back to the cached JSON when nothing is in memory, so the value survives a
        // restart; it stays null when the cache is empty too.
        if (currentLocation == null) {
            String locationInfoStr = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(locationInfoStr)) {
                currentLocation = LocationInfo.parse(locationInfoStr);
            }
        }
        if (currentLocation != null) {
            // The override applies only to codes of at least four characters that
            // NumberUtils.isNumber accepts: 110000 replaces the stored code, while 12 is ignored.
            // The shared object is changed in place, so later callers see the new code.
            if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 4
                    && NumberUtils.isNumber(cityCode)) {
                currentLocation.setCityCode(cityCode);
            }
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
        }
        return currentLocation;
    }


    private static void saveLocation(LocationInfo locationInfo) {
        ZeusCache.getInstance().saveString("core_location_info", locationInfo.toJsonObject().toJSONString());
    }

    /**
     * Expects two corner points written as x1,y1;x2,y2 and returns the average on each axis:
     * 116,39;118,41 gives {117, 40}. Empty input, a missing second point or an unparsable number
     * yields null.
     */
    static double[] parseMidpoint(String rect) {
        if (!TextUtils.isEmpty(rect)) {
            try {
                String[] points = rect.split(";");
                String[] pointGif0 = points[0].split(",");
                String[] pointGif1 = points[1].split(",");

                double midPointGif0 = (Double.parseDouble(pointGif1[0]) + Double.parseDouble(pointGif0[0])) / 2;
                double midPointGif1 = (Double.parseDouble(pointGif1[1]) + Double.parseDouble(pointGif0[1])) / 2;
                return new double[]{midPointGif0, midPointGif1};
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void refreshLocation() {
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
        if (isNetConnected) {
            //request amap to get location
            requestAmapLocation();
        }
    }

    /**
     * Serialises the location to JSON and passes it through DataEncoder.encode.
     */
    private static void hashLocationInfo(LocationInfo locationInfo) {
        String locationInfoJsonStr = locationInfo.toJsonObject().toJSONString();
        String encodeStr = DataEncoder.encode(locationInfoJsonStr);
        TextUtils.isEmpty(encodeStr);
    }

    private static void requestAmapLocation() {
        String url = SdkConfig.getOutsideBaseUrl("amap", "http://restapi.amap.com") + "/v3/ip?key=YOUR_AMAP_KEY";
        ServerApi.fetchUrl(url, new AmapLocationCallback());
    }

    static void requestQqLocation() {
        String url = SdkConfig.getOutsideBaseUrl("qq_map", "http://apis.map.qq.com") + "/ws/location/v1/ip?key=YOUR_QQ_MAP_KEY";
        ServerApi.requestUrl(url, new QqLocationCallback());
    }

}
