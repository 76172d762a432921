package com.wellebex.winner.tools;

import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Triple-DES of identifiers that go to outside services (the analytics sign-in, the draw-line
 * page's account values), with the key of param des3_key.
 */
public class Des3Filter {

    public static final Des3Filter INSTANCE = new Des3Filter();

    /** The same filter, under the name the stock detail uses. */
    public static final Des3Filter instance = INSTANCE;

    /** The text encrypted (Base64), "" when it cannot be. */
    public String encrypt(String text) {
        try {
            return Encrypt3Des.encrypt(text, WinnerApplication.getInstance().getParamConfig().getString("des3_key"));
        } catch (Exception e) {
            return "";
        }
    }
}
