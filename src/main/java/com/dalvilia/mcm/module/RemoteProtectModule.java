/*
 * Watches for known remote-control apps by running a RemoteProcessChecker on its own thread. The
 * constructor builds the list of process names, each with three numbers that ProcessData holds.
 * startProtect and resumeProtect launch a checker only when remoteThreadRunning is false, and
 * stopProtect and pauseProtect clear that flag so a later start launches a new one.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;

import java.util.ArrayList;

/**
 * リモート操作アプリが動作しているかをチェックするModule。
 * チェック用のスレッドを起動する。
 *
 */
final class RemoteProtectModule extends TMCMModule {

    /**
     * RemoteProcessチェック用のリスト
     */
    ArrayList<ProcessData> remoteApps = new ArrayList<>();

    /**
     * This is set to true before the thread starts, so a second start or resume made before it
     * runs still finds it set.
     */
    volatile boolean remoteThreadRunning = false;            //リモートチェックスレッドの動作中フラッグ
    /**
     * The checker launched last; an older one ends when it sees it is no longer this one.
     */
    volatile Thread remoteThread = null;
    private ActivityManager.RunningAppProcessInfo remoteProcess = null;

    /**
     * The list is filled once per instance and read by RemoteProcessChecker through this module.
     */
    protected RemoteProtectModule(Context context, TMCMCore parent, ModuleConfig config, boolean enabled) {
        super(TYPE_REMOTE, context, parent, config, enabled);
        remoteApps.add(new ProcessData("com.rsupport.rs.activity.rsupport.sec", 1, 0, 0));
        remoteApps.add(new ProcessData("com.rsupport.rs.helper.rsupport", 1, 0, 0));
        remoteApps.add(new ProcessData("com.rsupport.srn", 1, 0, 0));
        remoteApps.add(new ProcessData("com.rsupport.engine.input2", 1, 0, 0));
        remoteApps.add(new ProcessData("com.rsupport.rs.activity.rsupport", 3, 3, 0));
        remoteApps.add(new ProcessData("com.rsupport.mvagent", 4, 5, 0));
        remoteApps.add(new ProcessData("com.rsupport.mobizen.sec", 4, 5, 0));
        remoteApps.add(new ProcessData("com.rsupport.sec.screenshare", 1, 0, 0));
        remoteApps.add(new ProcessData("com.lge.osp", 2, 0, 0));
        remoteApps.add(new ProcessData("com.mymobiler", 1, 0, 0));
        remoteApps.add(new ProcessData("com.mymobiler.android", 1, 0, 0));
        remoteApps.add(new ProcessData("com.teamviewer.teamviewer.market.mobile", 1, 0, 0));
        remoteApps.add(new ProcessData("com.logmein.joinme", 1, 0, 0));
        remoteApps.add(new ProcessData("android.androidVNC", 1, 0, 0));
        remoteApps.add(new ProcessData("com.tux.client", 1, 0, 0));
        remoteApps.add(new ProcessData("com.leadapps.afreedp", 1, 0, 0));
        remoteApps.add(new ProcessData("rsupport.AndroidViewer", 1, 0, 0));

    }

    @Override
    protected final void startProtect() {
        super.startProtect();
        LogMsg.w("<< START RemoteProtect >>");
        startRemoteThread();
    }

    @Override
    protected final void stopProtect() {
        LogMsg.w("<< STOP RemoteProtect >>");
        // Unlike the capture module, this runs the superclass stop first and only then clears the
        // flag.
        super.stopProtect();
        remoteThreadRunning = false;
    }

    @Override
    protected final void resumeProtect() {
        super.resumeProtect();
        startRemoteThread();
    }

    @Override
    protected final void pauseProtect() {
        super.pauseProtect();
        remoteThreadRunning = false;
    }

    /**
     * The method always returns 0, and neither caller uses the value.
     */
    private int startRemoteThread() {
        LogMsg.w("<< RemoteThread mIsRemoteThread >>" + remoteThreadRunning);
        if (remoteThreadRunning) {
            return 0;
        }
        remoteThreadRunning = true;
        // The thread is stored in remoteThread before start, so the new checker is current from
        // its first run.
        Thread t = new Thread(new RemoteProcessChecker(this));
        remoteThread = t;
        t.start();
        return 0;
    }
}
