/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and converts the
 * ciphertext to and from text through ByteCodec. The caller passes the key and IV as strings,
 * which getBytes turns into bytes with the platform default charset. Both sides must therefore run
 * under the same charset. The two padding strings are built once, when the class loads.
 */
package com.zalsator.crypto;

import com.zalsator.libcommon.ByteCodec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String dollarPadding = "";
    public static String starPadding = "";
    static {
        // Formatting an empty string to width 10 gives ten spaces, and each space is then replaced
        // with '$'. The next line does the same with '*'.
        dollarPadding = String.format("%10s", "").replace(' ', '$');
        starPadding = String.format("%10s", "").replace(' ', '*');
    }

    public static String encrypt(final String plainText,
                                 final String keyValue, final String ivValue) throws Exception
    {
        final byte[] keyBytes = keyValue.getBytes();
        // AES accepts only keys of 16, 24 or 32 bytes, so any other length makes init throw
        // InvalidKeyException.
        final SecretKey key = new SecretKeySpec(keyBytes, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first block-size bytes (16 for AES) of the IV string are used, and a shorter IV
        // makes this constructor throw IllegalArgumentException.
        final IvParameterSpec ivParams = new IvParameterSpec(ivValue.getBytes(), 0, cipher.getBlockSize());
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
        final byte[] cipherText = cipher.doFinal(plainText.getBytes());
        return ByteCodec.encode(cipherText);
    }

    public static String decrypt(final String encryptedText,
                                 final String keyValue,
                                 final String ivValue) throws Exception
    {
        final byte[] keyBytes = keyValue.getBytes();
        final SecretKey key = new SecretKeySpec(keyBytes, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final IvParameterSpec ivParams = new IvParameterSpec(ivValue.getBytes(), 0, cipher.getBlockSize());
        // Decryption needs the same key and IV that encrypt used. A wrong key usually shows up as
        // a BadPaddingException from doFinal.
        cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
        final byte[] encrypted = ByteCodec.decode(encryptedText);
        final byte[] clearText = cipher.doFinal(encrypted);
        return new String(clearText);
    }
}
