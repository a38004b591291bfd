/*
 * Shows a short success toast, then passes code to the listener held by the originating
 * RealNameTask; ChannelRealNameCallback fills code with the player age it received from the
 * channel.
 */
package com.zeus.user.impl.actions;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.realname.api.OnRealNameCertificationListener;

class RealNameSuccessTask implements Runnable {

    final ChannelRealNameCallback outer;
    final int code;

    RealNameSuccessTask(ChannelRealNameCallback outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
        OnRealNameCertificationListener listener = outer.outer.listener;
        if (listener != null) {
            listener.onCertificationSuccess(code);
        }
    }

}
