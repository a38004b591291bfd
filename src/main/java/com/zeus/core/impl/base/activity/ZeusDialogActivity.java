/*
 * Hosts one SDK dialog per activity instance, picked by the DIALOG_TYPE int in the launching
 * intent. Each module's dialog gets a callback that calls `finish()` when the dialog ends, so the
 * activity lasts exactly as long as the dialog. A missing or unknown type closes the activity
 * straight away. Launchers must set DIALOG_TYPE, and type 103 also needs the "INDULGENCE_INFO"
 * parcelable.
 */
package com.zeus.core.impl.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zeus.indulgence.impl.control.IndulgenceInfo;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;

/**
 * Hosts the SDK's dialogs that need their own activity. The caller names the dialog with the int
 * extra "DIALOG_TYPE"; the module that owns the dialog shows it in its case below.
 */
public class ZeusDialogActivity extends Activity {
    private static final String TAG = ZeusDialogActivity.class.getName();
    public static final String DIALOG_TYPE = "DIALOG_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 0 matches no case, so an intent without the extra falls through to
        // `default` and the activity closes.
        int type = getIntent().getIntExtra(DIALOG_TYPE, 0);
        LogUtils.d(TAG, "[show dialog] type=" + type);
        switch (type) {
            case 102:
                // privacy consent: the dialog's end closes this activity
                com.zeus.policy.impl.privacy.PrivacyPolicy.showPrivacyDialog(this, new com.zeus.policy.impl.privacy.PrivacyPolicy.PrivacyPolicyEndCallback() {
                    @Override
                    public void OnPrivacyPolicyEnd() {
                        finish();
                    }
                });
                break;
            case 103:
                // anti-addiction: realname-indulgence
                IndulgenceInfo info = getIntent().getParcelableExtra("INDULGENCE_INFO");
                IndulgenceManager.showIndulgenceDialog(this, info, new IndulgenceManager.IndulgenceEndListener() {
                    @Override
                    public void OnIndulgenceEnd() {
                        finish();
                    }
                });
                break;
            case 104:
                // real-name certification: realname-indulgence
                RealNameManager.showCertificationDialog(this, new RealNameManager.CertificationEndCallback() {
                    @Override
                    public void onCertificationEnd() {
                        finish();
                    }
                });
                break;
            case 107:
                // anti-addiction, real-name failed: realname-indulgence
                IndulgenceManager.showExitDialog(this, new IndulgenceManager.IndulgenceEndListener() {
                    @Override
                    public void OnIndulgenceEnd() {
                        finish();
                    }
                });
                break;
            default:
                // There is no dialog to show, so the activity ends at once instead of leaving an
                // empty screen on top.
                finish();
                break;
        }
    }
}
