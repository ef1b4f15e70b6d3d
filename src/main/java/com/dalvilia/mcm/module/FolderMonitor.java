/*
 * Watches a list of folders with FileObserver instances and reacts to what appears in them for a
 * MediaProtectModule owner. The constructor records the folders and the protect start time, then
 * creates and starts one MonitorObserver per folder, creating any missing folder first. Each
 * observer calls back into the owner. New subfolders get their own observer and are appended to
 * the shared folders list, and deleted subfolders are recreated. File events newer than
 * protectStartTime are checked against the owner's detect and protect rules, which can delete the
 * file and notify the owner. stopObservers stops the observers held in the list and drops the
 * list.
 */
package com.dalvilia.mcm.module;

import android.annotation.SuppressLint;
import android.os.FileObserver;
import android.util.Log;

import com.dalvilia.mcm.common.util.DeviceUtil;
import com.dalvilia.mcm.common.util.LogMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "NewApi" })
class FolderMonitor {

    MediaProtectModule owner;
    // Shared with every MonitorObserver, which reads it and appends newly seen subfolder paths to
    // it. A path that equals an existing entry ignoring case is not added again.
    ArrayList<String> folders;
    private boolean legacyModel;
    // A yyyyMMddHHmmss timestamp held as a long. A file event is ignored when the file's
    // last-modified time, formatted the same way, is at or below this value.
    long protectStartTime = 0;

    // Holds only the observers created in startObservers, and stopObservers stops exactly these.
    private ArrayList<MonitorObserver> observers;

    public FolderMonitor(MediaProtectModule _owner, ArrayList<String> folders, long protectStartTime) {
        this.owner = _owner;
        this.folders = folders;

        final DeviceUtil deviceUtil = new DeviceUtil(owner.context);
        String modelName = deviceUtil.getModelName().toLowerCase();
        // True when the lower-cased device model name starts with any one of a fixed set of
        // prefixes.
        legacyModel = modelName.startsWith("sm-p605") || modelName.startsWith("sm-p600")
                || modelName.startsWith("shv-p605") || modelName.startsWith("sm-n915")
                   || modelName.startsWith("sm-n910") || modelName.startsWith("sm-n750")
                        || modelName.startsWith("sm-n900");
        this.protectStartTime = protectStartTime;
        // Observers start watching as soon as the monitor is built, so the owner must already be
        // able to take callbacks when it constructs this monitor.
        startObservers();
    }

    private void startObservers() {
        // A fresh list is made on each call, so a call after stopObservers starts over.
        observers = new ArrayList<>();

        for(String path: folders) {
            File file = new File(path);

            if(!file.exists()) {
                // A folder is created first because it must exist before it can be watched. mkdir
                // creates only the last path element, and its result is not checked.
                file.mkdir();
            }

            Log.e("ab1233", "###startObservers : " + path);
            MonitorObserver observer = new MonitorObserver(this, path);
            observers.add(observer);
        }

        // All observers are built before any of them starts watching.
        for(MonitorObserver observer: observers) {
            observer.startWatching();
        }
    }

    protected final void stopObservers() {
        Log.e("ab1233", "###stopObservers");
        // A second call finds observers null and does nothing.
        if(observers != null) {
            for(MonitorObserver observer: observers) {
                observer.stopWatching();
            }
            observers.clear();
            observers = null;
        }
    }

    // Watches one path for all events and routes directory events and file events back through
    // monitor.
    static class MonitorObserver extends FileObserver {
        private String path;
        private FolderMonitor monitor;

        public MonitorObserver(final FolderMonitor _monitor, String _path) {
            this(_monitor, _path, ALL_EVENTS);
        }

        public MonitorObserver(final FolderMonitor _monitor, String _path, int mask) {
            super(_path, mask);
            this.monitor = _monitor;
            this.path = _path;
        }

        protected String getPath() {
            return path;
        }

        @Override
        public void startWatching() {
            Log.e("ab1233", System.identityHashCode(this) + " ### startWatching -> " + path);
            super.startWatching();
        }

        @Override
        public void stopWatching() {
            Log.e("ab1233", System.identityHashCode(this) + " ### stopWatching -> " + path);
            super.stopWatching();
            // Clearing path marks the observer as deliberately stopped, and finalize checks for
            // this.
            this.path = null;
        }

