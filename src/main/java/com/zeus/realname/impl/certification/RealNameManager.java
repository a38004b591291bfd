/*
 * Coordinates real-name certification. startCertification answers at once when ZeusSDK already
 * reports certification. Otherwise it asks the server whether the player is certified, or, when
 * forced, queues the listener and posts a dialog launcher to the main thread.
 * requestRealNameCertification verifies a name and ID card, and queryRealNameCertificationResult
 * looks up an earlier result. Both resolve the ai code the same way, and their callbacks write the
 * certified flag, age, ai and pi into ZeusCache. reportRealNameState sends the online or offline
 * state along with the cached pi, and ReportCallback updates the online field.
 */
package com.zeus.realname.impl.certification;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.impl.actions.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RealNameManager {

    static final String TAG = "com.zeus.realname.impl.a.u";

    /**
     * Set to true right after showCertificationDialog shows the dialog.
     */
    static boolean dialogShowing;
    /**
     * Listeners waiting on the certification dialog. enqueueListener skips null and adds each
     * listener at most once, comparing with equals.
     */
    static List<OnRealNameCertificationListener> pendingListeners = new ArrayList<>(1);

    /**
     * Resolved ai code with hyphens removed. The request and query methods write it, and their
     * callbacks read it to cache it on success.
     */
    static String aiCode;
    private static boolean verifying;

    // state of the last successful report; the same state is not reported twice
    static boolean online = false;

    public static void setPlayerAge(int age) {
        ZeusCache.getInstance().saveInt("core_player_age", age);
    }

    public static void showCertificationDialog(Activity activity, CertificationEndCallback callback) {
        new RealNameDialog(activity)
                .setListener(new DialogCertificationListener(callback))
                .show();
        dialogShowing = true;
    }

    public static void startCertification(OnRealNameCertificationListener listener, boolean forceStart) {
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_show");
        handleCertificationRequest(new MainThreadCertificationListener(listener), forceStart);
    }

    public static void reportRealNameState(ReportMode mode) {
        // Skips the call when the requested mode matches the last successfully reported state.
        // Since online starts false, an OFFLINE report made before any ONLINE one is skipped.
        if ((online && mode == ReportMode.ONLINE) ||
                (!online && mode == ReportMode.OFFLINE)) {
            return;
        }
        // Reports only when the user channel supports selfRealNameCertification and the stored
        // switch is on.
        if (UserManager.getInstance().isSupportMethod("selfRealNameCertification")
                && ZeusStorageManager.getInstance().getBoolean("real_name_certification_switch")) {
            LogUtils.d(TAG, "[realNameCertificationReport] " + mode);
            String appId = RealNameConfig.getAppId();
            String pi = ZeusCache.getInstance().getString("real_name_certification_pi");
            // Sends 1 for ONLINE and 0 for OFFLINE, then 0 when certified or 2 when not. pi is
            // whatever the last successful verification or query cached.
            ServerApi.submitRealNameCertification(appId,
                    mode == ReportMode.ONLINE ? 1 : 0,
                    isRealNameCertified() ? 0 : 2,
                    UUIDUtils.getUUID(ZeusSDK.getInstance().getContext()),
                    pi,
                    new ReportCallback(mode == ReportMode.ONLINE));
        }
    }

    public static void saveBirthday(String birthday) {
        // Only non-empty numeric strings are stored; anything else leaves the previous birthday in
        // place.
        if (!TextUtils.isEmpty(birthday) && NumberUtils.isNumber(birthday)) {
            ZeusCache.getInstance().saveString("real_name_certification_birthday", birthday);
        }
    }

    /**
     * Fails with -1 when the name or ID is empty, before any network call.
     */
    public static void requestRealNameCertification(String name, String idCard, final Callback<Integer> callback) {
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name)) {
            LogUtils.e(TAG, "[realNameCertification onFailed] name or id is null.");
            if (callback != null) {
                callback.onFailed(-1, "name or id is null");
            }
            return;
        }
        // Prefers the ai code cached by an earlier success and falls back to the configured one.
        // For example, "ab-cd" is sent as "abcd".
        aiCode = ZeusCache.getInstance().getString("real_name_certification_ai");
        if (TextUtils.isEmpty(aiCode)) {
            aiCode = RealNameConfig.getAiCode();
        }
        if (TextUtils.isEmpty(aiCode)) {
            LogUtils.e(TAG, "[realNameCertification onFailed] ai is null.");
            if (callback != null) {
                callback.onFailed(-1, "ai is null");
            }
            return;
        }
        // Hyphens are stripped before the request, so the value cached on success is already
        // hyphen-free.
        aiCode = aiCode.replace("-", "");
        LogUtils.d(TAG, "[realNameCertification] ai=" + aiCode);
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_request");
        ServerApi.verifyRealNameCertification(
                aiCode,
                name,
                idCard,
                new RealNameCertificationCallback(idCard, callback));
    }

    /**
     * Reports failure through the listener as -1 when no ai code can be resolved.
     */
    public static void queryRealNameCertificationResult(OnRealNameCertificationListener listener) {
        aiCode = ZeusCache.getInstance().getString("real_name_certification_ai");
        if (TextUtils.isEmpty(aiCode)) {
            aiCode = RealNameConfig.getAiCode();
        }
        if (TextUtils.isEmpty(aiCode)) {
            LogUtils.e(TAG, "[realNameCertificationResultQuery onFailed] ai is null.");
            if (listener != null) {
                listener.onCertificationFailed(-1);
            }
            return;
        }
        aiCode = aiCode.replace("-", "");
        LogUtils.d(TAG, "[realNameCertificationResultQuery] ai=" + aiCode);
        ServerApi.queryRealNameCertification(aiCode, new RealNameQueryCallback(listener));
    }

    private static void handleCertificationRequest(OnRealNameCertificationListener listener, boolean forceStart) {
        // forceStart bypasses both the already-certified shortcut and the server query and goes
        // straight to the dialog queue.
        if (ZeusSDK.getInstance().isRealNameCertification() && !forceStart) {
            int playerAge = ZeusSDK.getInstance().getPlayerAge();
            LogUtils.d(TAG, "[already real name certification] " + playerAge);
            if (null != listener) {
                listener.onCertificationSuccess(playerAge);
            }
        } else {
            if (!forceStart) {
                // 查询是否已实名认证
                queryRealNameCertificationResult(new CertificationQueryListener(listener));
            } else {
                // 进入认证流程
                enqueueListener(listener);
            }
        }
    }

    public static void saveIdCard(String idCard) {
        // Stores only IDs that pass IdCardParser.isValidIdCard.
        if (!TextUtils.isEmpty(idCard) && IdCardParser.isValidIdCard(idCard)) {
            ZeusCache.getInstance().saveString("real_name_certification_id_card", idCard);
        }
    }

    static void enqueueListener(OnRealNameCertificationListener listener) {
        if (listener != null && !pendingListeners.contains(listener)) {
            pendingListeners.add(listener);
        }
        // The launcher is posted even when the listener was null or already queued.
        ZeusSDK.getInstance().runOnMainThread(new DialogLauncher());
    }

    public static void saveName(String name) {
        if (!TextUtils.isEmpty(name)) {
            ZeusCache.getInstance().saveString("real_name_certification_name", name);
        }
    }

    public static void setVerifying(boolean verifying) {
        RealNameManager.verifying = verifying;
    }

    public static void saveRealNameCertified(boolean isCertificated) {
        ZeusCache.getInstance().saveBoolean("core_real_name_certification", isCertificated);
    }

    public static String getBirthday() {
        return ZeusCache.getInstance().getString("real_name_certification_birthday");
    }

    public static String getIdCard() {
        return ZeusCache.getInstance().getString("real_name_certification_id_card");
    }

    /**
     * Reads the age saved by setPlayerAge straight from ZeusCache.
     */
    public static int getPlayerAge2() {
        int age = ZeusCache.getInstance().getInt("core_player_age");
        LogUtils.d(TAG, "[age] " + age);
        return age;
    }

    public static boolean isAdult() {
        // The threshold is inclusive: an age of 18 counts as adult and 17 does not.
        boolean isAdult = getPlayerAge2() >= 18;
        LogUtils.d(TAG, "[isAdult] " + isAdult);
        return isAdult;
    }

    public static boolean isVerifying() {
        return verifying;
    }

    public static boolean isRealNameCertified() {
        boolean isCertified = ZeusCache.getInstance().getBoolean("core_real_name_certification");
        LogUtils.d(TAG, "[isRealNameCertification] " + isCertified);
        return isCertified;
    }

    /**
     * Passed by showCertificationDialog to DialogCertificationListener.
     */
    public interface CertificationEndCallback {
        void onCertificationEnd();
    }

}
