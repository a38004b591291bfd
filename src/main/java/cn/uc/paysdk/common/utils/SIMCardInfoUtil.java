/*
 * Queries TelephonyManager for the SIM's line number, presence, readiness and serial number. Only
 * the line number is cached in a static field; the other methods ask the system on each call.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfoUtil {
    /**
     * Holds the first non-null line number; a null context or a null result leaves it null, so a
     * later call retries.
     */
    private static String nativePhoneNumber;

    private static String cachedSimSerial;
    
    /**
     * 取得手机本地写的电话号码
     * 
     * @param context
     * @return
     */
    public static String getNativePhoneNumber(Context context) {
        if (context != null && nativePhoneNumber == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            nativePhoneNumber = telephonyManager.getLine1Number();
        }
        return nativePhoneNumber;
    }

    /**
     * 检测SIM卡是否存在
     * 
     * @param context
     * @return
     */
    public static boolean isSimExist(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mTelephonyManager.getSimState();
        // Any state other than absent counts as present, including locked or unknown states.
        return simState != TelephonyManager.SIM_STATE_ABSENT;
    }
    
    /**
     * 检测SIM卡是否可用
     * 
     * @param context
     * @return
     */
    public static boolean isSimWorking(Context context){
    	TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// This is stricter than isSimExist: only the ready state counts, so a SIM that is present
    	// but locked returns false.
    	return mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
    
    /**
     * 获取sn信息
     * @param context
     * @return
     */
    public static String getSN(Context context){
    	TelephonyManager mTelephonyManager = (TelephonyManager) context
    			.getSystemService(Context.TELEPHONY_SERVICE);
    	// Nothing is cached here, so each call queries again and the value is returned unchanged.
    	String sn = mTelephonyManager.getSimSerialNumber();
    	return sn;
    }
}
