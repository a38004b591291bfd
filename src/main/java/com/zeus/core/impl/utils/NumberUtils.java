package com.zeus.core.impl.utils;

/**
 * Number checks.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * True for a whole number of digits, with an optional leading minus.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }
}
