/*
 * Reads the Android "ro.build.selinux" system property through reflection and returns true only
 * when its value is exactly "1"; if the lookup throws, the value stays null and the result is
 * false.
 */
package com.dalvilia.mcm.module.rooting.util;

import java.lang.reflect.Method;

public final class Utils {

    /**
     * Throwing here blocks instantiation even when the private constructor is reached through
     * reflection.
     */
    private Utils() throws InstantiationException {
        throw new InstantiationException("This class is not for instantiation");
    }

    public static boolean isSelinuxFlagInEnabled() {
        boolean enabled = false;

        String value = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[] {String.class});
            value = (String)get.invoke(SystemProperties, "ro.build.selinux");
        } catch (Exception ex) {
        }
        if ("1".equals(value)) {
            enabled = true;
        }

        return enabled;
    }

}
