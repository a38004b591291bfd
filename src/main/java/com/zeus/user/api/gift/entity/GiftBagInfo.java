package com.zeus.user.api.gift.entity;

/**
 * One kind of gift and how many of it the player holds; two entries are the same gift when
 * their gift ids match.
 */
public class GiftBagInfo {

    private String giftId;
    private int count;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GiftBagInfo && giftId != null && giftId.equals(((GiftBagInfo) o).giftId);
    }

    @Override
    public int hashCode() {
        return giftId != null ? giftId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "GiftBagInfo{giftId='" + giftId + "', count=" + count + "}";
    }
}
