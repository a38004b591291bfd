/*
 * Central gate for privacy policy consent. Consent is one boolean in ZeusCache, read by
 * isPrivacyAgreed and written by setPrivacyAgreed, which notifies ServiceManager only when it
 * first turns to agreed. checkPrivacyPolicy and showPrivacyPolicyDelayed post delayed tasks to the
 * main thread that launch ZeusDialogActivity. showPrivacyDialog builds the consent dialog and sets
 * dialogShowing. PrivacyPolicyDialogCallback later clears that flag and reports the outcome to the
 * static listener and endCallback kept here. The other show methods open one page in a details
 * dialog.
 */
package com.zeus.policy.impl.privacy;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.manager.PayManager;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.impl.privacy2.PrivacyPolicyDialog;
import com.zeus.policy.impl.privacy2.PrivacyPolicyDetailsDialog;

/**
 * 隐私政策
 */
public class PrivacyPolicy {

    private static final String TAG = "com.zeus.policy.impl.a.e";
    /**
     * Set through setSpecialChannel; on its own it is not enough, because isSpecialChannel also
     * checks the pay platform.
     */
    private static boolean specialChannel = false;
    /**
     * Holds the last non-null listener given to checkPrivacyPolicy, kept across calls;
     * PrivacyPolicyDialogCallback tells it the dialog outcome.
     */
    static OnPrivacyPolicyListener listener = null;
    //标志位隐私政策是否在显示
    static boolean dialogShowing = false;
    //隐私政策结束时回调
    static PrivacyPolicyEndCallback endCallback = null;

    /**
     * 隐私政策结束回调
     */
    public interface PrivacyPolicyEndCallback {

        /**
         * 隐私政策结束
         */
        void OnPrivacyPolicyEnd();
    }

    /**
     * 显示儿童隐私政策
     *
     * @param activity 上下文
     */
    public static void showChildPrivacyPolicy(Activity activity) {
        showWebDetails(activity, ZeusSDK.getInstance().getChildPrivacyPolicyUrl());
    }

