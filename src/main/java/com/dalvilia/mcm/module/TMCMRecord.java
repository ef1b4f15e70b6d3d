/*
 * Runs a ProcessChecker thread, handed this module and its processList of six package names, for
 * as long as protection is started or resumed. startProtect and resumeProtect first set running
 * and then launch the thread, while pauseProtect and stopProtect first stop the thread and then
 * clear running. The volatile processCheckRunning flag stops a second startChecker call from
 * launching another thread until stopChecker has cleared it.
 */
package com.dalvilia.mcm.module;

import android.content.Context;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-recorder check (TYPE_RECORD): while protection runs, ProcessChecker compares the output of
 * ps with processList once a second.
 */
final class TMCMRecord extends TMCMModule {

    volatile boolean processCheckRunning = false;
    List<ProcessData> processList = new ArrayList<>();

    private Thread checkerThread = null;

    TMCMRecord(Context context, TMCMCore core, ModuleConfig config, boolean enabled) {
        super(TYPE_RECORD, context, core, config, enabled);
        // The screen recorders of ProcessProtectModule's capture list.
        processList.add(new ProcessData("com.ms.screencastfree"));
        processList.add(new ProcessData("com.ms.screencast"));
        processList.add(new ProcessData("com.fanfa.screenrecord"));
        processList.add(new ProcessData("com.iwobanas.screenrecorder.free"));
        processList.add(new ProcessData("com.iwobanas.screenrecorder.pro"));
        processList.add(new ProcessData("com.iwobanas.screenrecorder"));
    }

    @Override
    protected final void startProtect() {
        super.startProtect();
        startChecker();
    }

    @Override
    protected final void resumeProtect() {
        super.resumeProtect();
        startChecker();
    }

    @Override
    protected final void stopProtect() {
        stopChecker();
        super.stopProtect();
    }

    @Override
    protected final void pauseProtect() {
        stopChecker();
        super.pauseProtect();
    }

    private void startChecker() {
        // A repeated start, for example resumeProtect right after startProtect, returns here
        // instead of launching a second checker thread.
        if (processCheckRunning) return;
        LogMsg.w("<< START RecordProtect >>");
        // The flag is set before the thread exists, so a call that races in after this point also
        // returns at the check above.
        processCheckRunning = true;
        checkerThread = new Thread(new ProcessChecker(this));
        checkerThread.start();
    }

    private void stopChecker() {
        processCheckRunning = false;
        // Wakes the checker from its one-second sleep so that it ends at once.
        if (checkerThread != null) {
            checkerThread.interrupt();
            // Dropping the reference lets the next startChecker build a fresh Thread, since a
            // Thread object cannot be started twice.
            checkerThread = null;
        }
    }
}
