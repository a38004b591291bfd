/*
 * Static helpers that read the app's own label, version, process name and signing certificate
 * through the package manager and activity manager, plus the exit, which is handed to the
 * application delegate. The lookups that can throw catch the exception and give "" instead.
 * isMainProcess builds on getProcessName.
 */
package com.zeus.core.impl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;
import android.text.TextUtils;

import com.zeus.core.impl.internal.util.Md5Utils;
import com.zeus.core.impl.lifecycle.ZeusApplicationDelegate;

import java.util.List;

/**
 * Facts about the app itself, and the way out of it.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Ends the game: reports, the exit listener, then the SDK shutdown and the process exit.
     */
    public static void exitApp() {
        ZeusApplicationDelegate.exitApp();
    }

    public static String getAppName(Context context) {
        // getApplicationLabel gives a CharSequence, which String.valueOf turns into plain text;
        // any exception from the lookup gives "".
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 ask for the bare PackageInfo of this app's own package; a failed lookup
            // gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The version name as one field of a slash-separated header: no slashes or spaces.
     */
    public static String handleVersionName(String versionName) {
        // Slashes become underscores first, then spaces are removed: "1.2 beta/3" becomes "1.2
        // beta_3" and then "1.2beta_3". A null name gives "".
        return versionName == null ? "" : versionName.replace("/", "_").replace(" ", "");
    }

    public static String getProcessName(Context context) {
        // Finds this process by matching its pid in the running list. Null comes back when the
        // service or the list is missing or no entry matches.
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // The empty check turns a null name into false instead of a NullPointerException. Only a
        // process named exactly as the package counts, so a name like "pkg:remote" gives false.
        return !TextUtils.isEmpty(name) && name.equals(context.getPackageName());
    }

    /**
     * MD5 (upper-case hex) of the app's signing certificate, or "" when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getSign(Context context) {
        try {
            // GET_SIGNATURES returns the signing certificates; only the first one is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return Md5Utils.md5(signatures[0].toByteArray()).toUpperCase();
            }
        } catch (Exception e) {
            // The failure is printed and control falls through to the "" result.
            e.printStackTrace();
        }
        return "";
    }
}
