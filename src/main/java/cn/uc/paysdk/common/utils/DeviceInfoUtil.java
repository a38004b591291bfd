/*
 * Reads device identifiers, SIM operator codes, screen metrics and the OpenGL ES major version
 * from Android system services, each method taking a Context. Model, MAC, IMEI and IMSI are kept
 * in static fields after the first non-null read, so later calls return the kept value without
 * asking the system again. The other methods query the system on every call. The fields are static
 * and unsynchronized, and every caller in the process shares them.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 收集设备信息工具类
 */
public class DeviceInfoUtil {
    /**
     * Each of these four fields is cached per process; null means either not yet read or the last
     * read gave null.
     */
    private static String phoneStyle;
    private static String macAddress;
    private static String imeiCode;
    private static String imsiCode;
    
    /**
     * 返回手机类型
     * @param mContext
     * @return
     */
    public static String getPhoneStyle(Context mContext){
        if (phoneStyle == null) {
            // Build.MODEL is a constant, so one read suffices; the Context argument is not used
            // here.
            phoneStyle = Build.MODEL;
        }
        return phoneStyle;
    }
    
    /**
     * 获取设备的Mac地址
     * @param mContext
     * @return
     */
    public static String getMACAddress(Context mContext){
        if (macAddress == null) {
            // Any failure is printed and swallowed, and this call returns null; macAddress stays
            // null, so the next call tries again.
            try {
                WifiManager wifiManager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return macAddress;
    }
    
    /**
     * 获取设备的IMEI码
     * @param mContext
     * @return
     */
    public static String getIMEICode(Context mContext){
        if (null == imeiCode) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null result is not kept as a value: the field stays null, the lookup repeats on
            // the next call, and the caller gets an empty string instead of null.
            imeiCode = telephonyManager.getDeviceId();            
        }
        if (imeiCode == null)
        {
            return "";
        }
        return imeiCode;
    }
    
    /**
     * 获取设备的IMSI码
     * @param mContext
     * @return
     */
    public static String getIMSICode(Context mContext){
        if (imsiCode == null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike getIMEICode, a null subscriber id is returned to the caller as null, and the
            // lookup is repeated on the next call.
            imsiCode = telephonyManager.getSubscriberId();            
        }
        return imsiCode;
    }
    
    /**
     * 获取设备的MCC与MNC,返回String[]
     * @param mContext
     * @return
     */
    public static String[] getMCCAndMNC(Context mContext) {
        String[] ss = null;
        // 返回SIM卡运营商的MCC+MNC. SIM卡不可用时为空
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String mccmnc = tm.getSimOperator();
            // The result stays null when the service is missing or the operator string is null or
            // empty, so callers must handle a null array.
            if (mccmnc != null && !"".equalsIgnoreCase(mccmnc)) {
                // The first three digits are the MCC and the rest the MNC, e.g. "46001" gives
                // {"460", "01"}, while a six-digit code gives a three-digit MNC.
                String mcc = mccmnc.substring(0, 3);
                String mnc = mccmnc.substring(3, mccmnc.length());
                ss = new String[] {
                        mcc, mnc
                };
            }
        }
        
        return ss;
    }
    
    /**
     * 获取屏幕的分辨率
     * @param context
     * @return
     */
    public static String getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both sizes are in pixels, e.g. 1080 wide and 1920 high gives "1080x1920".
        String display = metrics.widthPixels + "x" + metrics.heightPixels;
        return display;
    }
    
    /**
     * 获取手机屏幕密度
     * @param context
     * @return
     */
    public static float getScreenDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density is the logical density scale, e.g. 2.0 on a 320 dpi screen, not dots per inch.
        return metrics.density;
    }
    
    /**
     * 返回OpenGL ES主版本号
     * @param context
     * @return
     */
    public static int getVersionFromPackageManager(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        
        // The version stays 1 if no feature with a null name is reported, or if that feature's GL
        // ES version is undefined.
        int version = 1;

        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        version = getGlEsMajorVersion(featureInfo.reqGlEsVersion);
                    }
                    // Only the first null-named feature is used; the loop stops there whether or
                    // not it carried a version.
                    break;
                }
            }
        }

        return version ;
    }

    /**
     * e.g. reqGlEsVersion 0x00030001 masks to 0x00030000 and shifts to 3.
     */
    private static int getGlEsMajorVersion(int glEsVersion) {
        // glEsVersion is mMajor << 16 + mMinor
        return (glEsVersion & 0xffff0000) >> 16;
    }
}
