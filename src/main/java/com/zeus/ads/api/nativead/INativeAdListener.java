/*
 * Native ad events; adds nothing to the common IAdListener callbacks.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.IAdListener;

public interface INativeAdListener extends IAdListener {
}
