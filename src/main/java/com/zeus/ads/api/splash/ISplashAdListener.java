/*
 * Splash events; adds nothing to the common IAdListener callbacks.
 */
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.IAdListener;

public interface ISplashAdListener extends IAdListener {
}
