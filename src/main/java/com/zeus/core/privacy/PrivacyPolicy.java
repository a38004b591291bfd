/*
 * Decides whether the privacy-policy consent dialog should appear, opens it, and stores the user's
 * choice. Agreement is a boolean in ZeusCache, written by setPrivacyAgreed and read by
 * isPrivacyPolicyAgreed. canShowPrivacyPolicy combines that value with configuration flags and the
 * static adPlatforms list. requestPrivacyPolicy launches ZeusDialogActivity, and showPolicyDialog
 * builds the dialog and marks it shown so that later requests stop early. The remaining show
 * methods open single policy pages in a WebViewDialog.
 */
package com.zeus.core.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.api.activity.ZeusDialogActivity;
import com.zeus.core.internal.event.EventCenter;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.crypto.CryptoHelper;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrivacyPolicy {
    private final static String TAG = "com.zeus.core.f.o";
    /**
     * Set by the first yunbu request that reaches the launch step; every later yunbu request ends
     * at once.
     */
    private static boolean yunbuPolicyShown;
    /**
     * Replaced by each request that passes a non-null listener while the dialog can still be
     * shown.
     */
    static PrivacyPolicyListener policyListener;
    static boolean policyDialogShown;

    /**
     * Entries that pair a channel with an optional ad platform; a matching entry can turn on the
     * policy dialog even when the show flag is off.
     */
    static List<AdPlatformConfig> adPlatforms;

    public static boolean isPrivacyPolicyAgreed() {
        boolean value = ZeusCache.getInstance().getBoolean("core_privacy_policy_is_agree");
        LogUtils.d(TAG, "[is agree privacy policy] " + value);
        return value;
    }

    public static boolean canShowPrivacyPolicy(boolean yunbu) {
        // For a non-yunbu request in this mode the answer is true even when the user has already
        // agreed; requestPrivacyPolicy still checks agreement first.
        if (ZeusSDK.getInstance().isNeedPackage() && !yunbu) {
            return true;
        }
        if (isPrivacyPolicyAgreed()) {
            return false;
        }

        boolean canShow = yunbu ? ZeusConfig.getInstance().getBoolean("show_privacy_policy_yunbu")
                : ZeusConfig.getInstance().getBoolean("show_privacy_policy");
        // Only non-yunbu requests look at the ad platforms, and entries with an empty channel are
        // skipped. An entry counts when its channel equals the SDK channel or the analytics
        // channel name, and its adplat is either empty or a key of the ad SDK params. For example,
        // channel "x" with adplat "y" turns the result true when the channel is "x" and the params
        // hold "y". No entry can set the result back to false.
        if (!canShow && !yunbu && adPlatforms != null && adPlatforms.size() > 0) {
            for (AdPlatformConfig platform : adPlatforms) {
                String channel = platform.channel;
                String adplat = platform.adplat;
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.equals(ZeusSDK.getInstance().getChannelName()) ||
                            channel.equals(ZeusSDK.getInstance().getAnalyticsChannelName())) {
                        if (!TextUtils.isEmpty(adplat)) {
                            Map<String, Map<String, String>> adSDKParams = ZeusSDK.getInstance().getAdSDKParams();
                            if (adSDKParams != null && adSDKParams.containsKey(adplat)) {
                                canShow = true;
                            }
                        } else {
                            canShow = true;
                        }
                    }
                }
            }
        }
        LogUtils.d(TAG, "[can show privacy policy] " + canShow);
        return canShow;
    }

    /**
     * Returns null for a null context or an empty name, an empty file or decoded text, a null
     * parse result, or any exception, including a channel or adplat value that is not a string.
     */
    static List<AdPlatformConfig> loadAdPlatforms(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        List<AdPlatformConfig> adPlatforms = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            is = context.getAssets().open(fileName);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            String encryptString = new String(os.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(encryptString)) {
                LogUtils.w(TAG, "[read file error] ");
                return null;
            }
            // The asset text goes through CryptoHelper.encryptWithKey1 and then Base64 decoding,
            // which yields the UTF-8 JSON array text.
            encryptString = CryptoHelper.encryptWithKey1(encryptString);
            byte[] data = Base64Utils.decode(encryptString);
            String jsonArrayString = new String(data, "UTF-8");
            if (TextUtils.isEmpty(jsonArrayString)) {
                return null;
            }
            JSONArray jsonArray = JSON.parseArray(jsonArrayString);
            if (jsonArray == null) {
                return null;
            }
            adPlatforms = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AdPlatformConfig adPlatform = new AdPlatformConfig();
                // Only the channel and adplat keys are read; other keys are ignored, and a missing
                // key leaves that field null.
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    if ("channel".equals(entry.getKey())) {
                        adPlatform.channel = (String) entry.getValue();
                    } else if ("adplat".equals(entry.getKey())) {
                        adPlatform.adplat = (String) entry.getValue();
                    }
                }
                adPlatforms.add(adPlatform);
            }
        } catch (Exception e) {
            adPlatforms = null;
            LogUtils.w(TAG, "[file not found] " + fileName + ":" + e);
        } finally {
            // Both streams are closed whether reading succeeds or fails.
            IoUtils.close(os);
            IoUtils.close(is);
        }
        return adPlatforms;
    }

    public static void startInitTask() {
        EventCenter.getInstance().register(new PrivacyEventHandler());
    }

    public static void requestPrivacyPolicy(Activity activity, boolean yunbu, PrivacyPolicyListener listener) {
        // The listener ends at once when no activity is given, consent is already stored, or the
        // dialog may not be shown.
        if (activity == null || isPrivacyPolicyAgreed()
                || !PrivacyPolicy.canShowPrivacyPolicy(yunbu)) {
            if (listener != null) {
                listener.OnPrivacyPolicyEnd();
            }
            return;
        }

        if (listener != null) {
            PrivacyPolicy.policyListener = listener;
        }
        // Once the dialog has been shown, this returns without calling the listener; the listener
        // is only kept in policyListener.
        if (policyDialogShown) {
            return;
        }
        if (yunbu) {
            if (yunbuPolicyShown) {
                if (listener != null) {
                    listener.OnPrivacyPolicyEnd();
                }
                return;
            }
            yunbuPolicyShown = true;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ZeusDialogActivity.class);
        intent.putExtra("DIALOG_TYPE", 102);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void showPolicyDialog(Activity activity, PrivacyPolicyListener listener) {
        PrivacyPolicyInfo extra = new PrivacyPolicyInfo();
        extra.setTitle("用户协议及隐私政策");
        extra.setContent(activity.getString(activity.getResources()
                .getIdentifier("ares_privacy_policy_content", "string", activity.getPackageName())));
        extra.setUserProtocolUrl(ZeusSDK.getInstance().getUserProtocolUrl());
        extra.setPrivacyPolicyUrl(ZeusSDK.getInstance().getPrivacyPolicyUrl());
        extra.setChildUserProtocolUrl(ZeusSDK.getInstance().getChildUserProtocolUrl());
        extra.setChildPrivacyPolicyUrl(ZeusSDK.getInstance().getChildPrivacyPolicyUrl());
        // Whether the dialog offers a cancel option comes from the show_privacy_policy_cancel
        // config flag.
        extra.setShowCancel(ZeusConfig.getInstance()
                .getBoolean("show_privacy_policy_cancel"));

        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, extra);
        dialog.setCallback(new PrivacyDialogCallback(listener));
        dialog.show();
        // Set after show so that later requestPrivacyPolicy calls return early.
        policyDialogShown = true;
    }

    public static void setPrivacyAgreed(boolean value) {
        ZeusCache.getInstance().saveBoolean("core_privacy_policy_is_agree", value);
    }

    public static void showUserProtocol(Activity activity) {
        openPolicyPage(activity, ZeusSDK.getInstance().getUserProtocolUrl());
    }

    public static void showChildUserProtocol(Activity activity) {
        openPolicyPage(activity, ZeusSDK.getInstance().getChildUserProtocolUrl());
    }

    public static void showPrivacyPolicy(Activity activity) {
        openPolicyPage(activity, ZeusSDK.getInstance().getPrivacyPolicyUrl());
    }

    public static void showChildPrivacyPolicy(Activity activity) {
        openPolicyPage(activity, ZeusSDK.getInstance().getChildPrivacyPolicyUrl());
    }

    private static void openPolicyPage(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        // An empty URL gets the same no-network toast as a missing connection, and no page opens.
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        new WebViewDialog(activity).loadUrl(url).show();
    }

    public static class AdPlatformConfig {
        public String channel;
        public String adplat;
    }

    public interface PrivacyPolicyListener {
        void OnPrivacyPolicyEnd();
    }
}
