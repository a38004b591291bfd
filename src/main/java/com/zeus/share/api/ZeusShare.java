/*
 * Builds an ACTION_SEND plain-text intent holding the URL, wraps it in the system chooser and
 * starts it from the current activity, or from ZeusSDK's context when there is no activity. The
 * callback's onReward receives the URL right after startActivity returns, with no knowledge of
 * whether the player actually shared it.
 */
package com.zeus.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * Shares a link through the system's share sheet; the callback hears that the sheet was opened.
 */
public final class ZeusShare {
    private static final String TAG = ZeusShare.class.getName();
    private static final ZeusShare INSTANCE = new ZeusShare();

    private ZeusShare() {
    }

    public static ZeusShare getInstance() {
        return INSTANCE;
    }

    public void share(String url, OnRewardCallback callback) {
        LogUtils.d(TAG, "[share] " + url);
        Activity activity = ZeusPlatform.getInstance().getActivity();
        Context context = activity != null ? activity : ZeusSDK.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (callback != null) {
            callback.onReward(url);
        }
    }
}
