package com.zeus.cdkey.api;

/**
 * Result of redeeming a CD key: the product it gives, or a code (1102 refused, 1104 malformed,
 * -4 offline).
 */
public interface OnUseCdKeyListener {
    void onSuccess(String productId);

    void onFailed(int code, String msg);
}
