/*
 * Presents the UC channel as a Zeus user service: init, login and exit pass straight to the shared
 * UCSDK instance.
 */
package com.zeus.ucsingle;

import android.content.Context;

import com.zeus.core.impl.utils.StringUtils;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;

public class UCUserService extends UserServiceAdapter {

    /**
     * isSupportMethod matches names against this list; userAuth has no override here, so the
     * inherited UserServiceAdapter method runs for it.
     */
    private String[] supportedMethods = {
            "login",
            "exit",
            "userAuth"
    };

    @Override
    public void init(Context context) {
        // The context is not used; UCSDK.initSDK waits for an activity start before the UC SDK
        // init.
        UCSDK.getInstance().initSDK();
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        UCSDK.getInstance().login(listener);
    }

    @Override
    public void exit() {
        UCSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return StringUtils.contain(supportedMethods, methodName);
    }
}
