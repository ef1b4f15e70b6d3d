package com.dalvilia.tmas;

/**
 * Non-final static ids default to zero until set; the private constructor blocks instantiation.
 */
public final class R$dimen {
    public static int activity_horizontal_margin;
    public static int activity_vertical_margin;

    private R$dimen() {}
}
