/*
 * User adapter that forwards construction, login and exit to the UCSDK singleton. The constructor
 * hands it the activity and the SDK params, and isSupportMethod answers by membership in a fixed
 * list of three names.
 */
package com.zeus.sdk;

import android.app.Activity;

import com.zeus.sdk.tools.InnerTools;

public class UCUser extends AresUserAdapter {

    private String[] supportedMethods = new String[]{
            "login", "exit", "userAuth"
    };

    public UCUser(Activity activity){
        UCSDK.getInstance().onActivityCreate(activity, AresSDK
                .getInstance().getSDKParams());
    }

    @Override
    public void login() {
        UCSDK.getInstance().login();
    }

    @Override
    public void exit() {
        UCSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return InnerTools.contain(supportedMethods, methodName);
    }
}