    /**
     * 检查隐私政策
     *
     * @param activity 游戏主Activity
     */
    public static void checkPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        //没同意过隐私政策并且可以弹出
        if (!isPrivacyAgreed()) {
            // canShowPrivacyPolicy may itself save consent as agreed when configured not to show,
            // and the isPrivacyAgreed checks further down then see that.
            if (canShowPrivacyPolicy()) {
                if (activity != null) {
                    if (listener != null) {
                        // The parameter shadows the static field, and only a non-null one replaces
                        // what an earlier call stored, so the dialog result goes to the latest
                        // listener given.
                        PrivacyPolicy.listener = listener;
                    }
                    // While a dialog is up, no second one is scheduled, yet the listener stored
                    // above still receives that dialog's result.
                    if (dialogShowing) {
                        return;
                    }
                    //弹出隐私政策显示框
                    ZeusSDK.getInstance().runOnMainThread(new PrivacyDialogTask(activity), 1000);
                    // The listener is not called now; it hears the answer only through
                    // PrivacyPolicyDialogCallback once the user agrees or refuses.
                    return;
                }
                //未同意则回调拒绝
                if (!isPrivacyAgreed()) {
                    // With no activity to launch from, the stored consent is reported straight
                    // away instead of showing anything.
                    if (listener == null) {
                        return;
                    }
                    listener.onRefuse();
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onAccept();
                return;
            }
            //不能弹出时，根据是否同意回调
            if (!isPrivacyAgreed()) {
                // Example: storage key privacy_policy_show set to false makes canShowPrivacyPolicy
                // save agreed as true and return false, so this check now reads true and onAccept
                // is called.
                if (listener == null) {
                    return;
                }
                listener.onRefuse();
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onAccept();
            return;
        }
        //已经同意
        if (listener == null) {
            return;
        }
        listener.onAccept();
    }

    /**
     * 延迟显示隐私政策
     *
     * @param activity      上下文
     * @param endCallback   隐私政策结束回调
     */
    public static void showPrivacyPolicyDelayed(Activity activity, PrivacyPolicyEndCallback endCallback) {
        // PrivacyPolicyEndTask runs 3000 ms later on the main thread and only then decides whether
        // to end at once or launch the dialog.
        ZeusSDK.getInstance().runOnMainThread(new PrivacyPolicyEndTask(endCallback, activity), 3000);
    }

    /**
     * 显示网页详情
     *
     * @param activity 上下文
     * @param url      URL
     */
    private static void showWebDetails(Activity activity, String url) {
        // A null activity ends silently; an empty URL and a missing network both get the same
        // toast and no dialog.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sized for the activity's current orientation.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Each call builds a fresh details dialog, sized for the orientation read just above.
        PrivacyPolicyDetailsDialog webDialog = new PrivacyPolicyDetailsDialog(activity, landscape);
        webDialog.showUrl(url).show();
    }

    /**
     * 显示儿童用户协议
     *
     * @param activity 上下文
     */
    public static void showChildUserProtocol(Activity activity) {
        showWebDetails(activity, ZeusSDK.getInstance().getChildUserProtocolUrl());
    }

    /**
     * 显示隐私政策
     *
     * @param activity 上下文
     * @param endCallback 隐私政策结束回调
     */
    public static void showPrivacyDialog(Activity activity, PrivacyPolicyEndCallback endCallback) {
        AnalyticsManager.getInstance().trackNamedEvent("show_privacy_policy");
        // The info carries all four page URLs, the company name and the online-game flag from the
        // SDK settings into the dialog.
        PrivacyPolicyInfo info = new PrivacyPolicyInfo();
        info.setUserProtocolUrl(ZeusSDK.getInstance().getUserProtocolUrl());
        info.setPrivacyPolicyUrl(ZeusSDK.getInstance().getPrivacyPolicyUrl());
        info.setChildUserProtocolUrl(ZeusSDK.getInstance().getChildUserProtocolUrl());
        info.setChildPrivacyPolicyUrl(ZeusSDK.getInstance().getChildPrivacyPolicyUrl());
        info.setCompanyName(ZeusSDK.getInstance().getCompanyName());
        // The close button (it reopens the details page) is always hidden in this dialog.
        info.setShowCancel(false);
        info.setOnlineGame(SdkConfig.isOnlineGame());
        // The activity must be non-null here, since its configuration is read to pick the
        // orientation.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, landscape, info);
        // This call's endCallback goes to the dialog callback, separate from the static
        // endCallback that PrivacyPolicyEndTask may have stored; on agree both are fired.
        PrivacyPolicyDialog.PrivacyPolicyListener privacyPolicyListener = new PrivacyPolicyDialogCallback(endCallback, activity);
        dialog.setListener(privacyPolicyListener);
        dialog.show();
        // Set after show and cleared by PrivacyPolicyDialogCallback on agree or refuse;
        // checkPrivacyPolicy and PrivacyPolicyEndTask test it so that they don't launch a second
        // dialog.
        dialogShowing = true;
    }

    /**
     * 保存隐私政策是否同意状态
     *
     * @param agree true：同意，false：不同意
     */
    public static void setPrivacyAgreed(boolean agree) {
        // The old value is read before the write so ServiceManager is told only on a change from
        // not agreed to agreed: false to true notifies, while true to true and any change to false
        // do not.
        boolean wasAgreed = ZeusCache.getInstance().getBoolean("core_privacy_policy_is_agree");
        ZeusCache.getInstance().saveBoolean("core_privacy_policy_is_agree", agree);
        //同意后通知各服务（统计等待同意后才上报）
        if (agree && !wasAgreed) {
            ServiceManager.getInstance().onPrivacyPolicyAgree();
        }
    }

    /**
     * 显示隐私政策
     *
     * @param activity 上下文
     */
    public static void showPrivacyPolicy(Activity activity) {
        showWebDetails(activity, ZeusSDK.getInstance().getPrivacyPolicyUrl());
    }

    public static void setSpecialChannel(boolean special) {
        specialChannel = special;
    }

    /**
     * 显示用户协议
     *
     * @param activity 上下文
     */
    public static void showUserProtocol(Activity activity) {
        showWebDetails(activity, ZeusSDK.getInstance().getUserProtocolUrl());
    }

    /**
     * 是否已经同意隐私政策了
     *
     * @return 是否同意
     */
    public static boolean isPrivacyAgreed() {
        // Logs on every read, and callers such as checkPrivacyPolicy and canShowPrivacyPolicy may
        // read it several times in one call.
        boolean agree = ZeusCache.getInstance().getBoolean("core_privacy_policy_is_agree");
        LogUtils.d(TAG, "[is agree privacy policy] " + agree);
        return agree;
    }

    /**
     * 是否特殊渠道
     *
     * @return true：特殊渠道
     */
    public static boolean isSpecialChannel() {
        // Both the flag and the pay platform must match: the platform has to equal the first
        // literal exactly or contain the second, so an empty or null platform gives false.
        String payPlatform = PayManager.getInstance().getPayPlatform();
        return specialChannel && !TextUtils.isEmpty(payPlatform)
                && (payPlatform.equals("chaos") || payPlatform.contains("qihoo"));
    }

    /**
     * 参与检测是否产生隐私政策弹窗
     *
     * @return true：可以弹出隐私政策弹窗，false：不可以
     */
    static boolean canShowPrivacyPolicy() {
        // True only when consent is not yet given and the privacy_policy_show setting is absent or
        // true; when it is present and false, consent is saved as agreed as a side effect and
        // false is returned.
        boolean canShow = false;
        if (!isPrivacyAgreed()) {
            //配置为不显示隐私政策时，视为已同意
            if (ZeusStorageManager.getInstance().containsKey("privacy_policy_show")
                    && !ZeusStorageManager.getInstance().getBoolean("privacy_policy_show")) {
                setPrivacyAgreed(true);
            } else {
                LogUtils.d(TAG, "[can show privacy policy] " + true);
                canShow = true;
            }
        }
        return canShow;
    }
}
