/*
 * Reads device identifiers from Settings.Secure and TelephonyManager and hardware facts from
 * Build. Each identifier getter wraps its call in try/catch and maps both a null result and any
 * exception to "", so those getters never return null. The Build getters return the platform
 * fields as they are.
 */
package com.zeus.core.impl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity; each id is "" where the device or the permissions give none.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // When the service is null, the caller's next call throws a NullPointerException, which
        // the caller's catch turns into "".
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The annotations only silence lint's permission and hardware-id checks. A refusal at run time
     * still ends in the catch and gives "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            String id = telephony(context).getDeviceId();
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getICCID(Context context) {
        try {
            String id = telephony(context).getSimSerialNumber();
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        // The API level as an integer, for example 29 on Android 10.
        return Build.VERSION.SDK_INT;
    }

    /**
     * The advertising id needs a vendor service this build does not carry: "".
     */
    public static String getOaid() {
        return "";
    }
}
