/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's logcat log.
 */
package cn.uc.paysdk.nativeload;

import android.util.Log;

public class NativeLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void warn(String tag, int code, String msg) {
        warn(tag, code + " " + msg);
    }

    public static void error(String tag, int code, String msg) {
        error(tag, code + " " + msg);
    }

    public static void e(String tag, int code, String msg) {
        error(tag, code + " " + msg);
    }
}
