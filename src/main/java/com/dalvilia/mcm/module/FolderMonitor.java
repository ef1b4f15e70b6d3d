package com.dalvilia.mcm.module;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalvilia.mcm.common.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Watches each configured folder with its own FileObserver. Events are forwarded to the owning
 * MediaProtectModule.
 */
@SuppressLint({ "NewApi" })
class FolderMonitor {

    MediaProtectModule owner;
    ArrayList folders;
    private boolean legacyModel;
    long protectStartTime = 0;

    private ArrayList observers;

    public FolderMonitor(MediaProtectModule _owner, ArrayList folders, long protectStartTime) {
        this.owner = _owner;
        this.folders = folders;

        final DeviceUtil deviceUtil = new DeviceUtil(owner.context);
        // The model name is lower-cased first, so the prefix tests ignore case.
        String modelName = deviceUtil.getModelName().toLowerCase();
        legacyModel = modelName.startsWith("sm-p605") || modelName.startsWith("sm-p600")
                || modelName.startsWith("shv-p605") || modelName.startsWith("sm-n915")
                   || modelName.startsWith("sm-n910") || modelName.startsWith("sm-n750")
                        || modelName.startsWith("sm-n900");
        this.protectStartTime = protectStartTime;
        startObservers();
    }

    // Missing folders are created with mkdir, which makes only the last path level. All observers
    // are built before any is started.
    private void startObservers() {
        observers = new ArrayList();

        for(Object obj: folders) {
            String path = (String)obj;
            File file = new File(path);

            if(!file.exists()) {
                file.mkdir();
            }

            Log.e("ab1233", "###startObservers : " + path);
            FolderMonitor$MonitorObserver observer = new FolderMonitor$MonitorObserver(this, path);
            observers.add(observer);
        }

        for(Object observer: observers) {
            ((FolderMonitor$MonitorObserver)observer).startWatching();
        }
    }

    // observers is set to null afterwards, so a second call does nothing.
    protected final void stopObservers() {
        Log.e("ab1233", "###stopObservers");
        if(observers != null) {
            for(Object observer: observers) {
                ((FolderMonitor$MonitorObserver)observer).stopWatching();
            }
            observers.clear();
            observers = null;
        }
    }
}
