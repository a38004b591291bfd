/*
 * A single shared instance whose methods each forward straight to static AccountManager calls and
 * keep no state of their own. Login and register pass the activity and listener through to the
 * dialogs, so results come back through that listener. Logout and getAccountInfo act on whatever
 * AccountManager holds.
 */
package com.zeus.account.api;

import android.app.Activity;

import com.zeus.account.api.entity.AccountInfo;
import com.zeus.account.impl.core.AccountManager;

/**
 * Account (name and password) facade: the login and register dialogs, logout and the account.
 */
public class ZeusAccount {
    private static final ZeusAccount INSTANCE = new ZeusAccount();

    private ZeusAccount() {
    }

    public static ZeusAccount getInstance() {
        return INSTANCE;
    }

    public void accountLogin(Activity activity, OnAccountLoginListener listener) {
        AccountManager.showLoginDialog(activity, listener);
    }

    public void accountLogout() {
        AccountManager.logout();
    }

    public void accountRegister(Activity activity, OnAccountRegisterListener listener) {
        AccountManager.showRegisterDialog(activity, listener);
    }

    public AccountInfo getAccountInfo() {
        return AccountManager.getAccountInfo();
    }
}
