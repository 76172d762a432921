package com.wellebex.hybrid.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES of config values, Base64 text out. A null key falls back to sEncryptKey1 for
 * encrypting and sEncryptKey2 for decrypting.
 */
public class Encrypt3Des {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String sEncryptKey1;
    public static String sEncryptKey2;

    public static String encrypt(String value, String key) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key != null ? key : sEncryptKey1).doFinal(value.getBytes(UTF8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String key) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] out = cipher(Cipher.DECRYPT_MODE, key != null ? key : sEncryptKey2).doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(out, UTF8);
    }

    /**
     * The key text is cut or zero-padded to the 24 bytes that DESede takes.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[24];
        byte[] given = (key == null ? "" : key).getBytes(UTF8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
        return cipher;
    }
}
