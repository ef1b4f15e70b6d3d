/*
 * Public entry point that forwards each call to a single TMASCore created along with the object
 * and inherits its definitions from TMASDefine. The init overloads differ only in which arguments
 * the caller supplies. Missing values are passed to the core as null, and a trailing count-like
 * int of 6 or 7 is added. The three setProtect overloads share one core call, filling the
 * parameters they lack with false, 0 or null.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.content.res.Configuration;

import com.dalvilia.tmas.common.TMASDefine;

public class TMAS extends TMASDefine {
    private TMASCore core = new TMASCore();

    public int init() {
        return core.init();
    }

    public int init(Context context, String appKey, String sharedID) {
        // Passes null where the userID overloads pass the user ID, and ends with 6 instead of 7.
        return core.init(context, null, appKey, sharedID, null, 6);
    }

    public int init(Context context, String userID, String appKey, String sharedID) {
        return core.init(context, userID, appKey, sharedID, null, 7);
    }

    public int init(Context context, String userID, String appKey, String mcmUrl, String sharedID) {
        // Uses the seven-argument core.init, placing mcmUrl after appKey and null before sharedID.
        return core.init(context, userID, appKey, mcmUrl, null, sharedID, 7);
    }

    public int registerApplication(Context context, String userID, String sharedID) {
        return core.registerApplication(context, userID, sharedID);
    }

    public int checkApp() {
        return core.checkApp();
    }

    public int start(Context context) {
        return core.start(context);
    }

    public void resume(Context context) {
        core.resume(context);
    }

    public void pause() {
        core.pause();
    }

    public void stop(Context context) {
        core.stop(context);
    }

    public void finish() {
        core.finish();
    }

    public void setLogoImagePath(String logoImagePath) {
        core.setLogoImagePath(logoImagePath);
    }

    public int checkStatus() {
        return core.checkStatus();
    }

    public void configurationChanged(Configuration newConfig) {
        // The core field is set when the object is created, so this guard only matters if it is
        // later cleared.
        if (core != null) {
            core.configurationChanged(newConfig);
        }
    }

    public int startTMAS(Context context) {
        return core.startTMAS(context);
    }

    public void resumeTMAS(Context context) {
        core.resumeTMAS(context);
    }

    public void pauseTMAS(Context context) {
        core.pauseTMAS(context);
    }

    public void stopTMAS(Context context) {
        core.stopTMAS(context);
    }

    public String getDeviceUniqueKey(int keyType) {
        return core.getUniqueKey(keyType);
    }

    public void setProtect(int type, boolean upd) {
        // Only the update flag is forwarded; the level defaults to 0 and the mode to null.
        core.setProtect(type, upd, 0, null);
    }

    public void setProtect(int type, int lv) {
        // Forwards the level with the update flag false and the mode null.
        core.setProtect(type, false, lv, null);
    }

    public void setProtect(int type, String mode) {
        // Forwards the mode string with the update flag false and the level 0.
        core.setProtect(type, false, 0, mode);
    }
}
