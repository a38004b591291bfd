/*
 * Checks WRITE_EXTERNAL_STORAGE for this process's own pid and uid. A null context gives false
 * instead of throwing.
 */
package com.zeus.core.impl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return context != null && context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
