package com.zeus.core.impl.internal.codec;

import com.zeus.core.impl.utils.Base64Utils;

import java.nio.charset.StandardCharsets;

/**
 * Encodes collected data for transport: Base64 of its UTF-8 bytes; null or "" gives "".
 */
public final class DataEncoder {
    private DataEncoder() {
    }

    public static String encode(String data) {
        return data == null || data.isEmpty() ? "" : Base64Utils.encode(data.getBytes(StandardCharsets.UTF_8));
    }
}
