/*
 * Shows the real-name form, with name and ID inputs, a close icon and a confirm button, all found
 * by resource name in the host package at runtime. The inputs, the listener and the submitted flag
 * are package-private so CloseClickListener and ConfirmClickListener can read and set them. The
 * listener has to be set before the user taps either control, or no result is reported.
 */
package com.zeus.core.certification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zeus.core.ui.dialog.BaseDialog;

public class CertificationDialog extends BaseDialog {
    static final String TAG = "com.zeus.core.g.e";
    EditText  nameInput;
    EditText  idInput;
    CertificationListener certificationListener;
    /**
     * Set by ConfirmClickListener once the input passes local checks; CloseClickListener reads it
     * so that closing after a submission does not also report a failure.
     */
    boolean submitted;

    public CertificationDialog(Context context) {
        this(context, false);
    }

    public CertificationDialog(Context context, boolean landscape) {
        super(context, landscape);
    }

    public CertificationDialog setCertificationListener(CertificationListener certificationListener) {
        this.certificationListener = certificationListener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Width is a fraction of the screen width: a 1080 px wide portrait screen gives 864 px,
        // while a 2340 px wide landscape screen gives 1053 px.
        if (landscape) {
            attrs.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.45);
        } else {
            attrs.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        }
        window.setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        // getIdentifier returns 0 when a name is missing, so this layout and every view id below
        // must exist in the host app's resources, or inflation and the listener setup fail.
        int certificationId = context.getResources()
                .getIdentifier("ares_dialog_certification", "layout", context.getPackageName());
        LinearLayout content = (LinearLayout) inflater.inflate(certificationId, null, false);
        setContentView(content);
        nameInput = content.findViewById(context.getResources()
                .getIdentifier("ares_certification_name", "id", context.getPackageName()));
        idInput = content.findViewById(context.getResources()
                .getIdentifier("ares_certification_id", "id", context.getPackageName()));
        ImageView close = content.findViewById(context.getResources()
                .getIdentifier("ares_certification_close", "id", context.getPackageName()));
        close.setOnClickListener(new CloseClickListener(this));
        Button confirm = content.findViewById(context.getResources()
                .getIdentifier("ares_certification_btn", "id", context.getPackageName()));
        confirm.setOnClickListener(new ConfirmClickListener(this));
    }

    public interface CertificationListener {
        void onCertificationFailed();

        void onCertificationSuccess(int age);
    }
}
