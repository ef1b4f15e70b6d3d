/*
 * Loads the native library once, when the class is initialised, and records whether that worked;
 * the two native methods are bound to it.
 */
package com.dalvilia.mcm.module.rooting;

import com.scottyab.rootbeer.util.QLog;

public class RootBeerNative {

    private static boolean libraryLoaded = false;

    static {
        // A missing library is logged instead of thrown, so the class still loads and callers can
        // check wasNativeLibraryLoaded first.
        try {
            System.loadLibrary("tool-checker");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            QLog.e(e);
        }
    }

    public boolean wasNativeLibraryLoaded() {
        return libraryLoaded;
    }

    public native int setLogDebugMessages(boolean quackMode);
    /**
     * If the library failed to load, calling this throws UnsatisfiedLinkError.
     */
    public native int checkForRoot(Object[] pathArray);
}
