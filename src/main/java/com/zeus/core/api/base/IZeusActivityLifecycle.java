/*
 * Contract for hearing the host activity's lifecycle. Only onCreate receives the activity, so an
 * implementation must keep it if later calls need it.
 */
package com.zeus.core.api.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The host activity's lifecycle as ZeusPlatform.Lifecycle relays it.
 */
public interface IZeusActivityLifecycle {
    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Returns whether the press was handled; ZeusActivityLifecycleImpl returns true if any of its
     * receivers handled it.
     */
    boolean onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
