/*
 * Registration form built like the login dialog, with a third field for the password's
 * confirmation. The enter button's RegisterClickListener is kept in registerRequest; closing
 * dismisses, clears that field and reports -1 "cancel". RegisterResultCallback acts on a success
 * only while registerRequest still points at its own click listener, so an answer after close is
 * dropped.
 */
package com.zeus.account.impl.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * Account registration dialog: account, password and its confirmation, enter and close.
 */
public class RegisterDialog extends BaseDialog {
    EditText usernameInput;
    EditText passwordInput;
    /**
     * Third input, read alongside the password by the enter button's listener.
     */
    EditText confirmInput;
    /**
     * May be null; every call on it is guarded.
     */
    OnAccountRegisterListener listener;
    // the click listener of the open dialog; null once the dialog has given its answer
    RegisterClickListener registerRequest;
    /**
     * Set back to false by RegisterResultCallback on both success and failure.
     */
    boolean registering;

    public RegisterDialog(Context context, OnAccountRegisterListener listener) {
        super(context, false);
        this.listener = listener;
        // The back key cannot dismiss it, so only close or a successful registration end it, each
        // telling the listener.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(mContext).inflate(id("zeus_dialog_account_register", "layout"), null, false);
        setContentView(root);
        usernameInput = (EditText) root.findViewById(id("zeus_dialog_account_register_username", "id"));
        passwordInput = (EditText) root.findViewById(id("zeus_dialog_account_register_password", "id"));
        confirmInput = (EditText) root.findViewById(id("zeus_dialog_account_register_confirm", "id"));
        registerRequest = new RegisterClickListener(this);
        root.findViewById(id("zeus_dialog_account_register_enter", "id")).setOnClickListener(registerRequest);
        root.findViewById(id("zeus_dialog_account_register_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                registerRequest = null;
                if (listener != null) {
                    listener.onAccountRegisterFailed(-1, "cancel");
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
