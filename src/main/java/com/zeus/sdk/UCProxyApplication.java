/*
 * When the proxied application is created, registers it with SDKCore, but only in the main
 * process, so other processes of the app skip that setup.
 */
package com.zeus.sdk;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

import com.zeus.core.utils.AppUtils;
import com.zeus.sdk.plugin.ifc.ApplicationListenerAdapter;

public class UCProxyApplication extends ApplicationListenerAdapter {
    @Override
    public void onProxyCreate() {
        Application application = AresSDK.getInstance().getApplication();
        if (AppUtils.isMainProcess(application)) {
            SDKCore.registerEnvironment(application);
        }
    }
}
