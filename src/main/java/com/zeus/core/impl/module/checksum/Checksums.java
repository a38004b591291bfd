package com.zeus.core.impl.module.checksum;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a request payload for the "checksum" query parameter: Base64 of its UTF-8 bytes, the
 * form the server stand-in reads back.
 */
public final class Checksums {

    private Checksums() {
    }

    public static String checksum(String params) {
        return Base64.encodeToString(params.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
