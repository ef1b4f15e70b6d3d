/*
 * Polls once a second while record.processCheckRunning is set, listing running processes with the
 * shell ps command and testing them against record.processList. A change in the found state, in
 * either direction, is stored in record.detected, optionally logged as an event, and passed to
 * record.noticeProtect with the matched name. A failed pass is logged and the loop goes on.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.common.shell.Shell;
import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;

import java.util.ArrayList;
import java.util.List;

final class ProcessChecker implements Runnable {

    private TMCMRecord record;

    ProcessChecker(TMCMRecord record) {
        this.record = record;
    }

    @Override
    public final void run() {
        boolean processState;
        String strProcess;
        List<String> processArray;
        String[] tmpArray;
        ActivityManager activityManager;

        LogMsg.w("<< checkProcess >>");

        while(record.processCheckRunning) {
            processState = false;
            strProcess = "";
            processArray = new ArrayList<>();

            try {
                List<String> results = Shell.SH.run("ps");
                for(String line : results) {
                    // Takes the last whitespace-separated column of each ps line as the process
                    // name and drops anything from the first colon. For example, a line ending
                    // "app:remote" yields "app". The header line adds its last column too.
                    tmpArray = line.split("\\s+");
                    String[] procStr = tmpArray[tmpArray.length - 1].split(":");
                    processArray.add(procStr[0]);
                }

                activityManager = (ActivityManager) record.context.getSystemService(Context.ACTIVITY_SERVICE);

                activityManager.getRunningAppProcesses();

                for(ProcessData procData : record.processList) {
                    String checkProcName = procData.getProcessName();

                    // Names compare case-insensitively. When several listed processes are running,
                    // strProcess ends as the last match in processList order.
                    for (int i = 0; i < processArray.size(); i++) {
                        String script = processArray.get(i);
                        if (script.compareToIgnoreCase(checkProcName) == 0) {
                            strProcess = checkProcName;
                            processState = true;
                        }
                    }
                }

                // Notifies only on transitions, so a state that stays the same adds no repeated
                // notice. When the process goes away, strProcess is the empty string.
                if(record.detected != processState) {
                    record.detected = processState;

                    try {
                        if(record.eventLogEnabled) {
                            int ret = -1;
                            for(int i=0 ; i<3 ; i++) {
                                ret = record.core.putEventLog("A018");
                                if(ret==0) break;
                            }
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    record.noticeProtect(null, strProcess, null, null, 0);
                }
            } catch(Exception e) {
                LogMsg.e("<< checkProcess >> " + e);
            }

            // A failed pass waits too, so the next one does not start at once; an interrupt (stop
            // or pause) ends the checker.
            try {
                Thread.sleep(1000);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
