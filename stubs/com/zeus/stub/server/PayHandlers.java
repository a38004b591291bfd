/*
 * Part of the server stand-in: the pay requests (payment_order, check_pay_result,
 * upload_pay_order_info, zeus_load_product_id_info). Billing cannot be had: every order it takes
 * stays unpaid unless a test's own call to setPaid marks it paid, and it maps no product id
 * unless a test's own call to setProductId adds one.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayHandlers {
    /** Orders by Zeus order id, as the client posted them, plus "paid". */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** Product id maps by sdkName. */
    private static final Map<String, JSONArray> PRODUCT_IDS = new ConcurrentHashMap<>();

    private PayHandlers() {
    }

    static void register() {
        StubServer.register("payment_order", request -> {
            if (isEmpty(request.headers.get("token"))) {
                return StubServer.successEnvelope(false, "token is invalid", null);
            }
            JSONObject order = request.json();
            String orderId = order.getString("orderID");
            if (isEmpty(orderId) || isEmpty(order.getString("sign")) || order.getIntValue("money") <= 0) {
                return StubServer.successEnvelope(false, "order is invalid", null);
            }
            order.put("paid", false);
            ORDERS.put(orderId, order);
            return StubServer.successEnvelope(true, "ok", order.getString("extension"));
        });
        StubServer.register("check_pay_result", request -> {
            JSONObject order = ORDERS.get(String.valueOf(request.query.get("orderId")));
            if (order == null) {
                return StubServer.successEnvelope(false, "order not found", null);
            }
            return order.getBooleanValue("paid") ? StubServer.successEnvelope(true, "paid", null) : StubServer.successEnvelope(false, "unpaid", null);
        });
        StubServer.register("upload_pay_order_info", request -> {
            if (isEmpty(request.body)) {
                return StubServer.codeEnvelope(0, "body is empty", null);
            }
            return StubServer.codeEnvelope(1, "ok", null);
        });
        StubServer.register("zeus_load_product_id_info", request -> {
            if (isEmpty(request.query.get("appKey")) || isEmpty(request.query.get("sdkName"))) {
                return StubServer.codeEnvelope(0, "appKey or sdkName is empty", null);
            }
            JSONArray ids = PRODUCT_IDS.get(request.query.get("sdkName"));
            return StubServer.codeEnvelope(1, "ok", ids == null ? new JSONArray() : ids);
        });
    }

    /** A test's own call: the order with this Zeus order id is now paid. */
    public static boolean setPaid(String zeusOrderId) {
        JSONObject order = ORDERS.get(zeusOrderId);
        if (order != null) {
            order.put("paid", true);
        }
        return order != null;
    }

    /** A test's own call: maps a product id for the pay platform sdkName. */
    public static void setProductId(String sdkName, String productId, String sdkProductId) {
        JSONObject info = new JSONObject();
        info.put("productId", productId);
        info.put("sdkProductId", sdkProductId);
        PRODUCT_IDS.computeIfAbsent(sdkName, k -> new JSONArray()).add(info);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
