/*
 * Holds one IP-derived location and converts it to and from a flat JSON object with the keys
 * province, city, cityCode, longitude, latitude and rawData. The location callbacks fill it
 * through the package-private setters, and isValid, which asks only for a non-empty city code,
 * decides whether an answer is accepted. parse reads the keys that toJsonObject writes, so the
 * text from toString reads back through parse.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A location found from the device's IP: province, city, city code (adcode) and the point, with
 * the raw answer it came from.
 */
public class LocationInfo {
    private String province;
    private String city;
    private String cityCode;
    private double longitude;
    private double latitude;
    private String rawData;

    /**
     * Reads back what toJsonObject wrote; null when the text is not such an object.
     */
    public static LocationInfo parse(String json) {
        try {
            // Missing coordinates read back as 0 and missing strings as null; text that is not a
            // JSON object either throws or yields null, and both cases end in null.
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            LocationInfo info = new LocationInfo();
            info.province = object.getString("province");
            info.city = object.getString("city");
            info.cityCode = object.getString("cityCode");
            info.longitude = object.getDoubleValue("longitude");
            info.latitude = object.getDoubleValue("latitude");
            info.rawData = object.getString("rawData");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        // Only the city code counts: a location with a city code but no names and no point is
        // still valid.
        return !TextUtils.isEmpty(cityCode);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRawData() {
        return rawData;
    }

    void setRawData(String rawData) {
        this.rawData = rawData;
    }

    void setProvince(String province) {
        this.province = province;
    }

    void setCity(String city) {
        this.city = city;
    }

    /**
     * Longitude comes first; the QQ callback passes lng in that place, and the amap callback
     * passes the first midpoint value.
     */
    void setPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put("province", province);
        object.put("city", city);
        object.put("cityCode", cityCode);
        // A point that was never set is written as 0, and parse cannot tell that apart from a real
        // zero coordinate.
        object.put("longitude", longitude);
        object.put("latitude", latitude);
        object.put("rawData", rawData);
        return object;
    }

    @Override
    public String toString() {
        return toJsonObject().toJSONString();
    }
}
