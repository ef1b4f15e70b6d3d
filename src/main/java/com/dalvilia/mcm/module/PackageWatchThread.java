/*
 * Polls once a second for a capturing process and reports its start and end to a
 * ProcessProtectModule. Each pass asks the owner to refresh capturingProcess for a fixed package
 * name. When the process first appears, the thread sets memoRunning and detected, looks up the
 * app's label and version, optionally writes an event log, and calls noticeProtect. It then scans
 * on every pass while the process stays present. When the process disappears, it clears both flags
 * and asks the core to check protection again.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvilia.mcm.common.util.LogMsg;

/**
 * Runs until owner.remoteThreadIdle becomes true or a newer watcher starts, checking once a
 * second whether the capturing process is present.
 */
final class PackageWatchThread implements Runnable {

    private ProcessProtectModule owner;

    PackageWatchThread(ProcessProtectModule _owner) {
        this.owner = _owner;
    }

    @Override
    public final void run() {
        LogMsg.d("MemoThread Start");

        owner.context.getSystemService(Context.ACTIVITY_SERVICE);

        while(!owner.remoteThreadIdle && owner.watchThread == Thread.currentThread()) {
            try {
                owner.updateCapturingProcess("com.lge.scraps");

                if (owner.capturingProcess != null) {
                    // memoRunning turns the per-second poll into edge detection, so the notice is
                    // sent once per appearance and not every second.
                    if (!owner.memoRunning) {

                        owner.memoRunning = true;
                        owner.detected = true;

                        PackageManager pm = owner.context.getPackageManager();
                        PackageInfo pInfo = pm.getPackageInfo(owner.capturingProcess.
                                processName, 0);

                        String appName = (String) pInfo.applicationInfo.loadLabel(pm);
                        String packageName = owner.capturingProcess.processName;
                        String versionName = pInfo.versionName;
                        String versionCode = String.valueOf(pInfo.versionCode);

                        if (owner.eventLogEnabled) {
                            try {
                                int ret = -1;
                                // Makes up to three attempts, and a return of 0 ends the retries.
                                // An exception also stops them, without stopping the notice below.
                                for(int i=0 ; i<3 ; i++) {
                                    ret = owner.core.putEventLog("A012");
                                    if(ret==0) break;
                                }
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        owner.noticeProtect(appName, packageName, versionName, versionCode, 0);
                    }

                    owner.scanForGalaxyScraps(null);
                } else {
                    if(owner.memoRunning) {
                        owner.memoRunning = false;
                        owner.detected = false;
                        owner.core.checkProtect();
                    }
                }

                // An exception earlier in the pass skips this sleep, so the next pass starts at
                // once. An interrupt during the sleep is caught and the loop goes on.
                Thread.sleep(1000);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        LogMsg.d("MemoThread Stop");
    }

}
