package com.dalvilia.tmas;

/**
 * Non-final static ids default to zero until set; the private constructors block instantiation.
 */
public final class R {
    public static final class color {
        public static int colorAccent;
        public static int colorPrimary;
        public static int colorPrimaryDark;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin;
        public static int activity_vertical_margin;

        private dimen() {}
    }

    public static final class mipmap {
        public static int ic_launcher;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name;

        private string() {}
    }

    private R() {}
}
