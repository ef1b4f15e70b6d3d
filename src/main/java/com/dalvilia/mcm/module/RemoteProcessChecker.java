/*
 * Polls once a second while owner.remoteThreadRunning is set and owner.remoteThread is the current
 * thread, so a newer thread takes over from this one. On Lollipop and later, each pass collects
 * package names from daily usage statistics and compares them exactly against owner.remoteApps.
 * Changes in the found state are stored in owner.detected, optionally logged as an event with up
 * to three tries, and reported through owner.noticeProtect.
 */
package com.dalvilia.mcm.module;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;

import java.util.ArrayList;
import java.util.List;

final class RemoteProcessChecker implements Runnable {

    private RemoteProtectModule owner;

    RemoteProcessChecker(RemoteProtectModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean processState;
        String strProcess;
        List<String> processArray;

        LogMsg.w("<< RemoteThread checkProcess >>");

        while (owner.remoteThreadRunning && owner.remoteThread == Thread.currentThread()) {
            processState = false;
            strProcess = "";
            processArray = new ArrayList<>();

            try {
                // Below Lollipop processArray stays empty, so detected can only become false
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    UsageStatsManager usm = (UsageStatsManager) owner.context.getApplicationContext()
                            .getSystemService(Context.USAGE_STATS_SERVICE);

                    long time = System.currentTimeMillis();
                    // The window reaches back 1000 * 100000 ms, which is 100,000 seconds or about
                    // 27.8 hours. The int product, 100,000,000, fits without overflow. Without
                    // usage-access permission the returned list is empty.
                    List<UsageStats> queryUsageStats =  usm.queryUsageStats(
                            UsageStatsManager.INTERVAL_DAILY, time - 1000 * 100000, time);

                    if(queryUsageStats!=null) {
                        if (queryUsageStats.size() == 0)
                            Log.d("Executed app", "######### NO APP FOUND ##########");
                    }

                    if (queryUsageStats != null && queryUsageStats.size() > 0) {
                        for (UsageStats usageStats : queryUsageStats) {
                            String packagename = usageStats.getPackageName();
                            Log.d("Executed app",
                                    "usage stats executed : " + packagename +
                                            "\t\t ID: " );
                            processArray.add(packagename);
                        }
                    }
                }

                for (ProcessData procData : owner.remoteApps) {
                    String checkProcName = procData.getProcessName();

                    for (int i = 0 ; i < processArray.size() ; i++) {
                        String script = processArray.get(i);

                        // TextUtils.equals is case-sensitive and accepts nulls, unlike the
                        // case-insensitive match in ProcessChecker.
                        if (TextUtils.equals(script, checkProcName)) {
                            LogMsg.w("<< strRemoteProcess >> : " + checkProcName);
                            strProcess = checkProcName;
                            processState = true;
                        }
                    }
                }

                // Follows the same transition rule as ProcessChecker: a notice goes out only on a
                // change, with an empty name when nothing matches.
                if(owner.detected != processState) {
                    owner.detected = processState;
                    try {
                        if(owner.eventLogEnabled) {
                            int ret = -1;
                            for(int i=0 ; i<3 ; i++) {
                                ret = owner.core.putEventLog("A013");
                                if(ret==0) break;
                            }
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    owner.noticeProtect(null, strProcess, null, null, 0);
                }
            } catch (Exception e) {
                LogMsg.e("<< RemoteThread checkProcess >> " + e);
            }

            // A failed pass waits too; an interrupt ends the checker.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
