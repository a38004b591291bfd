/*
 * Part of the server stand-in: real-name certification (zeus_real_name_certification_verify,
 * _query, _report). A verify passes for a name and an 18-digit id number whose check digit is
 * right and whose birth date exists; the player's pi is derived from the id number and kept with
 * the birth date under the request's ai, which a query then answers. Reports are
 * answered when they carry si, bt and ct.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RealNameHandlers {
    /** Certified players by "appKey/ai": pi and birthday. */
    private static final Map<String, JSONObject> CERTIFIED = new ConcurrentHashMap<>();

    private RealNameHandlers() {
    }

    static void register() {
        StubServer.register("zeus_real_name_certification_verify", request -> {
            JSONObject body = request.json();
            String ai = body.getString("ai");
            String idNum = body.getString("idNum");
            if (isEmpty(ai) || isEmpty(body.getString("name"))) {
                return StubServer.codeEnvelope(0, "ai or name is empty", null);
            }
            String birthday = birthday(idNum);
            if (birthday == null) {
                return StubServer.codeEnvelope(35007, "身份信息校验不通过", null);
            }
            JSONObject player = new JSONObject(true);
            player.put("pi", UUID.nameUUIDFromBytes(idNum.toUpperCase().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", ""));
            player.put("birthday", birthday);
            CERTIFIED.put(body.getString("appKey") + "/" + ai, player);
            return StubServer.codeEnvelope(1, "ok", player.getString("pi"));
        });
        StubServer.register("zeus_real_name_certification_query", request -> {
            JSONObject player = CERTIFIED.get(request.query.get("appKey") + "/" + request.query.get("ai"));
            return player == null ? StubServer.codeEnvelope(0, "not certified", null) : StubServer.codeEnvelope(1, "ok", player);
        });
        StubServer.register("zeus_real_name_certification_report", request -> {
            JSONObject body = request.json();
            if (isEmpty(body.getString("si")) || !body.containsKey("bt") || !body.containsKey("ct")) {
                return StubServer.codeEnvelope(0, "report is incomplete", null);
            }
            return StubServer.codeEnvelope(1, "ok", null);
        });
    }

    /** The birth date yyyyMMdd of a valid 18-digit id number, else null. */
    static String birthday(String idNum) {
        if (idNum == null || !idNum.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNum.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNum.charAt(17))) {
            return null;
        }
        String birthday = idNum.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return date.after(new Date()) ? null : birthday;
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
