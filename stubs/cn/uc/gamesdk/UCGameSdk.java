/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had).
 * It answers on the main thread by calling the registered receivers' @Subscribe(event = N)
 * methods: 1 init done / 2 init failed (no game id), 4 login done with a session id made from
 * the game id and the device, 7 paid / 8 not paid, 15 exit confirmed. A pay is never paid unless
 * a test calls approveNextPay() first.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final UCGameSdk SDK = new UCGameSdk();
    private static volatile boolean sApproveNextPay;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int gameId;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** A test's own call: the next pay is answered as paid (event 7). */
    public static void approveNextPay() {
        sApproveNextPay = true;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params == null ? null : params.get("gameParams");
        int id = gameParams instanceof ParamInfo ? ((ParamInfo) gameParams).getGameId() : 0;
        if (activity == null || id <= 0) {
            gameId = 0;
            send(2);
        } else {
            gameId = id;
            send(1);
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sid = "uc" + gameId + "_" + Integer.toHexString((activity.getPackageName() + "|" + device).hashCode());
        send(4, sid);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        String orderId = params == null ? null : (String) params.get("cp_order_id");
        String amount = params == null ? null : (String) params.get("order_amount");
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            throw new IllegalArgumentException("cp_order_id and a positive order_amount are required");
        }
        if (sApproveNextPay) {
            sApproveNextPay = false;
            Bundle data = new Bundle();
            data.putString("cp_order_id", orderId);
            data.putString("order_amount", amount);
            data.putString("trade_id", "uc" + gameId + "-" + orderId);
            send(7, data);
        } else {
            send(8, "order " + orderId + " not paid");
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15, "exit confirmed");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (gameId <= 0) {
            throw new AliNotInitException("sdk not initialised");
        }
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
    }

    private void send(final int event, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Method m : c.getDeclaredMethods()) {
                            Subscribe s = m.getAnnotation(Subscribe.class);
                            if (s != null && s.event() == event) {
                                try {
                                    m.setAccessible(true);
                                    m.invoke(receiver, args);
                                } catch (Exception e) {
                                    throw new RuntimeException("event " + event, e);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
