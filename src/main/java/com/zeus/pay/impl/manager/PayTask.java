/*
 * Validates a pay request and, if it passes, converts the price to fen, checks the pay limit, maps
 * the product id and starts PayFlow. The checks run in a fixed order; the first one that fails
 * reports 12004 with a message naming the field, and no later check runs. A missing pay service or
 * a refused pay limit reports 12003 and is also sent to ComponentManager.reportError. It reads
 * payService and productIds from the PayManager and changes the PayParams it was given. A null
 * listener means no failure is delivered, apart from those reports.
 */
package com.zeus.pay.impl.manager;

import android.text.TextUtils;

import com.zeus.core.impl.crash.ComponentManager;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.ProductIdInfo;
import com.zeus.pay.order.PayFlow;

class PayTask implements Runnable {

    final PayManager host;
    final PayParams params;
    final OnPayListener callback;

    PayTask(PayManager manager, PayParams payParams, OnPayListener listener) {
        this.host = manager;
        this.params = payParams;
        this.callback = listener;
    }

    @Override
    public void run() {
        if (null != params) {
            LogUtils.d(PayManager.TAG, "[pay] " + params);
            // productId must be non-empty and contain digits only: "0012" passes, while "12a" or
            // "-5" fail.
            if (TextUtils.isEmpty(params.getProductId())) { // productId为空判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productId不可为空.");
                }
            } else if (!params.getProductId().matches("[0-9]+")) { // productId为数字判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productId非纯数字.");
                }
            } else if (TextUtils.isEmpty(params.getProductName())) { // productName为空判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productName不可为空.");
                }
            } else if (params.getProductName().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                // productName包含特殊字符判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productName包含特殊字符.");
                }
            } else if (TextUtils.isEmpty(params.getProductDesc())) { // productDesc为空判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productDesc不可为空.");
                }
            } else if (params.getProductDesc().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                // productDesc包含特殊字符判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，productDesc包含特殊字符.");
                }
            } else if (params.getPrice() <= 0) { // price大于0判断
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，price必须大于0.");
                }
            } else if (!TextUtils.isEmpty(params.getOrderId()) && !params.getOrderId().matches("[0-9a-zA-Z_]+")) {
                // orderId只能包含数字、字母和下划线
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，orderId只可以包含数字、字母和下划线.");
                }
            } else if (!TextUtils.isEmpty(params.getOrderId()) && params.getOrderId().length() > 30) {
                // orderId长度不能超过30个字符
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，orderId长度不能超过30个字符.");
                }
            } else if (!TextUtils.isEmpty(params.getDeveloperPayload()) && params.getDeveloperPayload().length() > 64) {
                // developerPayload长度不能超过64个字符
                if (null != callback) {
                    callback.onPayFailed(12004, "支付参数错误，developerPayload长度不能超过64个字符.");
                }
            } else {
                // A null unit is treated as yuan.
                PayParams.UNIT unit = params.getUnit();
                if (null == unit) {
                    unit = PayParams.UNIT.RMB_YUAN;
                }
                int price = params.getPrice();
                // A yuan price is rewritten in fen on the caller's PayParams. Example: 6 yuan
                // becomes 600 fen, and checkPayLimit then receives 600 / 100.0F = 6.0. A price
                // already in fen is left as it is.
                if (unit == PayParams.UNIT.RMB_YUAN) {
                    // 单位为元，将其转换为分
                    params.setUnit(PayParams.UNIT.RMB_FEN);
                    params.setPrice(price * 100);
                }
                // checkPayLimit receives the amount as a float in yuan. A false result refuses the
                // payment with 12003.
                if (IndulgenceManager.checkPayLimit(params.getPrice() / 100.0F)) {
                    if (host.payService != null) {
                        // 获取SDK对于productId
                        if (null != host.productIds) {
                            //遍历，修改productId
                            for (ProductIdInfo info : host.productIds) {
                                String zeusProductId = info.getProductId();
                                String sdkProductId = info.getSdkProductId();
                                // Entries with an empty id on either side are skipped. The first
                                // entry whose productId equals the request's replaces it with the
                                // SDK id and ends the loop. Example: an entry mapping 101 to A101
                                // turns productId 101 into A101. If productIds was never loaded or
                                // has no match, the id is sent unchanged.
                                if (!TextUtils.isEmpty(zeusProductId) && !TextUtils.isEmpty(sdkProductId)) {
                                    if (zeusProductId.equals(params.getProductId())) {
                                        params.setProductId(sdkProductId);
                                        break;
                                    }
                                }
                            }
                        }
                        // Order id, server order and order cache come before the channel pay.
                        PayFlow.startPay(host.payService, params, callback);
                    } else {
                        if (null != callback) {
                            callback.onPayFailed(12003, "Not found pay service.");
                        }
                        // Reported to ComponentManager even when no listener is set.
                        ComponentManager.reportError("zeus pay failed:PayParams=[" + params + "],Not found pay service");
                    }
                } else {
                    if (null != callback) {
                        callback.onPayFailed(12003, "未成年人支付限制.");
                    }
                    ComponentManager.reportError("zeus pay failed:PayParams=[" + params + "],未成年人支付限制");
                }
            }
        } else {
            // A null PayParams fails with 12004 and is not reported to ComponentManager.
            if (null != callback) {
                callback.onPayFailed(12004, "payParams is null.");
            }
        }
    }
}
