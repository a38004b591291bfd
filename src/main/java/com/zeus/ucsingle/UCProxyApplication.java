/*
 * Application hook that, only in the app's main process, flags UCSDK as initializing and registers
 * the application with the UC pay SDK core. Attaching the base context does nothing.
 */
package com.zeus.ucsingle;

import android.app.Application;
import android.content.Context;

import cn.uc.paysdk.SDKCore;

import com.zeus.core.api.base.ZeusApplicationAdapter;
import com.zeus.core.impl.utils.AppUtils;

public class UCProxyApplication extends ZeusApplicationAdapter {

    @Override
    public void onProxyAttachBaseContext(Application app, Context context) {

    }

    @Override
    public void onProxyCreate(Application app) {
        // Other processes never set mIniting or register with SDKCore.
        if (AppUtils.isMainProcess(app)) {
            UCSDK.mIniting = true;
            SDKCore.registerEnvironment(app);
        }
    }
}
