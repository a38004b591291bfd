/*
 * Reads the cached gift list as JSON, subtracts the used counts from matching entries and writes
 * the remaining list back as JSON under the same key. Matching goes through GiftBagInfo.equals, so
 * entries pair by giftId alone.
 */
package com.zeus.user.impl.actions.gift;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The game has handed out these gifts: their counts leave the cached list "user_gift_bag_list",
 * and gifts with nothing left are dropped.
 */
final class GiftBagSuccessTask implements Runnable {

    final List<GiftBagInfo> usedList;

    GiftBagSuccessTask(List<GiftBagInfo> usedList) {
        this.usedList = usedList;
    }

    @Override
    public void run() {
        String cacheGifts = ZeusCache.getInstance().getString("user_gift_bag_list");
        // An empty cache, or a parse that yields null, returns early and leaves the cache
        // untouched.
        if (TextUtils.isEmpty(cacheGifts)) {
            return;
        }
        List<GiftBagInfo> cacheBagList = JSON.parseArray(cacheGifts, GiftBagInfo.class);
        if (cacheBagList == null) {
            return;
        }
        List<GiftBagInfo> leftList = new ArrayList<>();
        for (GiftBagInfo info : cacheBagList) {
            int count = info.getCount();
            // Every used entry with the same giftId subtracts, so duplicates add up: a cached
            // count of 5 minus used counts of 2 and 1 leaves 2. A cached entry with a null giftId
            // never matches.
            for (GiftBagInfo used : usedList) {
                if (used != null && info.equals(used)) {
                    count -= used.getCount();
                }
            }
            if (count > 0) {
                info.setCount(count);
                leftList.add(info);
            }
        }
        ZeusCache.getInstance().saveString("user_gift_bag_list", JSON.toJSONString(leftList));
        LogUtils.d(GiftBagManager.TAG, "[giftBagSuccess] left " + leftList);
    }
}
