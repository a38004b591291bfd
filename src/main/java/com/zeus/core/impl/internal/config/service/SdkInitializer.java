/*
 * Turns two objects of the SDK settings into lookup maps: "services" becomes a map from key to
 * class name, and "serviceLists" becomes a map from key to a list of class names, both in the
 * order the settings list them. initialize builds new maps and swaps them in at the end, so a
 * reader never sees one half-filled. The getters hand out read-only views of whichever maps are
 * current. Before initialize runs, or when those objects are absent, both maps are empty.
 */
package com.zeus.core.impl.internal.config.service;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the services from the settings: "services" maps a key to one class name
 * (user_service, pay_service, net_request_service), "serviceLists" maps a key to a list of class
 * names (analytics_service). ServiceManager creates them.
 */
public final class SdkInitializer {
    private static final String TAG = "com.zeus.core.impl.internal.config.service.SdkInitializer";
    private static Map<String, String> serviceConfigMap = new LinkedHashMap<>();
    private static Map<String, List<String>> serviceListConfig = new LinkedHashMap<>();

    private SdkInitializer() {
    }

    public static void initialize(Application application) {
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject services = SdkConfig.getObject("services");
        if (services != null) {
            for (String key : services.keySet()) {
                map.put(key, services.getString(key));
            }
        }
        Map<String, List<String>> lists = new LinkedHashMap<>();
        JSONObject serviceLists = SdkConfig.getObject("serviceLists");
        if (serviceLists != null) {
            for (String key : serviceLists.keySet()) {
                JSONArray array = serviceLists.getJSONArray(key);
                List<String> names = new ArrayList<>();
                // A key whose value is null still gets an entry, holding an empty list, because
                // the null check sits in the loop condition.
                for (int i = 0; array != null && i < array.size(); i++) {
                    names.add(array.getString(i));
                }
                lists.put(key, names);
            }
        }
        // Both fields are assigned only after every entry has been read, so an earlier set of maps
        // stays in place until the new ones are complete.
        serviceConfigMap = map;
        serviceListConfig = lists;
        LogUtils.d(TAG, "[initialize] " + map + " " + lists);
    }

    public static Map<String, String> getServiceConfigMap() {
        // The view wraps the map that is current at call time; a later initialize replaces the
        // field, so a view already handed out keeps showing the old map.
        return Collections.unmodifiableMap(serviceConfigMap);
    }

    public static Map<String, List<String>> getServiceListConfig() {
        return Collections.unmodifiableMap(serviceListConfig);
    }
}
