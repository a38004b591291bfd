/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): a permission request that attaches to the pay screen.
 */
package cn.uc.paysdk.face.bridge;

import android.app.Activity;

public interface IProxyBridge {
    void attach(Activity activity);
}
