/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): where the released module files are, kept in memory.
 */
package cn.uc.paysdk.store;

public class RexPathStore {
    private static String rexPath = "";
    private static String apkFilePath = "";

    public static String getRexPath() {
        return rexPath;
    }

    public static void setRexPath(String path) {
        rexPath = path == null ? "" : path;
    }

    public static void setApkFilePath(String path) {
        apkFilePath = path;
    }
}
