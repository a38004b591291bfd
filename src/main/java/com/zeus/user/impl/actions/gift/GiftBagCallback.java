/*
 * Handles the server reply to a gift bag list request and merges it with the gift list stored in
 * ZeusCache under "user_gift_bag_list". For a usable reply, each gift's count is added to the
 * cached count for the same gift id. The merged list is saved back to the cache, handed to the
 * listener, and then confirmed to the server with the reply's magic number through
 * GiftBagConfirmCallback. An empty or invalid reply, or a failed request, falls back to the cached
 * list alone, and the listener gets onFailed with code -2 only when the cache yields nothing.
 */
package com.zeus.user.impl.actions.gift;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.gift.entity.GiftBagResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * gift bag callback
 *
 */
final class GiftBagCallback implements RequestCallback {

    /**
     * May be null; every path checks it before reporting a result.
     */
    final OnGiftBagListener listener;

    GiftBagCallback(OnGiftBagListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.d(GiftBagManager.TAG, "[request gift bag list success] " + response);
        GiftBagResponse giftBagResponse = JSON.parseObject(response, GiftBagResponse.class);
        // A reply is unusable when it fails to parse, has no magic number, or carries no gifts; in
        // that case nothing is saved to the cache or confirmed to the server.
        if (giftBagResponse == null || TextUtils.isEmpty(giftBagResponse.getMagicNum())
                || giftBagResponse.getGifts() == null || giftBagResponse.getGifts().size() <= 0) {
            List<GiftBagInfo> giftBagList = new ArrayList<>();
            String cacheGifts = ZeusCache.getInstance().getString("user_gift_bag_list");
            if (!TextUtils.isEmpty(cacheGifts)) {
                List<GiftBagInfo> cacheBagList = JSON.parseArray(cacheGifts, GiftBagInfo.class);
                if (cacheBagList != null && cacheBagList.size() > 0) {
                    // Each cached entry is copied into a new GiftBagInfo, so the listener gets
                    // fresh objects rather than the parsed cache entries; whether an entry is
                    // skipped as a duplicate depends on GiftBagInfo.equals.
                    for (GiftBagInfo bagInfo : cacheBagList) {
                        if (!giftBagList.contains(bagInfo)) {
                            GiftBagInfo giftBagInfo = new GiftBagInfo();
                            giftBagInfo.setGiftId(bagInfo.getGiftId());
                            giftBagInfo.setCount(bagInfo.getCount());
                            giftBagList.add(giftBagInfo);
                        }
                    }
                    if (giftBagList.size() > 0) {
                        if (listener != null) {
                            listener.onSuccess(giftBagList);
                        }
                        return;
                    }
                }
            }
            if (listener != null) {
                listener.onFailed(-2, "[request gift bag list failed] list is null.");
            }
            return;
        }
        String magicNum = giftBagResponse.getMagicNum();
        List<GiftBagInfo> giftBagList = giftBagResponse.getGifts();
        List<GiftBagInfo> newgiftBagList = new ArrayList<>();
        String cacheGifts = ZeusCache.getInstance().getString("user_gift_bag_list");
        if (!TextUtils.isEmpty(cacheGifts)) {
            List<GiftBagInfo> cacheBagList = JSON.parseArray(cacheGifts, GiftBagInfo.class);
            if (cacheBagList != null && cacheBagList.size() > 0) {
                // Each server gift gets a fresh entry whose count is its own count plus every
                // cached count with the same gift id; a server count of 2 and a cached count of 3
                // give 5.
                for (GiftBagInfo bagInfo : giftBagList) {
                    GiftBagInfo giftBagInfo = new GiftBagInfo();
                    giftBagInfo.setGiftId(bagInfo.getGiftId());
                    int count = bagInfo.getCount();
                    for (GiftBagInfo info : cacheBagList) {
                        if (bagInfo.getGiftId().equals(info.getGiftId())) {
                            count += info.getCount();
                        }
                    }
                    giftBagInfo.setCount(count);
                    newgiftBagList.add(giftBagInfo);
                }
                // Cached entries that contains does not match in the merged list are appended with
                // their cached count, so gifts that are missing from this reply stay in the saved
                // list.
                for (GiftBagInfo info : cacheBagList) {
                    if (!newgiftBagList.contains(info)) {
                        GiftBagInfo giftBagInfo = new GiftBagInfo();
                        giftBagInfo.setGiftId(info.getGiftId());
                        giftBagInfo.setCount(info.getCount());
                        newgiftBagList.add(giftBagInfo);
                    }
                }
            } else {
                newgiftBagList.addAll(giftBagList);
            }
        } else {
            newgiftBagList.addAll(giftBagList);
        }
        // The merged list replaces the cache before the listener runs, so the next reply is added
        // on top of these totals.
        ZeusCache.getInstance().saveString("user_gift_bag_list", JSON.toJSONString(newgiftBagList));
        if (listener != null) {
            listener.onSuccess(newgiftBagList);
        }
        // Confirmation is sent only after a usable reply has been merged and saved, and it happens
        // after the listener has been told.
        ServerApi.confirmGiftBag(magicNum, new GiftBagConfirmCallback(this));
    }

    @Override
    public void onFailed(int code, String msg) {
        // A network or server failure uses the same cache fallback as an unusable reply, but the
        // failure message is passed through in the -2 error.
        LogUtils.w(GiftBagManager.TAG, "[request gift bag list failed] code=" + code + ",msg=" + msg);
        List<GiftBagInfo> giftBagList = new ArrayList<>();
        String cacheGifts = ZeusCache.getInstance().getString("user_gift_bag_list");
        if (!TextUtils.isEmpty(cacheGifts)) {
            List<GiftBagInfo> cacheBagList = JSON.parseArray(cacheGifts, GiftBagInfo.class);
            if (cacheBagList != null && cacheBagList.size() > 0) {
                for (GiftBagInfo bagInfo : cacheBagList) {
                    if (!giftBagList.contains(bagInfo)) {
                        GiftBagInfo giftBagInfo = new GiftBagInfo();
                        giftBagInfo.setGiftId(bagInfo.getGiftId());
                        giftBagInfo.setCount(bagInfo.getCount());
                        giftBagList.add(giftBagInfo);
                    }
                }
                if (giftBagList.size() > 0) {
                    if (listener != null) {
                        listener.onSuccess(giftBagList);
                    }
                    return;
                }
            }
        }
        if (listener != null) {
            listener.onFailed(-2, "[request gift bag list failed] msg=" + msg);
        }
    }

}
