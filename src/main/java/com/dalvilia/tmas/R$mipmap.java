package com.dalvilia.tmas;

/**
 * Non-final static id defaults to zero until set; the private constructor blocks instantiation.
 */
public final class R$mipmap {
    public static int ic_launcher;

    private R$mipmap() {}
}
