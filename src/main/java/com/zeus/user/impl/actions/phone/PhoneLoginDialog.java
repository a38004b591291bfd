/*
 * Dialog for phone number login or binding. onCreate looks up the layout, views, drawables and
 * strings by name, adds input filters to the phone and code fields, and adds click listeners to
 * the get-code and enter buttons. Those helper classes read and change this dialog's
 * package-private fields directly. A CountdownHandler runs the get-code button's cooldown one
 * message per second, and DismissListener clears it when the dialog closes.
 */
package com.zeus.user.impl.actions.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.ui.dialog.LoadingDialog;

public class PhoneLoginDialog extends BaseDialog {

    static final String TAG = "com.zeus.user.impl.a.d.k";

    EditText phoneEdit;
    EditText codeEdit;
    TextView codeButton;
    private TextView enterButton;
    private int codeBgRes;
    /**
     * Background for the get-code button while it counts down; codeBgRes is put back when the
     * count reaches zero.
     */
    int disabledBgRes;
    private String codeText;

    /**
     * Countdown messages queued here are removed by DismissListener when the dialog is dismissed.
     */
    CountdownHandler handler;

    LoginListener loginListener;

    /**
     * if bind phone number, userId != 0
     */
    long userId;

    /**
     * Shown by EnterClickListener before the login request and dismissed by LoginCallback on
     * either outcome.
     */
    LoadingDialog loadingDialog;

    public PhoneLoginDialog(Context context, long userId) {
        super(context, false);
        this.userId = userId;
        this.loadingDialog = new LoadingDialog(context, "正在登陆...");
        this.handler = new CountdownHandler();
        this.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Queues one tick carrying the number of seconds to show, delivered a second later; the
     * handler calls this again with one less until the count reaches 0.
     */
    void startCountdown(int time) {
        if (handler != null) {
            Message message = Message.obtain();
            // Message code that the handler switches on; the same value must be used in both
            // places.
            message.what = 0x65;
            message.obj = time;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    public PhoneLoginDialog setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mLandscape) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Landscape width is 90% of the screen height, and the 17/17 factor leaves it
                // unchanged, so a 1080 px height gives 972 px; portrait width is 80% of the screen
                // width, so 1080 px gives 864 px.
                int width = (int) (dm.heightPixels * 0.9 * 17 / 17);
                lp.width = width;
            } else {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int width = (int) (dm.widthPixels * 0.8);
                lp.width = width;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Resources are looked up by name with getIdentifier in the context's package, so the
        // layout, ids, drawables and strings must exist there under these names.
        LinearLayout dialogLayout = (LinearLayout) inflater.inflate(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login", "layout", mContext.getPackageName()), null, false);
        this.setContentView(dialogLayout);

        TextView titleView = (TextView) dialogLayout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login_title", "id", mContext.getPackageName()));
        // A non-zero userId means binding, so the default title is replaced with the bind title.
        if (userId != 0) {
            String title = mContext.getResources()
                    .getString(mContext.getResources()
                            .getIdentifier("zeus_phone_bind_title", "string", mContext.getPackageName()));
            titleView.setText(title);
        }

        phoneEdit = (EditText) dialogLayout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login_number", "id", mContext.getPackageName()));
        phoneEdit.setFilters(new InputFilter[]{new PhoneNumberFilter(this)});

        codeEdit = (EditText) dialogLayout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login_code", "id", mContext.getPackageName()));
        codeEdit.setFilters(new InputFilter[]{new CodeInputFilter(this)});

        codeBgRes = mContext.getResources()
                .getIdentifier("zeus_shape_blue_bg_4", "drawable", mContext.getPackageName());
        disabledBgRes = mContext.getResources()
                .getIdentifier("zeus_shape_black_bg_4", "drawable", mContext.getPackageName());
        codeText = mContext.getResources()
                .getString(mContext.getResources()
                        .getIdentifier("zeus_phone_login_code_get", "string", mContext.getPackageName()));
        codeButton = (TextView) dialogLayout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login_code_get", "id", mContext.getPackageName()));
        codeButton.setBackgroundResource(codeBgRes);
        codeButton.setText(codeText);
        // The button starts enabled with its normal background and label, the same state the
        // countdown restores at zero.
        codeButton.setEnabled(true);
        codeButton.setOnClickListener(new GetCodeClickListener(this));

        enterButton = (TextView) dialogLayout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_phone_login_enter", "id", mContext.getPackageName()));
        enterButton.setOnClickListener(new EnterClickListener(this));
    }

    public interface LoginListener {
        void onLoginSuccess(LoginInfo entity);
    }

    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x65:
                    int time = (Integer) msg.obj;
                    if (codeButton != null) {
                        // The tick's seconds are shown first, so the last tick shows 0s just
                        // before the button is restored.
                        codeButton.setText(String.format("%1$ss", time));
                    }
                    if (time > 0) {
                        startCountdown(--time);
                    } else {
                        if (codeButton != null) {
                            codeButton.setBackgroundResource(codeBgRes);
                            codeButton.setText(codeText);
                            codeButton.setEnabled(true);
                        }
                    }
                    break;
            }
        }
    }
}
