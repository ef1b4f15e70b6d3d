package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.util.ImageFileFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Capture protection (TYPE_SHORTKEY): watches the screenshot folders and the protected folders
 * (FolderMonitor), media-scan broadcasts (MediaScanReceiver) and MediaStore's images
 * (TMCMScreenshotDetector), and removes what they find.
 */
final class MediaProtectModule extends TMCMModule {

    private FolderMonitor folderMonitor = null;
    private MediaScanReceiver mediaScanReceiver = null;
    private TMCMScreenshotDetector screenshotDetector = null;

    MediaProtectModule(Context context, TMCMCore core, ModuleConfig config, boolean enabled) {
        super(TYPE_SHORTKEY, context, core, config, enabled);
    }

    @Override
    protected final void startProtect() {
        super.startProtect();
        startMonitoring();
    }

    @Override
    protected final void resumeProtect() {
        super.resumeProtect();
        startMonitoring();
    }

    @Override
    protected final void stopProtect() {
        stopMonitoring();
        super.stopProtect();
    }

    @Override
    protected final void pauseProtect() {
        stopMonitoring();
        super.pauseProtect();
    }

    private void startMonitoring() {
        if (folderMonitor != null) return;
        LogMsg.w("<< START MediaProtect >>");

        ArrayList<String> folders = new ArrayList<>();
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Screenshots");
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Screenshots");
        folders.addAll(config.protectFolders);
        long protectStartTime = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        folderMonitor = new FolderMonitor(this, folders, protectStartTime);

        mediaScanReceiver = new MediaScanReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        // Other apps send the scan request, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mediaScanReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mediaScanReceiver, filter);
        }

        screenshotDetector = new TMCMScreenshotDetector(this);
        screenshotDetector.start();
    }

    private void stopMonitoring() {
        if (folderMonitor == null) return;
        LogMsg.w("<< STOP MediaProtect >>");
        folderMonitor.stopObservers();
        folderMonitor = null;
        context.unregisterReceiver(mediaScanReceiver);
        mediaScanReceiver = null;
        screenshotDetector.stop();
        screenshotDetector = null;
    }

    /**
     * An image file (by ImageFileFilter) whose name holds "screenshot", in any case.
     */
    boolean isDetectTarget(String nameOrPath) {
        String name = new File(nameOrPath).getName();
        return new ImageFileFilter().accept(null, name) && name.toLowerCase().contains("screenshot");
    }

    /**
     * A file under one of the protected folders.
     */
    boolean isProtectTarget(String fullPath) {
        for (String folder : config.protectFolders) {
            if (fullPath.startsWith(folder + File.separator)) return true;
        }
        return false;
    }

    void onCaptureCreated() {
        detected = true;
        if (eventLogEnabled) {
            for (int i = 0; i < 3; i++) {
                if (putEventLog("A014") == 0) break;
            }
        }
    }

    /**
     * The file is overwritten with the logo image when one is set, else deleted; then the host is
     * told. A file that already holds the logo (its own overwrite, seen again), or that is neither
     * a detect nor a protect target, is left alone.
     */
    void noticeDetectedFile(String path) {
        if (!isDetectTarget(path) && !isProtectTarget(path)) return;
        File file = new File(path);
        File logo = config.logoImagePath == null ? null : new File(config.logoImagePath);

        if (logo != null && logo.isFile()) {
            if (file.exists()) {
                if (file.length() == logo.length()) return;
                copyFile(logo, file);
            }
        } else if (file.exists()) {
            file.delete();
        }
        LogMsg.w("<< detected file >> " + path);

        detected = true;
        noticeProtect();
    }

    void onMediaScanned(String path) {
        noticeDetectedFile(path);
    }

    int putEventLog(String code) {
        return core.putEventLog(code);
    }

    private static void copyFile(File from, File to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            to.delete();
        }
    }
}
