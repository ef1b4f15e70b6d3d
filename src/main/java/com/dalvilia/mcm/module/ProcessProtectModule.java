/*
 * Watches for known screen-capture apps and reacts when one is running. The constructor fills a
 * list of process names, and checkCaptureProcess compares it against the running processes from
 * ActivityManager. A detection returns ERR_PROCESS_EXCUTE and sends a report only on the first hit
 * after a clean check; the inherited detected flag carries that state between calls. On one device
 * model a watcher thread is started as well, and remoteThreadIdle keeps a second one from
 * starting. updateCapturingProcess records when a named process first appears, and
 * scanForGalaxyScraps later deletes images modified since then.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.util.ImageFileFilter;
import com.dalvilia.tmas.TMASCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * キャプチャアプリのプロセスが動作しているかをチェックするModule。
 */

final class ProcessProtectModule extends TMCMModule {

    /**
     * 名前で検索して見つかった実行中のプロセス
     */
    ActivityManager.RunningAppProcessInfo capturingProcess = null;

    /**
     * MemoProcessが起動されたかをチェックするフラッグ
     */
    boolean memoRunning = false;
    /**
     * capturingProcessが見つかった時刻
     */
    long capturingFoundTime = 0;
    /**
     * A value of true means a new watcher may be launched. startRemoteThread sets it to false
     * before starting one, and stopProtect and pauseProtect set it back to true so that the next
     * start or resume launches a fresh watcher.
     */
    volatile boolean remoteThreadIdle = true;  // remote thread の動作をチェックするflag
    /**
     * The watcher launched last; an older one ends when it sees it is no longer this one.
     */
    volatile Thread watchThread = null;

    /**
     * Captureチェックのための対象リスト
     */
    private ArrayList<ProcessData> captureApps = new ArrayList<>();


    /**
     * Names are matched case-insensitively and in list order, so the first entry that is running
     * is the one reported.
     */
    protected ProcessProtectModule(Context context, TMCMCore parent, ModuleConfig config, boolean enabled) {
        super(TYPE_PROCESS, context, parent, config, enabled);
        captureApps.add(new ProcessData("com.gmail.nagamatu.drocap2"));
        captureApps.add(new ProcessData("com.bw.picme.local"));
        captureApps.add(new ProcessData("com.be.picme"));
        captureApps.add(new ProcessData("com.geeksoft.screenshot"));
        captureApps.add(new ProcessData("jp.tomorrowkey.android.screencaptureshortcutfree"));
        captureApps.add(new ProcessData("jp.tomorrowkey.android.screencaptureshortcut"));
        captureApps.add(new ProcessData("com.screencapture22"));
        captureApps.add(new ProcessData("com.screencapture21"));
        captureApps.add(new ProcessData("com.edwardkim.android.screenshotitfullnoroot"));
        captureApps.add(new ProcessData("com.edwardkim.android.screenshotitfull"));
        captureApps.add(new ProcessData("com.edwardkim.android.screenshotitfree"));
        captureApps.add(new ProcessData("fahrbot.apps.screen.demo"));
        captureApps.add(new ProcessData("fahrbot.apps.screen.pro1"));
        captureApps.add(new ProcessData("com.liveov.shotuxtrial"));
        captureApps.add(new ProcessData("com.liveov.shotux"));
        captureApps.add(new ProcessData("com.gowestj.websnap"));
        captureApps.add(new ProcessData("net.srcz.android.screenshot"));
        captureApps.add(new ProcessData("com.ms.screencastfree"));
        captureApps.add(new ProcessData("com.ms.screencast"));
        captureApps.add(new ProcessData("com.fanfa.screenrecord"));
        captureApps.add(new ProcessData("com.iwobanas.screenrecorder.free"));
        captureApps.add(new ProcessData("com.iwobanas.screenrecorder.pro"));
        captureApps.add(new ProcessData("com.iwobanas.screenrecorder"));
        captureApps.add(new ProcessData("com.icecoldapps.screenshoteasy"));
        captureApps.add(new ProcessData("com.enlightment.screenshot"));
        captureApps.add(new ProcessData("com.tools.screenshot"));
        captureApps.add(new ProcessData("com.MBase.Screenshot"));
        captureApps.add(new ProcessData("com.theapprain.screenshot.phone.capture"));
    }

    @Override
    protected final void startProtect() {
        super.startProtect();
        LogMsg.w("<< START ProcessProtect >>");
        // LG F100でバージョンが"4"で始まらない場合
        if (deviceModel.startsWith("lg-f100") && (osVersion.indexOf("4")!=0)) {
            // The watcher runs alongside the one-shot check below and does not replace it.
            this.startRemoteThread();
        }
        // The return value is ignored here, but a detection still sends its report and sets
        // detected.
        this.checkCaptureProcess();
    }

    @Override
    protected final void stopProtect() {
        LogMsg.w("<< STOP ProcessProtect >>");
        // Clearing the flag lets a later startProtect or resumeProtect pass the guard in
        // startRemoteThread.
        remoteThreadIdle = true;
        super.stopProtect();
    }

