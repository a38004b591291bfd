/*
 * Runnable that destroys the native icon through the owner's delegate; a null delegate at run time
 * makes it do nothing.
 */
package com.zeus.sdk.ad.controller;

class AdReloadTask implements Runnable {
    AdReloadTask(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.destroyNativeIcon();
        }

    }

    final AdController owner;
}
