/*
 * Registers one ScreenshotObserver, built with this detector, on the external images URI with
 * descendant URIs included, and unregisters it on stop. Because observer is null only while
 * nothing is registered, a repeated start or stop returns early instead of registering twice or
 * unregistering an unknown observer. The resolver, projection, URI text and event-log flag are
 * kept as fields for the observer.
 */
package com.dalvilia.mcm.module;

import android.content.ContentResolver;
import android.provider.MediaStore;

/**
 * Watches MediaStore's external images: ScreenshotObserver looks at each new row and hands its file
 * to the owner.
 */
final class TMCMScreenshotDetector {

    final MediaProtectModule owner;
    final ContentResolver contentResolver;
    final String[] projection = {"_data", "date_added"};
    final String externalContentUriMatcher = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    final boolean eventLogEnabled;

    private ScreenshotObserver observer = null;

    TMCMScreenshotDetector(MediaProtectModule owner) {
        this.owner = owner;
        this.contentResolver = owner.context.getContentResolver();
        // Copied once here, so a later change to owner.eventLogEnabled is not seen by this
        // detector.
        this.eventLogEnabled = owner.eventLogEnabled;
    }

    void start() {
        if (observer != null) return;
        observer = new ScreenshotObserver(this, null);
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    void stop() {
        if (observer == null) return;
        contentResolver.unregisterContentObserver(observer);
        observer = null;
    }
}
