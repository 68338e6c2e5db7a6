package com.zalsator.libcommon;

import android.util.Base64;

/**
 * Turns bytes into text and back, as standard Base64 without line breaks.
 */
public class ByteCodec {
    /**
     * NO_WRAP adds no line breaks; 5 bytes give 8 characters with padding.
     */
    public static String encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(final String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
