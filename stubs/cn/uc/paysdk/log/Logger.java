/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's event log, written to logcat.
 */
package cn.uc.paysdk.log;

import android.util.Log;

public class Logger {
    private static String sTag = "shell_logs";

    public static void init(String tag) {
        sTag = tag;
    }

    public static void markSuccess(String event, String gameId) {
        Log.i(sTag, "success " + event + " game=" + gameId);
    }

    public static void markFail(String step, String event, String gameId) {
        Log.w(sTag, "fail " + step + " " + event + " game=" + gameId);
    }

    public static void markError(String step, String event, String gameId) {
        Log.e(sTag, "error " + step + " " + event + " game=" + gameId);
    }

    public static void record(String tag, String module, String key, String value, boolean upload, String gameId) {
        Log.i(sTag, tag + " " + module + " " + key + "=" + value + " game=" + gameId);
    }
}
