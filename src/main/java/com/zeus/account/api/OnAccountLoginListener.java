/*
 * Receives the result of an account login: the account, or a code and message.
 */
package com.zeus.account.api;

import com.zeus.account.api.entity.AccountInfo;

public interface OnAccountLoginListener {
    void onAccountLoginSuccess(AccountInfo accountInfo);

    void onAccountLoginFailed(int code, String msg);
}