        @Override
        protected void finalize() {
            LogMsg.i("### finalize -> " + path);
            if(path != null) {
                MonitorObserver observer = new MonitorObserver(monitor, path);
                boolean newPath = true;
                for (String folder : monitor.folders) {
                    if (folder.equalsIgnoreCase(path)) {
                        newPath = false;
                        break;
                    }
                }

                if (newPath) monitor.folders.add(path);
                observer.startWatching();
            }
        }

        @Override
        public void onEvent(int event, String file) {
            // Events on the watched directory itself arrive with a null name and are ignored.
            if(file == null) return;

            String fullPath = path + File.separator + file;
            Log.i("ScreenshotDetector", event + " " + fullPath);

            Log.e("ab12333", event + " " + fullPath);

            // directory event: IN_ISDIR set in the upper flag bits
            if((event & 0xf0000000) == 0x40000000) {
                // The low twelve bits hold the event type. CREATE and DELETE are the only
                // directory cases handled.
                int type = event & 0xfff;
                switch (type) {
                    case FileObserver.CREATE:
                        LogMsg.d("[[EVENT_DIR_CREATE]] " + fullPath);
                        // A new subfolder gets its own observer, because a watch does not cover
                        // nested directories.
                        MonitorObserver observer = new MonitorObserver(monitor, fullPath);
                        boolean newPath = true;
                        for (String folder : monitor.folders) {
                            if (folder.equalsIgnoreCase(fullPath)) {
                                newPath = false;
                                break;
                            }
                        }

                        if (newPath) monitor.folders.add(fullPath);
                        observer.startWatching();
                        break;

                    case FileObserver.DELETE:
                        LogMsg.d("[[EVENT_DIR_DELETE]] " + fullPath);
                        File folderItem = new File(fullPath);
                        // A deleted subfolder is recreated at once, and no new observer is made
                        // for it here.
                        if (!folderItem.exists()) folderItem.mkdir();
                        break;
                }

            } else {
                File itemFile = new File(fullPath);
                // The length is read once, at event time. A file of length 0 is never treated as a
                // detect target below.
                int fileLength = (int) itemFile.length();

                // protectFlag tests the full path, while detectFlag tests only the file name.
                boolean protectFlag = monitor.owner.isProtectTarget(fullPath);
                boolean detectFlag = monitor.owner.isDetectTarget(itemFile.getName());

                // check file last modified time
                Date lastModified = new Date(itemFile.lastModified());
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMddHHmmss");

                    // Formatting to yyyyMMddHHmmss and parsing the result as a long lets
                    // timestamps compare in calendar order, to the second. A file that is already
                    // gone has lastModified 0, which formats to the epoch and falls below any
                    // later start time.
                    long updateTime = Long.parseLong(simpleDateFormat.format(lastModified));
                    LogMsg.i("File last modified : " + updateTime
                            + ", protect start time : " + monitor.protectStartTime);
                    if (updateTime <= monitor.protectStartTime) return;

                    switch (event) {
                        case FileObserver.CREATE:
                            LogMsg.i("[[EVENT_CREATE(" + fileLength + ")]] " + fullPath);
                            // On creation a non-empty detect target comes first: it is deleted and
                            // reported as a capture. Otherwise a protect target is deleted and
                            // reported without the capture callback.
                            if (detectFlag && fileLength != 0) {
                                itemFile.delete();
                                monitor.owner.onCaptureCreated();
                                monitor.owner.noticeDetectedFile(fullPath);
                            } else if (protectFlag) {
                                itemFile.delete();
                                monitor.owner.noticeDetectedFile(fullPath);
                            }
                            break;

                        case FileObserver.CLOSE_WRITE:
                            LogMsg.i("[[EVENT_CLOSE_WRITE(" + itemFile.length() + ")]] " + fullPath);
                            // CLOSE_WRITE and CLOSE_NOWRITE only report non-empty detect targets
                            // and do not delete them. The test uses the length read before the
                            // switch, while the log line reads the length again.
                            if (detectFlag && fileLength != 0) {
                                monitor.owner.noticeDetectedFile(fullPath);
                            }
                            break;

                        case FileObserver.CLOSE_NOWRITE:
                            LogMsg.i("[[EVENT_CLOSE_NOWRITE(" + itemFile.length() + ")]] " + fullPath);
                            if (detectFlag && fileLength != 0) {
                                monitor.owner.noticeDetectedFile(fullPath);
                            }
                            break;

                        // These events produce no action.
                        case FileObserver.DELETE_SELF:
                            break;

                        case FileObserver.MODIFY:
                            break;

                        case FileObserver.DELETE:
                            break;
                    }
            }
        }
    }
}
