/*
 * Reports payment-flow events to NativeStatReporter as an event name plus six string fields, with
 * unused fields left empty. start() stores the time from which openSuc() and paySuc() measure
 * elapsed milliseconds, so it has to run first for those durations to mean anything.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.nativeload.NativeStatReporter;

public class PayLog {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;

    /**
     * Shared by all callers; each start() call resets the base for later durations.
     */
    private static long startTimeMillis = 0L;
    public static void start(){
        startTimeMillis = System.currentTimeMillis();
        NativeStatReporter.report("open_pay_start", "", "", "", "", "", "");
    }

    public static void openFail(int errCode, String errMsg) {
        NativeStatReporter.report("open_pay_fail", String.valueOf(errCode), errMsg, "", "", "", "");
    }

    public static void openSuc() {
        NativeStatReporter.report("open_pay_suc", String.valueOf((System.currentTimeMillis() - startTimeMillis)), "", "", "", "", "");
    }

    public static void paySuc(Response response) {
        String tradeId = "";
        // A null response reports an empty trade id instead of throwing.
        if (null != response) {
            tradeId = response.getTradeId();
        }
        NativeStatReporter.report("pay_suc", tradeId, String.valueOf((System.currentTimeMillis() - startTimeMillis)), "", "", "", "");
    }

    public static void payFail(SDKError sdkError) {
        String errCode = "";
        String errMsg = "";
        // A null error reports an empty code and message.
        if (null != sdkError) {
            errCode = String.valueOf(sdkError.getCode());
            errMsg = sdkError.getMessage();
        }
        NativeStatReporter.report("pay_fail", errCode, errMsg, "", "", "", "");
    }

}
