/*
 * Part of the server stand-in: the log service the analytics sender posts to (request code
 * "aliyun_log", body {"logStore":..,"logs":[{..},..]}). It keeps every log it gets, prints one
 * line per log so a run shows it, and answers success.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalyticsHandlers {
    private static final List<JSONObject> LOGS = Collections.synchronizedList(new ArrayList<JSONObject>());

    private AnalyticsHandlers() {
    }

    static void register() {
        StubServer.register("aliyun_log", request -> {
            JSONObject body = request.json();
            String logStore = body.getString("logStore");
            JSONArray logs = body.getJSONArray("logs");
            if (logStore == null || logs == null) {
                return StubServer.successEnvelope(false, "logStore and logs are required", null);
            }
            for (int i = 0; i < logs.size(); i++) {
                JSONObject log = logs.getJSONObject(i);
                log.put("logStore", logStore);
                LOGS.add(log);
                System.out.println("log stand-in " + logStore + " " + log.getString("category") + " "
                        + log.getString("event_name") + " " + log.getString("level_id") + " " + log.getString("event_times"));
            }
            return StubServer.successEnvelope(true, "ok", logs.size());
        });
    }

    /** The logs kept so far with this event name, oldest first (each with its "logStore"). */
    public static List<JSONObject> logs(String eventName) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (LOGS) {
            for (JSONObject log : LOGS) {
                if (eventName.equals(log.getString("event_name"))) {
                    list.add(log);
                }
            }
        }
        return list;
    }
}
