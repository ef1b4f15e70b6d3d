/*
 * Sets detected when it finds any of several root indicators: known su and superuser files, a
 * RootBeer check, or success in starting an su process. On a positive result it notifies through
 * noticeProtect and, when event logging is on, writes an event log with up to three tries.
 */
package com.dalvilia.mcm.module;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;

/**
 * Root check run on start and on resume. Its module type is TYPE_ROOTING.
 */
final class RootDetector extends TMCMModule {

    private boolean rootChecked = false;

    protected RootDetector(Context context, TMCMCore mcm, ModuleConfig conf, boolean enabled) {
        super(TYPE_ROOTING, context, mcm, conf, enabled);
    }

    @Override
    protected final void startProtect() {
        super.startProtect();

        detectRoot();
    }

    @Override
    protected final void resumeProtect() {
        // Calls super.startProtect, not super.resumeProtect, so a resume repeats the start setup
        // before checking again.
        super.startProtect();
        detectRoot();
    }

    private void detectRoot() {
        // The flag is reset on each run so that a device no longer showing root clears it.
        // noticeProtect is called only when detected ends up true.
        detected = false;

        String strFileName = File.separator + "system" + File.separator + "bin" + File.separator + "su";
        File file = new File(strFileName);
        if (!detected && file.exists()) {
            detected = true;
        }

        strFileName = File.separator + "system" + File.separator + "xbin" + File.separator + "su";
        file = new File(strFileName);
        if (!detected && file.exists()) {
            detected = true;
        }

        strFileName = File.separator + "system" + File.separator + "app" + File.separator + "superuser.apk";
        file = new File(strFileName);
        if (!detected && file.exists()) {
            detected = true;
        }

        strFileName = File.separator + "data" + File.separator + "data" + File.separator + "com.noshufou.android.su";
        file = new File(strFileName);
        if (!detected && file.exists()) {
            detected = true;
        }

        RootBeer rb = new RootBeer(context);
        if (rb.isRooted()) detected = true;

        try {
            // exec throws when no su process can be started, which leaves detected as it stood. If
            // the process does start, it is destroyed at once and detected is set.
            Runtime.getRuntime().exec("su").destroy();
            detected = true;
        } catch(Exception exc) {
        }

        if (detected) {
            noticeProtect();

            if (eventLogEnabled) {
                try {
                    int ret = -1;
                    for(int i=0 ; i<3 ; i++) {
                        ret = core.putEventLog("A001");
                        if(ret==0) break;
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
