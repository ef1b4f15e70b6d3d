package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.common.util.define.TMCMDefine;

/**
 * Base of every protection module. The core enables a module with setProtect(type) and then drives
 * it through start, pause, resume and stop.
 */
abstract class TMCMModule implements TMCMDefine {

    final int type;
    Context context;
    TMCMCore core;
    ModuleConfig config;

    /** Set by setProtect(type); only enabled modules are started. */
    boolean enabled;
    /** True between start/resume and pause/stop. */
    boolean running = false;
    volatile boolean detected = false;
    boolean eventLogEnabled = false;

    String deviceModel = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
    String osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;

    protected TMCMModule(int type, Context context, TMCMCore core, ModuleConfig config, boolean enabled) {
        this.type = type;
        this.context = context;
        this.core = core;
        this.config = config;
        this.enabled = enabled;
    }

    protected void startProtect() {
        running = true;
    }

    protected void stopProtect() {
        running = false;
    }

    protected void resumeProtect() {
        running = true;
    }

    protected void pauseProtect() {
        running = false;
    }

    boolean isEnable() {
        return enabled;
    }

    /**
     * Tells the host app what was found, naming the host itself.
     */
    void noticeProtect() {
        noticeProtect(null, null, null, null, 0);
    }

    /**
     * Sends the host app (and only it) the RECEIVER broadcast: MESSAGE is type + 100, PACKAGE_NAME
     * the offending package, or the host's own when none is given.
     */
    void noticeProtect(String appName, String packageName, String versionName, String versionCode, int flag) {
        String hostPackage = context.getPackageName();
        LogMsg.w("noticeProtect " + (type + 100) + " : " + appName + ", " + packageName + ", "
                + versionName + ", " + versionCode + ", " + flag);

        Intent intent = new Intent(RECEIVER);
        intent.setPackage(hostPackage);
        intent.putExtra(MESSAGE, type + 100);
        intent.putExtra(PACKAGE_NAME, packageName == null ? hostPackage : packageName);
        context.sendBroadcast(intent);
    }
}
