/*
 * Static entry point for cash withdrawals, order lookups and withdrawal history. cashOut checks a
 * CashOutInfo field by field, then checks the network, a 10-second throttle and the
 * requestInFlight flag. Each failed check stops with a listener code. If all pass, it builds a
 * signed JSON body and posts a CashOutRequestTask that does the actual send. A per-day request
 * counter kept in ZeusCache is shared with that task, and query results are always delivered to
 * listeners on the main thread. init and release only pass through to CashOutStorage.
 */
package com.zeus.cash.impl.cashout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.OnCashOutStateListener;
import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.OnQueryCashOutOrderListener;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.cash.api.entity.CashOutOrderInfo;
import com.zeus.cash.impl.cashout.storage.CashOutStorage;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.util.Md5Utils;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutManager {
    static final String TAG = "com.zeus.cash.impl.a.t";

    /**
     * Zero until the first accepted call, so the throttle check is skipped before any request has
     * been sent.
     */
    private static long lastCashOutTime;
    /**
     * Set to true by CashOutRequestTask just before the server call; while true, cashOut rejects
     * new requests with 13004.
     */
    static boolean requestInFlight;
    static List<CashOutOrderInfo> cashOutHistory;
    /**
     * Copy-on-write, so listeners can be added while another thread iterates the list without a
     * ConcurrentModificationException.
     */
    static final List<OnCashOutStateListener> stateListeners = new CopyOnWriteArrayList<>();

    public static void addOnCashOutStateListener(OnCashOutStateListener listener) {
        // Null and already registered listeners are ignored, so each listener is stored at most
        // once.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Returns silently when activity is null; the dialog is built and shown through
     * runOnMainThread because Android dialogs must be created on the UI thread.
     */
    public static void showCashOutUI(final Activity activity, final int status, final List<CashOutItemInfo> items) {
        LogUtils.d(TAG, "[show cash out ui] status=" + status + ",items=" + items);
        if (activity == null) {
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new CashOutDialog(activity, items).show();
            }
        });
    }

    public static void setTodayCashOutCount(int count) {
        // The key embeds today's date, so each day reads and writes its own counter and a new day
        // starts from whatever the cache returns for a missing key.
        String cacheKey = "core_cash_out_times_cache_" + DateUtils.getDateOfYearMonthDay(System.currentTimeMillis());
        ZeusCache.getInstance().saveInt(cacheKey, count);
    }

    public static int getTodayCashOutCount() {
        String cacheKey = "core_cash_out_times_cache_" + DateUtils.getDateOfYearMonthDay(System.currentTimeMillis());
        return ZeusCache.getInstance().getInt(cacheKey);
    }

    public static void init(Context context) {
        CashOutStorage.init(context);
    }

    public static void cashOut(CashOutInfo cashOutInfo, OnCashOutListener listener) {
        if (cashOutInfo == null) {
            if (listener != null) {
                listener.onFailed(13001, "提现信息不能为空", cashOutInfo);
            }
            return;
        }
        String payAccount = cashOutInfo.getAccount();
        // The account may hold only ASCII letters, digits, underscore, @, dot and hyphen; an empty
        // or null account fails before the pattern is tried.
        if (TextUtils.isEmpty(payAccount)
                || !Pattern.compile("[0-9a-zA-Z_\\@\\.\\-]+").matcher(payAccount).matches()) {
            if (listener != null) {
                listener.onFailed(13001, "提现账号错误", cashOutInfo);
            }
            return;
        }
        String payUser = cashOutInfo.getRealName();
        // The real name must consist only of CJK ideograph characters from the listed Unicode
        // blocks plus the middle dot; Latin letters or spaces fail with 13001.
        if (TextUtils.isEmpty(payUser)
                || !Pattern.compile("[\\u4E00-\\u9FFF\\u3400-\\u4DBF\\uF900-\\uFAFF\\\u00b7]+").matcher(payUser).matches()) {
            if (listener != null) {
                listener.onFailed(13001, "账号真实姓名错误", cashOutInfo);
            }
            return;
        }
        String bizNo = cashOutInfo.getOrderId();
        if (TextUtils.isEmpty(bizNo) || !bizNo.matches("[0-9a-zA-Z_]+")) {
            if (listener != null) {
                listener.onFailed(13002, "提现订单id错误", cashOutInfo);
            }
            return;
        }
        int cash = cashOutInfo.getCash();
        // Amounts below 10 fail with 13003; for example, 9 is rejected and 10 passes.
        if (cash < 10) {
            if (listener != null) {
                listener.onFailed(13003, "提现金额错误", cashOutInfo);
            }
            return;
        }
        String remarks = cashOutInfo.getReason();
        if (TextUtils.isEmpty(remarks)) {
            if (listener != null) {
                listener.onFailed(13001, "提现理由错误", cashOutInfo);
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            if (listener != null) {
                listener.onFailed(-4, "网络异常", cashOutInfo);
            }
            return;
        }
        // reject calls made within 10 seconds of the previous one
        if (lastCashOutTime > 0 && System.currentTimeMillis() - lastCashOutTime <= 10000) {
            if (listener != null) {
                listener.onFailed(13004, "提现调用太频繁，请稍后重试...", cashOutInfo);
            }
            return;
        }
        if (requestInFlight) {
            if (listener != null) {
                listener.onFailed(13004, "正在发起提现请求，请稍后重试...", cashOutInfo);
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("payeeAccount", payAccount);
            json.put("payeeName", payUser);
            json.put("type", 1);
            json.put("amount", cash);
            json.put("title", AppUtils.getAppName(ZeusSDK.getInstance().getContext()) + "-红包提现");
            json.put("desc", remarks);
            String imei = DeviceUtils.getIMEI(ZeusSDK.getInstance().getContext());
            json.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
            json.put("androidId", DeviceUtils.getAndroidId(ZeusSDK.getInstance().getContext()));
            json.put("cpBizNo", bizNo);
            json.put("appKey", ZeusSDK.getInstance().getAppKey());
            json.put("channel", ZeusSDK.getInstance().getChannelName());
            // signature over the order id and the lower-cased app signature
            json.put("sign", Md5Utils.md5(bizNo + AppUtils.getSign(ZeusSDK.getInstance().getContext()).toLowerCase()).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestJson = json.toString();
        LogUtils.d(TAG, "[cash out req info] " + requestJson);
        // The timestamp is recorded before the task runs, so the 10-second window starts even if
        // the task later refuses the request for the daily limit or a date mismatch.
        lastCashOutTime = System.currentTimeMillis();
        ZeusSDK.getInstance().post(new CashOutRequestTask(listener, cashOutInfo, requestJson));
    }

    public static void queryCashOutOrder(String orderId, OnQueryCashOutOrderListener listener) {
        // Ids must be non-empty and contain only letters, digits and underscore, the same rule
        // cashOut applies to the order id.
        if (TextUtils.isEmpty(orderId) || !orderId.matches("[0-9a-zA-Z_]+")) {
            ZeusSDK.getInstance().runOnMainThread(new NotifyInvalidOrderIdTask(listener, orderId));
        } else {
            if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
                ZeusSDK.getInstance().runOnMainThread(new NotifyOfflineOrderTask(listener, orderId));
            } else {
                ServerApi.queryCashOutOrder(orderId, new OrderResponseCallback(listener, orderId));
            }
        }
    }

    /**
     * Wraps the caller's listener in a HistoryRequestCallback before handing it to ServerApi.
     */
    static void fetchCashOutHistory(OnQueryCashOutHistoryListener listener) {
        ServerApi.loadCashOutHistory(new HistoryRequestCallback(listener));
    }

    public static void queryCashOutHistory(OnQueryCashOutHistoryListener listener) {
        // A non-empty cached list is returned without checking the network; a null or empty list
        // leads to a server fetch, or to the offline notice when there is no network.
        if (cashOutHistory != null && cashOutHistory.size() > 0) {
            ZeusSDK.getInstance().runOnMainThread(new NotifyCachedHistoryTask(listener));
        } else {
            if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
                ZeusSDK.getInstance().runOnMainThread(new NotifyOfflineHistoryTask(listener));
            } else {
                fetchCashOutHistory(new HistoryResponseCallback(listener));
            }
        }
    }

    public static void release() {
        CashOutStorage.release();
    }
}
