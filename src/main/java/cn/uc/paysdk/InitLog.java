/*
 * Reports plug-in initialization start, failure and success to NativeStatReporter with the plug-in
 * state, filling unused slots with empty strings. start() records the time that suc() subtracts to
 * report elapsed milliseconds.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.nativeload.NativeStatReporter;

public class InitLog {
	public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
	public static final int CODE_6_ALT = 6;

    /**
     * Static and shared; if suc() runs without start(), this stays 0 and the reported duration
     * equals the current epoch time in milliseconds.
     */
    private static long startTimeMillis = 0L;
    public static void start(String plginState) {
        startTimeMillis = System.currentTimeMillis();
        NativeStatReporter.report("init_start", plginState, "", "", "", "", "");
    }

    public static void fail(String plginState, int errCode, String errMsg){
        NativeStatReporter.report("init_fail", plginState, String.valueOf(errCode), errMsg, "", "", "");
    }

    public static void suc(String plginState) {
        NativeStatReporter.report("init_suc", plginState, String.valueOf((System.currentTimeMillis() - startTimeMillis)), "", "", "", "");
    }
}
