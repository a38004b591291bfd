/*
 * Wraps SymmetricCipher with three fixed key slots, 0, 1 and 2, each key fetched through
 * InnerTools.getSecretKey. Every method returns an empty string for null or empty input. When the
 * cipher call throws, the method prints the trace and falls back to InnerTools.encryptionData with
 * the same slot and a flag of true for encrypting or false for decrypting.
 */
package com.zeus.core.crypto;

import android.text.TextUtils;

import com.zeus.core.internal.cipher.SymmetricCipher;
import com.zeus.sdk.tools.InnerTools;

/**
 * 加密辅助类
 */
public final class CryptoHelper {

    /**
     * 加密字符窜
     *
     * @param text 明文
     * @return 密文
     */
    public static String encryptWithKey2(String text) {
        // Null and empty text skip the cipher and yield an empty string, so an empty result alone
        // does not show a failure.
        if (!TextUtils.isEmpty(text)) {
            try {
                return SymmetricCipher.encrypt(text, InnerTools.getSecretKey(2));
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when the key lookup or SymmetricCipher throws; whatever the
                // fallback returns is handed back as is.
                return InnerTools.encryptionData(text, 2, true);
            }
        }
        return "";
    }

    /**
     * 解密字符窜
     *
     * @param text 密文
     * @return 明文
     */
    public static String decryptWithKey2(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return SymmetricCipher.decrypt(text, InnerTools.getSecretKey(2));
            } catch (Exception e) {
                e.printStackTrace();
                // Same fallback as the encrypting methods but with false, the flag every decrypt
                // method passes.
                return InnerTools.encryptionData(text, 2, false);
            }
        }
        return "";
    }

    /**
     * 加密字符窜
     *
     * @param text 明文
     * @return 密文
     */
    public static String encryptWithKey1(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return SymmetricCipher.encrypt(text, InnerTools.getSecretKey(1));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(text, 1, true);
            }
        }
        return "";
    }

    /**
     * 解密字符窜
     *
     * @param text 密文
     * @return 明文
     */
    public static String decryptWithKey1(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return SymmetricCipher.decrypt(text, InnerTools.getSecretKey(1));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(text, 1, false);
            }
        }
        return "";
    }

    /**
     * 加密字符窜
     *
     * @param text 明文
     * @return 密文
     */
    public static String encryptWithKey0(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return SymmetricCipher.encrypt(text, InnerTools.getSecretKey(0));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(text, 0, true);
            }
        }
        return "";
    }

    /**
     * 解密字符窜
     *
     * @param text 密文
     * @return 明文
     */
    public static String decryptWithKey0(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // The slot 0 pair follows the same pattern as slots 1 and 2; only the index given
                // to getSecretKey and encryptionData differs.
                return SymmetricCipher.decrypt(text, InnerTools.getSecretKey(0));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(text, 0, false);
            }
        }
        return "";
    }

}
