package com.zeus.core.api;

import com.zeus.log.api.LogUtils;

/**
 * Finds the implementation of a facade by class name: a new instance of the class, or null when
 * the class is not packaged with the app or cannot be created.
 */
public final class ZeusApiImplManager {
    private static final String TAG = "com.zeus.core.api.ZeusApiImplManager";

    private ZeusApiImplManager() {
    }

    public static Object getApiImplObject(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            LogUtils.w(TAG, "[api impl not found] " + className);
        } catch (Exception e) {
            LogUtils.e(TAG, "[api impl not created] " + className, e);
        }
        return null;
    }
}
