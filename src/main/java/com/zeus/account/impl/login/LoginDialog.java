/*
 * Builds the login form from resources looked up by name and wires its enter and close buttons.
 * The enter button's LoginClickListener is kept in loginRequest; closing clears it and reports -1
 * "cancel". LoginResultCallback acts on a success only while loginRequest still points at its own
 * click listener, so an answer arriving after close is dropped.
 */
package com.zeus.account.impl.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * Account login dialog: account and password, enter and close.
 */
public class LoginDialog extends BaseDialog {
    EditText usernameInput;
    EditText passwordInput;
    /**
     * May be null; every call on it is guarded.
     */
    OnAccountLoginListener listener;
    // the click listener of the open dialog; null once the dialog has given its answer
    LoginClickListener loginRequest;
    /**
     * Set back to false by LoginResultCallback on both success and failure.
     */
    boolean loggingIn;

    public LoginDialog(Context context, OnAccountLoginListener listener) {
        super(context, false);
        this.listener = listener;
        // The back key cannot dismiss it, so only the close button or a successful login end the
        // dialog, each telling the listener.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(mContext).inflate(id("zeus_dialog_account_login", "layout"), null, false);
        setContentView(root);
        usernameInput = (EditText) root.findViewById(id("zeus_dialog_account_login_username", "id"));
        passwordInput = (EditText) root.findViewById(id("zeus_dialog_account_login_password", "id"));
        loginRequest = new LoginClickListener(this);
        root.findViewById(id("zeus_dialog_account_login_enter", "id")).setOnClickListener(loginRequest);
        root.findViewById(id("zeus_dialog_account_login_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                loginRequest = null;
                if (listener != null) {
                    listener.onAccountLoginFailed(-1, "cancel");
                }
            }
        });
    }

    /**
     * Resolves a resource by name in the app's package; getIdentifier returns 0 when no such name
     * exists.
     */
    private int id(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
