/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): module upgrades; none is ever downloaded here, so there is none to apply.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;
import android.util.Log;

public class UpgradeController {
    private final Activity activity;

    public UpgradeController(Activity activity) {
        this.activity = activity;
    }

    public void applyUpgrade() {
        Log.i("UpgradeController", "no upgrade to apply");
    }
}
