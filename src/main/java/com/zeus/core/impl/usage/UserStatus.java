/*
 * Tracks per-user state kept in ZeusCache: a running total of payments, the user type derived from
 * a cached user portrait, and the user source. The portrait is read from encrypted storage on
 * first need and then held in a static field shared by all callers. refreshUserInfo asks the
 * server for a new portrait through UserPortraitCallback.
 */
package com.zeus.core.impl.usage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.indulgence.impl.control.IndulgenceManager;

/**
 * @desc 用户状态
 */
public class UserStatus {

    static final String TAG = "com.zeus.core.impl.a.k.b";

    static UserPortrait userPortrait;
    /**
     * Holds the last computed type and is returned unchanged when no portrait can be loaded, so it
     * stays NORMAL until one is.
     */
    static UserType userType = UserType.NORMAL;

    /**
     * 添加充值金额
     *
     * @param payAmount 充值金额
     */
    public static void addPayAmount(int payAmount) {
        if (payAmount <= 0) {
            return;
        }
        // IndulgenceManager gets the amount divided by 100, so 600 becomes 6.0.
        IndulgenceManager.addPayAmount((float) payAmount / 100);

        ZeusSDK.getInstance().isTestEnv();
        int amount = getPayAmount();
        // Adds to the stored total: with 1000 stored, a payment of 600 saves 1600.
        payAmount = amount + payAmount;

        savePayAmount(payAmount);

    }

    /**
     * 保存充值金额
     *
     * @param payAmount 充值金额
     */
    public static void savePayAmount(int payAmount) {
        if (payAmount <= 0) {
            return;
        }

        int amount = getPayAmount();
        // Only a larger value is written, so this method never lowers the stored total, and zero
        // or negative values are ignored.
        if (payAmount > amount) {
            ZeusCache.getInstance().saveInt("core_pay_amount", payAmount);
        }
    }

    /**
     * 获取充值金额
     */
    public static int getPayAmount() {
        return ZeusCache.getInstance().getInt("core_pay_amount");
    }

    /**
     * 获取用户类型
     */
    public static UserType getUserType() {

        if (userPortrait == null) {
            String json = ZeusCache.getInstance().getStringEncryption("core_user_portrait_info");

            if (!TextUtils.isEmpty(json)) {
                userPortrait = UserPortrait.fromJson(JSON.parseObject(json));
            }
        }

        if (userPortrait != null) {
            // Whitelist wins when a portrait is flagged both ways.
            if (userPortrait.isWhitelist()) {
                userType = UserType.WHITELIST;
            } else {
                if (userPortrait.isBlacklist()) {
                    userType = UserType.BLACKLIST;
                } else {
                    userType = UserType.NORMAL;
                }
            }
        }
        return userType;
    }

    /**
     * 获取用户来源，缺省或非数字时为1
     */
    public static int getUserSource() {

        int user = 1;
        String res = ZeusCache.getInstance().getString("analytics_user_source");

        if (TextUtils.isEmpty(res)) {
            res = "1";
        }

        // A non-numeric value leaves the default of 1.
        if (NumberUtils.isNumber(res)) {
            user = Integer.parseInt(res);
        }

        return user;
    }

    /**
     * 强制刷新用户画像
     */
    public static void refreshUserInfo() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }

        // Without a network the refresh is skipped silently, leaving the cached portrait in place.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        ServerApi.loadUserPortrait(new UserPortraitCallback());
    }
}
