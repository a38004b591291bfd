/*
 * Banner events; adds nothing to the common IAdListener callbacks.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.IAdListener;

public interface IBannerAdListener extends IAdListener {
}
