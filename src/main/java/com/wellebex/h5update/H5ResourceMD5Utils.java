/*
 * Computes a file's MD5 digest as a 32-character lower-case hex string, reading the file in 4 KB
 * blocks through one shared instance.
 */
package com.wellebex.h5update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the H5 package files, as lower-case hex, to compare with the manifest's.
 */
public class H5ResourceMD5Utils {

    private static final H5ResourceMD5Utils instance = new H5ResourceMD5Utils();

    public static H5ResourceMD5Utils getInstance() {
        return instance;
    }

    public String getFileMD5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps leading zeros and prints negative bytes unsigned, so each of the 16
            // digest bytes gives two characters, e.g. 0x0a gives 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
