/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): checks that an optimised module file exists and is not empty.
 */
package cn.uc.paysdk.nativeload;

import java.io.File;

public class OdexVerifier {

    public static boolean verify(String odexPath, String jarPath, boolean strict) {
        File odex = new File(odexPath);
        return odex.isFile() && odex.length() > 0;
    }
}