    @Override
    protected final void resumeProtect() {
        super.resumeProtect();
        // LG F100でバージョンが"4"で始まらない場合
        if (deviceModel.startsWith("lg-f100") && (osVersion.indexOf("4")!=0)) {
            this.startRemoteThread();
        }
        this.checkCaptureProcess();
    }

    @Override
    protected final void pauseProtect() {
        remoteThreadIdle = true;
        super.pauseProtect();
    }

    /**
     * A call while the flag is false only logs and returns, so repeated resumes never stack
     * watchers.
     */
    private void startRemoteThread() {
        if (!remoteThreadIdle) {
            LogMsg.d("running Remotethread");
            return;
        }
        remoteThreadIdle = false;
        Thread t = new Thread(new PackageWatchThread(this));
        watchThread = t;
        t.start();
    }

    /**
     * MEMO Processの動作中、または対象のキャプチャアプリが動作中ならERR_PROCESS_EXCUTEを返す。
     *
     * @return 検出時はERR_PROCESS_EXCUTE、それ以外は0
     */
    protected final int checkCaptureProcess() {
        LogMsg.w("<< checkProcess >>");
        // memoRunning wins before any process list is read, and it leaves detected unchanged.
        if (memoRunning) {
            LogMsg.e("MEMO PROCESS RUN");
            return ERR_PROCESS_EXCUTE;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        Iterator<ProcessData> pi = captureApps.iterator();
        String processname;
        ProcessData pd;
        for (; pi.hasNext(); ) {
            pd = pi.next();
            processname = pd.getProcessName();
            // Each list entry scans all running processes, and the first matching entry ends the
            // whole check.
            for (int i = 0; i < procs.size(); i++) {
                String actname = procs.get(i).processName;
                if (actname.compareToIgnoreCase(processname) == 0) {
                    // A report is sent only when the previous check had not detected anything. A
                    // failure while sending is swallowed, so a detection still returns ERR_PROCESS_EXCUTE.
                    if (!detected) {
                        try {
                            TMASCore.sendReport(context, "CA");
                        } catch (Exception te){
                            // ログ出力しない
                        }
                    }
                    // Later checks skip the report while the app stays running.
                    detected = true;
                    LogMsg.e("Capture PROCESS(" + actname + ") RUN");
                    return ERR_PROCESS_EXCUTE;
                }
            }
        }
        // Resetting here re-arms the report. The sequence clean, hit, hit, clean, hit sends two
        // reports: one on the first hit and one on the last.
        detected = false;
        return 0;
    }

    /**
     * 指定された名前の実行中プロセスを探し直す
     */
    final void updateCapturingProcess(String processName) {
        // This must be read before clearing, because clearCapturingProcess nulls the field.
        boolean wasRunning = capturingProcess != null;
        capturingProcess = clearCapturingProcess(this, capturingProcess);
        // If nothing matches, capturingProcess stays null, which is why it is cleared first.
        findRunningProcess(this, processName);
        // The time is taken only when the process goes from absent to found. While it keeps
        // running, the first sighting stays the cutoff; if it disappears and reappears, a new
        // cutoff is recorded.
        if (!wasRunning && capturingProcess != null) {
            capturingFoundTime = System.currentTimeMillis();
        }
    }

    /**
     * capturingProcessが見つかってから作られた画像をfolder(nullなら公開Picturesフォルダ)から削除する
     */
    final void scanForGalaxyScraps(String folder) {
        // A null folder means the shared public Pictures directory.
        File dir = (folder != null) ? new File(folder)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] images = dir.listFiles(new ImageFileFilter());
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // scan.
        if (images == null) return;
        for (File image : images) {
            // The comparison uses >=, so a file written in the same millisecond as the sighting is
            // included. While capturingFoundTime is still 0, every listed image passes this test.
            if (image.lastModified() >= capturingFoundTime) {
                LogMsg.w("delete scraps image : " + image.getPath());
                // The delete result is not checked, so a file that cannot be removed is skipped
                // silently.
                image.delete();
            }
        }
    }

    /**
     * 指定された名前の実行中プロセスをcapturingProcessに設定する
     */
    static void findRunningProcess(ProcessProtectModule module, String processName) {
        ActivityManager am = (ActivityManager) module.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // The first process with a case-insensitive name match is taken, even if several share the
        // name.
        for (int i = 0; i < procs.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = procs.get(i);
            if (processName.equalsIgnoreCase(info.processName)) {
                module.capturingProcess = info;
                return;
            }
        }
    }

    /**
     * capturingProcessをクリアする
     */
    static ActivityManager.RunningAppProcessInfo clearCapturingProcess(ProcessProtectModule module, ActivityManager.RunningAppProcessInfo info) {
        // The info argument is not used; returning null lets the caller clear and assign in one
        // statement.
        module.capturingProcess = null;
        return null;
    }
}
