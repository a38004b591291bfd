/*
 * Connects the Zeus user and pay layers to the UC game SDK through one shared instance. initSDK
 * reads the game id and orientation and adds a lifecycle listener: the first activity start runs
 * the UC init, and later starts register the event receiver again after onDestroy removed it.
 * login and pay check the init flags: a login during init is deferred, and a pay before init
 * stores the order and starts init, and the receiver's init callbacks then resume both. Each login
 * or pay result goes to the single stored listener, which is cleared after one use.
 */
package com.zeus.ucsingle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {

    private static final String TAG = UCSDK.class.getName();

    /**
     * Set true only by the init-success callback and false by the init-failure callback; login and
     * pay branch on it.
     */
    private volatile boolean mInit = false;

    /**
     * A single receiver instance is shared across every register and unregister call, so the UC
     * SDK routes all events to these handlers.
     */
    private UCSDKEventReceiver  mSDKEventReceiver = new UCSDKEventReceiver();

    /**
     * Lets onStart know whether onDestroy removed the receiver, so the receiver is not registered
     * twice.
     */
    private boolean mReceiverRegistered = false;

    /**
     * True from just before initSdk until either init callback runs; while it is true, login only
     * records the request.
     */
    public static volatile boolean mIniting = false;

    // -------------------- sdkParams 参数 ---------------------
    private int         mGameId;
    private UCOrientation mOrientation;

    /**
     * Used as the channel name in pay analytics and login user info, and returned by
     * getPayPlatform.
     */
    private static final String PAY_PLATFORM = "uc";

    private static UCSDK     sInstance;
    private static String   mAppName;

    /**
     * Set when login is called during init; each init callback clears it and replays login once.
     */
    private boolean             mNeedContinueLogin;
    /**
     * Stops a second UC login call while one is running; both login callbacks clear it.
     */
    private boolean             mLogining         = false;
    /**
     * Only one pending login listener is kept; a newer non-null listener replaces it, and it is
     * nulled after one result.
     */
    private OnChannelLoginListener  mLoginListener;
    /**
     * Order waiting for init to finish; separate from the receiver's mPayInfo, which holds the
     * order already sent to UC.
     */
    private PayInfo             mPayInfo;
    private OnChannelPayListener mOnPayListener;

    public static UCSDK getInstance() {
        if (sInstance == null) {
            sInstance = new UCSDK();
        }
        return sInstance;
    }

    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    public void initSDK() {
        // 不需要存储权限
        ZeusSDK.getInstance().removePermission("android.permission.WRITE_EXTERNAL_STORAGE");

        // 不需要读取手机状态权限
        ZeusSDK.getInstance().removePermission("android.permission.READ_PHONE_STATE");

        // Init is tied to activity start, so the UC SDK gets an activity from ZeusPlatform rather
        // than running before one exists.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(
                new ActivityLifecycleAdapter() {

                    @Override
                    public void onStart() {
                        // After init, later starts only register the receiver again if onDestroy
                        // removed it.
                        if (!mInit) {
                            initUCSDK();
                        } else if (!mReceiverRegistered) {
                            UCGameSdk.defaultSdk().registerSDKEventReceiver(mSDKEventReceiver);
                            mReceiverRegistered = true;
                        }
                    }

                    @Override
                    public void onDestroy() {
                        // The receiver is unregistered when the activity is destroyed; onStart
                        // registers it again on the next start.
                        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSDKEventReceiver);
                        mReceiverRegistered = false;
                    }
                }
        );

        // initUC reads mGameId and mOrientation, so these must be parsed before any init runs.
        parseSDKParams();
    }

    private void parseSDKParams() {
        mGameId = ParamsUtils.getInt("UC_GAMEID");
        String orn = ParamsUtils.getString("GAME_ORIENTATION");
        // Any other value, null included, gives portrait, because equalsIgnoreCase on the literal
        // returns false for null.
        if ("landscape".equalsIgnoreCase(orn)) {
            mOrientation = UCOrientation.LANDSCAPE;
        } else {
            mOrientation = UCOrientation.PORTRAIT;
        }
    }

    private void initUCSDK() {
        LogUtils.i(TAG, "[uc plugin init] v4.0.2");
        // Cached here for the app_name field of each pay request; it stays null if the package
        // lookup fails.
        mAppName = getApplicationName(ZeusSDK.getInstance().getApplication());

        // Registered before initSdk so the init success or failure callbacks reach the receiver.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(mSDKEventReceiver);
        mReceiverRegistered = true;
        initUC();
    }

    private void initUC() {
        try {

            ParamInfo gpi = new ParamInfo();
            gpi.setGameId(mGameId);
            gpi.setOrientation(mOrientation);

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gpi);

            DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  initing...");
            LogUtils.i(TAG, "[uc sdk init] ");
            // Set before initSdk so a login that arrives while init runs is deferred, not failed.
            mIniting = true;
            UCGameSdk.defaultSdk().initSdk(ZeusPlatform.getInstance().getActivity(), sdkParams);

        } catch (Exception e) {
            // A synchronous failure goes through the same path as the failure event, which clears
            // mIniting, fails a pending pay and replays a deferred login.
            LogUtils.e(TAG, "Exception", e);
            mSDKEventReceiver.onInitFailed();
        }
    }

    public void login(OnChannelLoginListener listener) {
        // While init runs, the request is only recorded; the init callback calls login again with
        // the saved listener.
        if (mIniting) {
            if (listener != null) {
                this.mLoginListener = listener;
            }
            mNeedContinueLogin = true;
            return;
        }

        // Not initialized and not initializing: the caller is failed at once with code 301 and no
        // init is tried.
        if (!mInit) {
            if (listener != null) {
                listener.onLoginFailed(301, "no init uc sdk");
            }
        } else {
            if (listener != null) {
                this.mLoginListener = listener;
            }

            // A repeat call during a running login only swaps the listener, so the result goes to
            // the latest caller.
            if (mLogining) {
                LogUtils.d(TAG, "[logining...] ");
            } else {
                mLogining = true;
                try {
                    UCGameSdk.defaultSdk().login(ZeusPlatform.getInstance().getActivity(), null);
                } catch (AliLackActivityException | AliNotInitException e) {
                    LogUtils.e(TAG,"Exception",e);
                    if (mLoginListener != null) {
                        mLoginListener.onLoginFailed(301, e.getMessage());
                        mLoginListener = null;
                    }
                }

            }
        }
    }

    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
        LogUtils.d(TAG, "[to uc pay] " + payInfo);
        // Before init, the order is stored and init is started again; onInitSucc then calls
        // realPay, while onInitFailed reports 12003 to the listener.
        if (mInit) {
            realPay(payInfo, listener);
        } else {
            this.mPayInfo = payInfo;
            this.mOnPayListener = listener;
            initUC();
        }
    }

    private void realPay(PayInfo payInfo, OnChannelPayListener listener) {
        // A null listener keeps the one stored earlier, such as the one saved by pay before init.
        if (listener != null) {
            mOnPayListener = listener;
        }

        LogUtils.d(TAG, "[start pay] ");
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name",       mAppName); // 应用名称
        sdkParams.put("product_name",   payInfo.getPayParams().getProductName()); // 商品名称
        NumberFormat formatter = new DecimalFormat("0.00"); // 保留两位小数
        String price;
        if (ZeusSDK.getInstance().isTestEnv()) {
            // The test environment always charges the fixed minimum amount, whatever the product
            // price.
            price = "0.01";
        } else {
            // Price is divided by 100 and kept to two places, for example 1234 becomes "12.34" and
            // 5 becomes "0.05".
            price = formatter.format(payInfo.getPayParams().getPrice() / 100F);
        }
        sdkParams.put("order_amount",   price); // 订单金额，单位：元
        sdkParams.put("notify_url",     ZeusSDK.getInstance().getNotifyUrl());
        sdkParams.put("attach_info",    payInfo.getPayParams().getDeveloperPayload()); // 透传的自定义参数
        sdkParams.put("cp_order_id",    payInfo.getZeusOrderId()); // cp订单号

        try {
            // The receiver needs the order to fill the pay result and analytics when UC reports
            // back.
            mSDKEventReceiver.setPayParams(payInfo);

            Activity activity = ZeusPlatform.getInstance().getActivity();
            // With no activity, no pay call is made and the listener stays stored.
            if (activity != null) {
                UCGameSdk.defaultSdk().pay(activity, sdkParams);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "[pay params error] " + e.getMessage());
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        } catch (AliNotInitException e) {
            LogUtils.e(TAG, "[uc sdk not init] " + e.getMessage());
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        } catch (AliLackActivityException e) {
            LogUtils.e(TAG, "[activity is null] " + e.getMessage());
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        }
    }

    /**
     * UC's exit flow runs with the current activity; the exit event handler below then ends the
     * app.
     */
    public void exit() {
        try {
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                UCGameSdk.defaultSdk().exit(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package is not found; the label is cast to String.
     */
    private String getApplicationName(Application context) {

        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG,"NameNotFoundException");
        }
        return applicationName;
    }

    /**
     * Methods marked with Subscribe are called by the UC SDK by event number; they read and change
     * UCSDK's fields through the outer instance.
     */
    private class UCSDKEventReceiver extends SDKEventReceiver {

        /**
         * Order of the last realPay; the pay success and failure callbacks read it.
         */
        private PayInfo mPayInfo;

        void setPayParams(PayInfo payInfo) {
            this.mPayInfo = payInfo;
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            UCSDK.mIniting = false;
            LogUtils.d(TAG, "[uc sdk init success] ");
            mInit = true;
            DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  init success");

            // 继续初始化前挂起的支付
            if (UCSDK.this.mPayInfo != null) {
                // The stored listener is passed along so realPay reuses it, then the pending order
                // is cleared so it is not paid twice.
                realPay(UCSDK.this.mPayInfo, mOnPayListener);
                UCSDK.this.mPayInfo = null;
            }
            // Replays a login that arrived during init, now that mInit is true.
            if (mNeedContinueLogin) {
                mNeedContinueLogin = false;
                login(mLoginListener);
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed() {
            DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  init failed");
            UCSDK.mIniting = false;
            LogUtils.d(TAG, "[uc sdk init failed] ");
            mInit = false;

            // A pay waiting on init cannot continue, so its listener gets 12003.
            if (UCSDK.this.mPayInfo != null) {
                UCSDK.this.mPayInfo = null;
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(12003, "no init uc sdk");
                    mOnPayListener = null;
                }
            }

            if (mNeedContinueLogin) {
                mNeedContinueLogin = false;
                // With mIniting and mInit both false, the replayed login takes the not-initialized
                // branch and fails with 301.
                login(mLoginListener);
            }
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtils.i(TAG, "[login success] ");
            if (mLoginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName(PAY_PLATFORM);
                // UC gives only the session id here, so user id and name are empty and the id goes
                // in the extra info.
                userInfo.setChannelUserId("");
                userInfo.setChannelUserName("");
                userInfo.setChannelExtraInfo(sid);
                mLoginListener.onLoginSuccess(userInfo);
                mLoginListener = null;
            }
            // Cleared even with no listener, so the next login call reaches UC again.
            mLogining = false;
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            LogUtils.e(TAG, "[login failed] " + desc);
            mLogining = false;

            if (mLoginListener != null) {
                // Only this exact message ends with a 301 failure; any other failure calls login
                // again with the same listener, which starts a new UC login because mLogining was
                // just cleared.
                if (desc.equals("当前游戏无法使用登录")) {
                    mLoginListener.onLoginFailed(301, desc);
                    mLoginListener = null;
                } else {
                    login(mLoginListener);
                }
            }
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            // The result field is added to the UC bundle before it is logged.
            data.putString("result", "00");
            LogUtils.i(TAG, "[pay success] " + data);
            if (mOnPayListener != null) {
                ChannelPayResult channelPayResult = new ChannelPayResult();
                channelPayResult.setOrderId(mPayInfo.getPayParams().getOrderId());
                channelPayResult.setZeusOrderId(mPayInfo.getZeusOrderId());
                channelPayResult.setProductId(mPayInfo.getPayParams().getProductId());
                channelPayResult.setProductName(mPayInfo.getPayParams().getProductName());
                channelPayResult.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());
                mOnPayListener.onPaySuccess(channelPayResult);
                mOnPayListener = null;
            }
            // Analytics run even when no listener is waiting.
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_success", mPayInfo, null);
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            LogUtils.e(TAG, "[Pay failed] " + msg);
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, msg);
                mOnPayListener = null;
            }

            // The analytics payload is JSON with code -1 and UC's message; it stays null if
            // building the JSON fails.
            String content = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", -1);
                obj.put("msg", msg);
                content = obj.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", mPayInfo, content);
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            // The desc text is not used; the app exit is posted to the main thread.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.exitApp();
                }
            });
        }
    }
}
