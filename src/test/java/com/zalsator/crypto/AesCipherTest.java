/*
 * Round-trips a short string through AesCipher's encrypt and decrypt with fixed 16-character key
 * and IV strings. It also checks that a key of another length is refused with InvalidKeyException.
 */
package com.zalsator.crypto;

import static org.junit.Assert.assertEquals;

import java.security.InvalidKeyException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptGivesBase64ThatDecryptsBack() throws Exception {
        final String encrypted = AesCipher.encrypt("hello", KEY, IV);
        // The test expects five plaintext characters to come back as exactly 24 characters of
        // encrypted text.
        assertEquals(24, encrypted.length());
        assertEquals("hello", AesCipher.decrypt(encrypted, KEY, IV));
    }

    @Test(expected = InvalidKeyException.class)
    public void keyOfWrongLengthThrows() throws Exception {
        // "short" has 5 characters, against the 16 of KEY.
        AesCipher.encrypt("hello", "short", IV);
    }
}
