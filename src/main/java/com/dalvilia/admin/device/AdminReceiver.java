package com.dalvilia.admin.device;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component that SecurityChecker.requestAdmin asks the user to enable; declared
 * in the manifest with the policies of res/xml/device_admin.xml.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
