package com.android.tmamcontrol.common;

import java.security.SecureRandom;

/**
 * Random tokens of ASCII letters and digits: TMASAESCipher's AES-128 keys (16 characters) and the
 * nonces of the app checks.
 */
public final class RandomToken {
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private int length;

    public RandomToken() {
        this(16);
    }

    public RandomToken(int length) {
        this.length = length;
    }

    public String generate() {
        return create(length, "");
    }

    /**
     * The prefix, then random letters and digits up to length characters in all.
     */
    public String create(int length, String prefix) {
        StringBuilder token = new StringBuilder(prefix);
        while (token.length() < length) {
            token.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return token.toString();
    }
}
