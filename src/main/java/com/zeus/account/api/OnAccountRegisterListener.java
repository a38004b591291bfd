/*
 * Receives the result of an account registration: the account, or a code and message.
 */
package com.zeus.account.api;

import com.zeus.account.api.entity.AccountInfo;

public interface OnAccountRegisterListener {
    void onAccountRegisterSuccess(AccountInfo accountInfo);

    void onAccountRegisterFailed(int code, String msg);
}
