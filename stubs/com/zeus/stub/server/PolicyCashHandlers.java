/*
 * Part of the server stand-in: cash-out (zeus_cash_out, zeus_cash_out_order_query,
 * zeus_cash_out_history), CD keys (use_redeem_code) and accounts (zeus_account_register,
 * zeus_account_login). Cash-outs are recorded per app key and channel and listed in the history;
 * a redeem code that a test issued (issueRedeemCode) gives its product once; accounts register
 * with a name and the password hash the client sends, and log in with the same.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PolicyCashHandlers {
    /** Cash-out orders by "appKey/channel", oldest first. */
    private static final Map<String, List<JSONObject>> CASH_OUTS = new ConcurrentHashMap<>();
    /** The redeem codes issued (by a test's own call), and the product each gives. */
    private static final Map<String, String> REDEEM_CODES = new ConcurrentHashMap<>();
    private static final Set<String> USED_CODES = ConcurrentHashMap.newKeySet();
    /** Accounts by "appKey/account". */
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER_ID = new AtomicLong(500001);

    private PolicyCashHandlers() {
    }

    /** Issues a redeem code that gives this product once; none is known until a test issues it. */
    public static void issueRedeemCode(String code, String productId) {
        REDEEM_CODES.put(code, productId);
    }

    static void register() {
        StubServer.register("zeus_cash_out", request -> {
            JSONObject order = request.json();
            String bizNo = order.getString("cpBizNo");
            if (isEmpty(order.getString("appKey")) || isEmpty(order.getString("payeeAccount"))
                    || isEmpty(order.getString("payeeName")) || isEmpty(bizNo)
                    || isEmpty(order.getString("sign")) || order.getIntValue("amount") <= 0) {
                return StubServer.codeEnvelope(0, "cash out info is invalid", null);
            }
            List<JSONObject> orders = CASH_OUTS.computeIfAbsent(key(order.getString("appKey"), order.getString("channel")),
                    k -> new CopyOnWriteArrayList<>());
            if (find(orders, bizNo) != null) {
                return StubServer.codeEnvelope(0, "cpBizNo already used", null);
            }
            JSONObject record = new JSONObject(true);
            record.put("cpBizNo", bizNo);
            record.put("payeeAccount", order.getString("payeeAccount"));
            record.put("payeeName", order.getString("payeeName"));
            record.put("amount", order.getIntValue("amount"));
            record.put("desc", order.getString("desc"));
            record.put("status", 1);
            record.put("createTime", System.currentTimeMillis());
            orders.add(record);
            return StubServer.codeEnvelope(1, "ok", bizNo);
        });
        StubServer.register("zeus_cash_out_order_query", request -> {
            List<JSONObject> orders = CASH_OUTS.get(key(request.query.get("appKey"), request.query.get("channel")));
            JSONObject order = orders == null ? null : find(orders, request.query.get("cpBizNo"));
            return order == null ? StubServer.codeEnvelope(0, "order not found", null) : StubServer.codeEnvelope(1, "ok", order);
        });
        StubServer.register("zeus_cash_out_history", request -> {
            if (isEmpty(request.query.get("appKey"))) {
                return StubServer.codeEnvelope(0, "appKey is empty", null);
            }
            List<JSONObject> orders = CASH_OUTS.get(key(request.query.get("appKey"), request.query.get("channel")));
            JSONArray history = new JSONArray();
            if (orders != null) {
                history.addAll(orders);
            }
            return StubServer.codeEnvelope(1, "ok", history);
        });
        StubServer.register("use_redeem_code", request -> {
            String code = request.query.get("code");
            String productId = code == null ? null : REDEEM_CODES.get(code);
            if (productId == null) {
                return StubServer.successEnvelope(false, "", null);
            }
            if (!USED_CODES.add(code)) {
                return StubServer.successEnvelope(false, "", null);
            }
            return StubServer.successEnvelope(true, productId, null);
        });
        StubServer.register("zeus_account_register", request -> {
            JSONObject body = request.json();
            String account = body.getString("account");
            if (isEmpty(body.getString("appKey")) || isEmpty(account) || isEmpty(body.getString("password"))) {
                return StubServer.codeEnvelope(0, "account or password is empty", null);
            }
            JSONObject user = new JSONObject(true);
            user.put("userId", String.valueOf(NEXT_USER_ID.getAndIncrement()));
            user.put("account", account);
            user.put("password", body.getString("password"));
            if (ACCOUNTS.putIfAbsent(key(body.getString("appKey"), account), user) != null) {
                return StubServer.codeEnvelope(0, "账号已存在", null);
            }
            return StubServer.codeEnvelope(1, "ok", signedIn(user));
        });
        StubServer.register("zeus_account_login", request -> {
            JSONObject body = request.json();
            JSONObject user = ACCOUNTS.get(key(body.getString("appKey"), body.getString("account")));
            if (user == null || !user.getString("password").equals(body.getString("password"))) {
                return StubServer.codeEnvelope(0, "账号或密码错误", null);
            }
            return StubServer.codeEnvelope(1, "ok", signedIn(user));
        });
    }

    private static JSONObject signedIn(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("userId", user.getString("userId"));
        data.put("account", user.getString("account"));
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        return data;
    }

    private static JSONObject find(List<JSONObject> orders, String bizNo) {
        for (JSONObject order : orders) {
            if (order.getString("cpBizNo").equals(bizNo)) {
                return order;
            }
        }
        return null;
    }

    private static String key(String a, String b) {
        return a + "/" + b;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
