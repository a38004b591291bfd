package com.zeus.core.impl.utils;

/**
 * String checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean contain(String[] array, String value) {
        if (array != null && value != null) {
            for (String item : array) {
                if (value.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a non-empty string of letters, digits, underscores and CJK characters.
     */
    public static boolean isNormalStr(String text) {
        return text != null && text.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+");
    }
}
