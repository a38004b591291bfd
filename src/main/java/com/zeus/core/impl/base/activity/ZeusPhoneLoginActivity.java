package com.zeus.core.impl.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zeus.core.impl.login.LoginManager;
import com.zeus.log.api.LogUtils;

/**
 * Hosts the phone login dialog; the dialog's login listener finishes this activity on success,
 * and a cancelled dialog finishes it and fails the login.
 */
public class ZeusPhoneLoginActivity extends Activity implements DialogInterface.OnCancelListener {
    private static final String TAG = ZeusPhoneLoginActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "[show phone login dialog] ");
        // A stored device login turns the dialog into binding a phone to that user.
        LoginManager.showPhoneBindDialog(this).setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
        LoginManager.onLoginFailure(-1, "phone login cancelled", true, true);
    }
}
