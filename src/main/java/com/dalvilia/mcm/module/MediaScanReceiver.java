/*
 * Broadcast receiver that acts only while the owner module is enabled and only on media-scanner
 * scan-file intents. It reads the file path from the intent's data URI and passes it to
 * owner.onMediaScanned when owner.isDetectTarget accepts it.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvilia.mcm.common.util.LogMsg;

final class MediaScanReceiver extends BroadcastReceiver {

    private MediaProtectModule owner;

    MediaScanReceiver(MediaProtectModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(!owner.isEnable()) return;

        String action = intent.getAction();
        if(action.equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
            Uri mediaUri = intent.getData();
            String path = mediaUri.getPath();

            LogMsg.d("** MEDIA Action -> " + path);

            // Here the full path is tested, whereas FolderMonitor passes only the file name.
            if(owner.isDetectTarget(path)) {
                owner.onMediaScanned(path);
            }
        }
    }

}
