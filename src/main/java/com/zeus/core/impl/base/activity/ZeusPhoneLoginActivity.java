package com.zeus.core.impl.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zeus.core.impl.login.LoginManager;
import com.zeus.log.api.LogUtils;

/**
 * Hosts the phone login dialog; the dialog's login listener finishes this activity on success.
 */
public class ZeusPhoneLoginActivity extends Activity {
    private static final String TAG = ZeusPhoneLoginActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "[show phone login dialog] ");
        // A stored device login turns the dialog into binding a phone to that user.
        LoginManager.showPhoneBindDialog(this);
    }
}
