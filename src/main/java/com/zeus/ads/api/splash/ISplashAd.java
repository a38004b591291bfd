/*
 * A splash ad shown into a container, given a default splash resource id and a scene.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup container, int defaultSplashResId, String scene);

    void destroy();
}
