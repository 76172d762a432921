package com.wellebex.winner.tools;

import com.wellebex.hybrid.utils.Encrypt3Des;

/**
 * Triple-DES (Base64 text) of the account values the draw-line page gets in its address, with the
 * app's encryption key.
 */
public class Des3Filter {

    public static final Des3Filter instance = new Des3Filter();

    public String encrypt(String text) {
        try {
            return Encrypt3Des.encrypt(text, null);
        } catch (Exception e) {
            throw new IllegalStateException("3DES unavailable", e);
        }
    }
}
