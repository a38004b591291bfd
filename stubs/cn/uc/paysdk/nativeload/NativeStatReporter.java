/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's statistics, written to logcat.
 */
package cn.uc.paysdk.nativeload;

import android.util.Log;

public class NativeStatReporter {

    public static void report(String event, String a, String b, String c, String d, String e, String f) {
        Log.i("NativeStatReporter", event + " " + a + " " + b + " " + c + " " + d + " " + e + " " + f);
    }
}
