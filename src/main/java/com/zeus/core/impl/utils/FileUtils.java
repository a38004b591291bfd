package com.zeus.core.impl.utils;

import android.content.Context;

import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Asset files.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * An encrypted asset's plain text, or null when the asset is missing or cannot be decoded
     * (ZeusSDK.decryption decodes nothing in this build).
     */
    public static String readAssetsEncryptionFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return ZeusSDK.getInstance().decryption(out.toString("UTF-8").trim(), KeyType.TYPE_B);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
