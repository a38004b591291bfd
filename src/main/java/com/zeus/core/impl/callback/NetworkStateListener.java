/*
 * Watches connectivity broadcasts and retries the offline login when the network comes back while
 * no user is logged in. register creates a receiver on the SDK context and unregister removes it.
 * The last known network state is kept in a static flag that survives both calls.
 */
package com.zeus.core.impl.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

public class NetworkStateListener {
    private static final String TAG = "com.zeus.core.impl.a.j.h";
    private static ConnectivityReceiver receiver;
    /**
     * Starts true, so a retry needs one broadcast that sees the network down followed by one that
     * sees it up.
     */
    private static boolean networkAvailable = true;

    public static void register() {
        LogUtils.d(TAG, "[network state listener] register");
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Context context = ZeusSDK.getInstance().getContext();
        // With no SDK context, the receiver is created but never registered.
        if (context != null)
            context.registerReceiver(receiver, filter);
    }

    public static void unregister() {
        LogUtils.d(TAG, "[network state listener] unregister");
        if (receiver != null) {
            Context context = ZeusSDK.getInstance().getContext();
            if (context != null)
                context.unregisterReceiver(receiver);
        }
        // Cleared even when the context was null and nothing was unregistered.
        receiver = null;
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                LogUtils.d(NetworkStateListener.TAG, "[network state change] ");
                boolean isValidNetwork = NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
                LogUtils.d(NetworkStateListener.TAG, "[network state is available] " + isValidNetwork);
                // Network came back while not logged in: retry the login.
                if (!NetworkStateListener.networkAvailable && isValidNetwork && !LoginManager.isLoggedIn()) {
                    LoginManager.retryOfflineLogin();
                }
                NetworkStateListener.networkAvailable = isValidNetwork;
            }
        }
    }

}
