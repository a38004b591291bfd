/*
 * Part of the server stand-in: the core requests. load_zeus_entry answers the remote switches
 * (envelope C, data = {switch: value}) from the data file zeus_switches.json beside this file
 * (system property "stub.switches" names another); a test changes a switch with setSwitch.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class CoreBaseHandlers {
    private static final String SWITCHES_FILE = "stubs/com/zeus/stub/server/zeus_switches.json";
    private static JSONObject switches;

    private CoreBaseHandlers() {
    }

    static void register() {
        StubServer.register("load_zeus_entry", request -> {
            String appKey = request.query.get("appKey");
            if (appKey == null || appKey.isEmpty()) {
                return StubServer.codeEnvelope(0, "appKey is missing", null);
            }
            return StubServer.codeEnvelope(1, "success", switches());
        });
    }

    /** Sets one switch for the answers that follow (value null removes it). */
    public static synchronized void setSwitch(String key, Object value) {
        if (value == null) {
            switches().remove(key);
        } else {
            switches().put(key, value);
        }
    }

    private static synchronized JSONObject switches() {
        if (switches == null) {
            try {
                String path = System.getProperty("stub.switches", SWITCHES_FILE);
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                switches = JSON.parseObject(text, Feature.OrderedField);
            } catch (Exception e) {
                throw new IllegalStateException("switch file not read", e);
            }
        }
        return switches;
    }
}
