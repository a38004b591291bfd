/*
 * Prepares and starts the payment native library. It checks any library already at the target path
 * against the bundled asset by MD5, copies the asset there, and loads it with System.load. It then
 * calls NativeApi.Initialize and records the outcome through Logger and NativeStatReporter. The
 * static isNativeLoaded flag limits copy and load to calls made before the first successful load;
 * the MD5 check and Initialize run on every call.
 */
package cn.uc.paysdk.nativeload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.Logger;

import java.io.File;
import java.io.InputStream;

/**
 * 加载并初始化支付动态库
 */
public class NativeHelper {
    /**
     * This matches Initialize's success code 0. The copy and load failure codes are positive,
     * while the Initialize failure codes handled below are negative.
     */
    public static final int RESULT_SUCCESS = 0;
    
    private static final String LOG_TAG = "NativeHelper";
    
    private NativeHelper() {
    }
    
    public static final int RESULT_COPY_FAILED = 1;

    public static final int RESULT_LOAD_FAILED = 2;
    
    /**
     * The flag is set only after System.load returns normally, and it is not synchronized.
     */
    private static boolean isNativeLoaded = false;
    
    /**
     * Returns RESULT_COPY_FAILED if the library cannot be copied, otherwise the Initialize result.
     * Any throwable returns RESULT_LOAD_FAILED.
     */
    public static int loadNative(Context context, Bundle data) {
        try {
            NativeLog.debug(LOG_TAG, "sIsLoadNative=" + isNativeLoaded);
            String path = NativeApi.getSoFullPath(context);
            String sdkPath = NativeApi.getLoadSDKPath(context);
            NativeLog.debug(LOG_TAG, "target so path =" + path);
            NativeLog.debug(LOG_TAG, "source so path =" + sdkPath);
            File f = new File(path);
            if (f.exists()) {
                // An empty file is deleted rather than hashed.
                if (f.length() < 1) {
                    f.delete();
                } else {
                    String md5 = FileUtil.fileToMD5(path);
                    InputStream is = context.getAssets().open(sdkPath);
                    String assetsMD5 = FileUtil.inputStreamToMD5(is);
                    // A missing hash on either side counts as a mismatch. The file is then deleted
                    // and copied again below, unless the library is already loaded.
                    if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(assetsMD5) || !md5.equals(assetsMD5)) {
                        NativeLog.warn(LOG_TAG, "native so File's MD5 do not match, delete native so file");
                        f.delete();
                    }
                }
            }
            
            if (!isNativeLoaded) {
                // This runs on every call before the first successful load, whether or not a
                // matching file is already in place.
                boolean relaseSuc = NativeApi.copyFileFromAssets(context, sdkPath, path);
                if (!relaseSuc) {
                    return RESULT_COPY_FAILED;
                }
                try {
                    // System.load reports failure with an Error, which is reported here and passed on.
                    // It goes to the outer Throwable handler, which returns RESULT_LOAD_FAILED
                    // without calling Initialize.
                    System.load(path);
                    isNativeLoaded = true;     
                } catch (UnsatisfiedLinkError e) {
                    NativeStatReporter.report("load_native_so_fail", "", "", "", "", "", "");
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // Initialize receives the caller's Bundle along with the app's asset manager and the
            // path of its files directory.
            int result = NativeApi.Initialize(context, data, context.getAssets(), context.getFilesDir().getAbsolutePath());
            // Codes 0 to -4 map to Logger events. Any other code gets no mark, but a nonzero one
            // still goes through the failure report below.
            switch (result) {
            case 0:
                Logger.markSuccess("init.load_png_and_decode_successful", CommonVars.GAME_ID);
                break;
            case -1:
                Logger.markFail("init", "init.pay_png_not_found", CommonVars.GAME_ID);
                break;
            case -2:
                Logger.markFail("init", "init.init_decoder_error", CommonVars.GAME_ID);
                break;
            case -3:
                Logger.markFail("init", "init.init_data_invalid_error", CommonVars.GAME_ID);
                break;
            case -4:
                Logger.markFail("init", "init.init_format_invalid_error", CommonVars.GAME_ID);
                break;
            default:
                break;
            }
            // Every nonzero result is reported with its code and records PayPngVer version=0,
            // while success records version=1. The raw result is returned either way.
            if (result != 0) {
            	NativeStatReporter.report("init_native_so_fail", String.valueOf(result), "", "", "", "", "");
                NativeLog.error(LOG_TAG, "初始化动态库失败!");
                Logger.record(LOG_TAG, "Shell", "PayPngVer", "version=0", true, CommonVars.GAME_ID);
            } else {
                Logger.record(LOG_TAG, "Shell", "PayPngVer", "version=1", true, CommonVars.GAME_ID);
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        } 
        // This is reached only from the catch, e.g. when an asset cannot be opened or System.load
        // raises a link error.
        return RESULT_LOAD_FAILED;
    }
}
