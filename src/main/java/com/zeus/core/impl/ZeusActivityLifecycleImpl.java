/*
 * Relays each host activity event in a fixed order: ServiceManager first, then a snapshot of the
 * listeners in ActivityLifecycleManager. onCreate and onNewIntent then pass the intent to
 * GameCenterLaunch and schedule its launch check, after all the others have run. A receiver that
 * throws stops the rest of that event's dispatch.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.privilege.GameCenterLaunch;

/**
 * Relays the host activity's lifecycle (from ZeusPlatform.Lifecycle) to the services through
 * ServiceManager and to the listeners added to ActivityLifecycleManager.
 */
public class ZeusActivityLifecycleImpl implements IZeusActivityLifecycle {
    private static final String TAG = ZeusActivityLifecycleImpl.class.getName();

    @Override
    public void onCreate(Activity activity) {
        // activity must not be null, because its intent is read after the services and listeners
        // have run.
        LogUtils.d(TAG, "[onCreate] " + activity);
        ServiceManager.getInstance().onCreate(activity);
        // getListeners returns a copy, so a listener that registers or unregisters inside its own
        // callback does not change who hears this event.
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onCreate(activity);
        }
        // Runs last, after the services and listeners have seen onCreate, and reads the intent the
        // activity was started with.
        GameCenterLaunch.checkStartFromGameCenter(activity.getIntent());
        GameCenterLaunch.scheduleLaunchCheck();
    }

    @Override
    public void onStart() {
        // Each remaining event follows the same order, services then listeners, and no receiver
        // can keep the others from hearing it.
        ServiceManager.getInstance().onStart();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onStart();
        }
    }

    @Override
    public void onRestart() {
        ServiceManager.getInstance().onRestart();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onRestart();
        }
    }

    @Override
    public void onResume() {
        ServiceManager.getInstance().onResume();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        ServiceManager.getInstance().onPause();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        ServiceManager.getInstance().onStop();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        ServiceManager.getInstance().onDestroy();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        ServiceManager.getInstance().onNewIntent(intent);
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onNewIntent(intent);
        }
        // The new intent goes through the same GameCenterLaunch check and scheduling as the launch
        // intent in onCreate.
        GameCenterLaunch.checkStartFromGameCenter(intent);
        GameCenterLaunch.scheduleLaunchCheck();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ServiceManager.getInstance().onConfigurationChanged(newConfig);
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onBackPressed() {
        // ServiceManager's answer is the starting value of the result.
        boolean handled = ServiceManager.getInstance().onBackPressed();
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            // The listener call is on the left of ||, so every listener is called even after one
            // has returned true. For example, services false with listeners false then true gives
            // true.
            handled = listener.onBackPressed() || handled;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every receiver gets every permission result regardless of requestCode, so each must
        // filter for its own requests.
        ServiceManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As with permissions, activity results go to all receivers unfiltered.
        ServiceManager.getInstance().onActivityResult(requestCode, resultCode, data);
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
