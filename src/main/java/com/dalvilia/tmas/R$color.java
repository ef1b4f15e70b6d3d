package com.dalvilia.tmas;

/**
 * Non-final static ids default to zero until set; the private constructor blocks instantiation.
 */
public final class R$color {
    public static int colorAccent;
    public static int colorPrimary;
    public static int colorPrimaryDark;

    private R$color() {}
}
