/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): MD5 of a file or a stream (hex), or null when it cannot be read.
 */
package cn.uc.paysdk.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {

    public static String fileToMD5(String path) {
        try {
            return inputStreamToMD5(new FileInputStream(path));
        } catch (Exception e) {
            return null;
        }
    }

    public static String inputStreamToMD5(InputStream in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
