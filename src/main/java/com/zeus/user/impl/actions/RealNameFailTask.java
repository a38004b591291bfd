/*
 * Shows a short failure toast, then reports code -1 to the listener of the RealNameTask that
 * started the channel certification, reached through the two outer links.
 */
package com.zeus.user.impl.actions;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.realname.api.OnRealNameCertificationListener;

class RealNameFailTask implements Runnable {

    final ChannelRealNameCallback outer;

    RealNameFailTask(ChannelRealNameCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "实名认证失败", Toast.LENGTH_SHORT).show();
        OnRealNameCertificationListener listener = outer.outer.listener;
        if (listener != null) {
            listener.onCertificationFailed(-1);
        }
    }

}
