/*
 * Content observer that acts on change URIs containing the detector's external content matcher. It
 * reads the newest row by date_added and reports the file to the owner when the file's
 * last-modified time, to the second, is not earlier than the current time. When the detector's
 * event logging is on, an event log is written for every matched query that returns a row, whether
 * or not a file was reported.
 */
package com.dalvilia.mcm.module;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dalvilia.mcm.common.util.LogMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ScreenshotObserver extends ContentObserver {

    private TMCMScreenshotDetector detector;

    ScreenshotObserver(TMCMScreenshotDetector _detector, Handler handler) {
        // The handler argument is not passed on. With a null handler, onChange runs on the thread
        // that delivers the notification.
        super(null);
        this.detector = _detector;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Log.d("ScreenshotDetector", "onChange: " + selfChange + ", " + uri.toString());
        Log.d("ScreenshotDetector", "EXTERNAL_CONTENT_URI_MATCHER: " + detector.externalContentUriMatcher);
        Log.d("ScreenshotDetector", "matches : " + uri.toString().matches(detector.externalContentUriMatcher));
        Log.d("ScreenshotDetector", "contains : " + uri.toString().contains(detector.externalContentUriMatcher));

        if (uri != null && uri.toString().contains(detector.externalContentUriMatcher)) {
            Cursor cursor = null;
            try {
                // Sorting by date_added in descending order and taking the first row picks the
                // most recent entry under the changed URI.
                cursor = detector.contentResolver.query(uri, detector.projection, null, null, "date_added DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    Log.d("ScreenshotDetector", "contains : 22");
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    // Now as yyyyMMddHHmmss, the form the file's last-modified time takes below.
                    long currentTime = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    Log.d("ScreenshotDetector", "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);

                    File itemFile = new File(path);

                    // check file last modified time
                    Date lastModified = new Date(itemFile.lastModified());
                    SimpleDateFormat simpleDateFormat =
                            new SimpleDateFormat("yyyyMMddHHmmss");

                    long updateTime = Long.parseLong(simpleDateFormat.format(lastModified));
                    LogMsg.i("File last modified : " + updateTime
                            + ", protect start time : " + currentTime);
                    // Both values are yyyyMMddHHmmss numbers, so the test passes only when the
                    // file was modified in the same second as now or later. A file written one
                    // second before this callback runs is not reported.
                    if (updateTime >= currentTime) {
                        detector.owner.noticeDetectedFile(path);
                    }

                    // This runs for every row found, including when the time test above failed.
                    if (detector.eventLogEnabled) {
                        // 검출 로그 남겨
                        try {
                            int ret = -1;
                            for (int i = 0; i < 3; i++) {
                                ret = detector.owner.putEventLog("A015");
                                if (ret == 0) break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including when the query or a column read
                // throws.
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        super.onChange(selfChange, uri);
    }

}
