/*
 * Stand-in for the QQ sign-in SDK (which cannot be had): the signed-in user's profile, answered
 * on the main thread from what the sign-in screen gave for the token.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final Object profile = Tencent.profileOf(token.getAccessToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onError(new UiError(100030, "token is not valid", "no user for this token"));
                } else {
                    listener.onComplete(profile);
                }
            }
        });
    }
}
