/*
 * Coordinates real-name certification. checkRealNameCertification answers at once when the SDK
 * already holds a certified state; otherwise it queues the listener and asks the main thread to
 * open the certification activity. showCertificationDialog opens the form and marks it showing,
 * and DialogCertificationListener later clears that mark and drains the queue.
 * requestCertification sends the form data to the server and delivers the results on the main
 * thread.
 */
package com.zeus.core.certification;

import android.app.Activity;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.core.network.UserApi;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnRealNameCertificationListener;

import java.util.ArrayList;
import java.util.List;

public class RealNameCertification {
    final static String TAG = "com.zeus.core.g.k";

    static List<OnRealNameCertificationListener> realNameListeners = new ArrayList<>(1);
    static boolean dialogShowing;

    public static void showCertificationDialog(Activity activity, CertificationEndListener certificationEndCallback) {
        new CertificationDialog(activity).setCertificationListener(
                new DialogCertificationListener(certificationEndCallback)).show();
        // 标记实名认证窗口已经显示
        dialogShowing = true;
    }

    public static void checkRealNameCertification(OnRealNameCertificationListener listener) {
        if (ZeusSDK.getInstance().isRealNameCertification()) {
            int age = ZeusSDK.getInstance().getPlayerAge();
            LogUtils.d(TAG, "[already real name certification] " + age);
            if (listener != null) {
                listener.onCertificationSuccess(age);
            }
            return;
        }

        // A listener that is already queued is not added twice, so it is told the outcome only
        // once.
        if (listener != null && !realNameListeners.contains(listener)) {
            realNameListeners.add(listener);
        }
        ZeusSDK.getInstance().runOnMainThread(new ShowCertificationDialogTask());
    }

    public static void requestCertification(String name, String id, Callback<Integer> callback) {
        UserApi.realNameCertify(name, id, new CallbackWrapper(callback));
    }

    public interface CertificationEndListener {
        void onCertificationEnd();
    }
}
