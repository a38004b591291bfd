package com.zeus.user.api.gift;

import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.List;

/**
 * The player's gift bags, or why they could not be had.
 */
public interface OnGiftBagListener {
    void onSuccess(List<GiftBagInfo> giftBagList);

    void onFailed(int code, String msg);
}
