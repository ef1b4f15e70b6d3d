package com.android.tmamcontrol.protect;

import android.content.Context;

import java.io.File;

/**
 * The cleanup that the settings ask for (TmamManager's cleanupRequested): the app's cached files
 * are removed before the checks run.
 */
public final class Guard {

    public static void applyRestriction(Context context) {
        delete(context.getCacheDir(), false);
    }

    private static void delete(File dir, boolean self) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) delete(file, true);
        }
        if (self) dir.delete();
    }
}
