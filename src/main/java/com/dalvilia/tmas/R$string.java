package com.dalvilia.tmas;

/**
 * Non-final static id defaults to zero until set; the private constructor blocks instantiation.
 */
public final class R$string {
    public static int app_name;

    private R$string() {}
}
