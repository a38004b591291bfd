/*
 * Gives every IActivityLifecycle method an empty body, so a listener can extend this class and
 * override only the events it handles. `onBackPressed()` is the only method with a result, and it
 * returns false.
 */
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * An IActivityLifecycle that does nothing; listeners override the events they need.
 */
public class ActivityLifecycleAdapter implements IActivityLifecycle {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean onBackPressed() {
        // False reports the press as not handled, so by default a listener never consumes the back
        // key.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
