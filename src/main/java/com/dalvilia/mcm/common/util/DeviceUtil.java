/*
 * Snapshots device and OS facts once in the constructor and exposes them through getters, while a
 * static helper reads the Bluetooth adapter name on demand.
 */
package com.dalvilia.mcm.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtil {

    private int osSdkInt;
    private String modelName;
    private String osVersion;
    private String wifiMacAddress;
    private WifiManager wifiManager;
    private Context context;

    /**
     * Values are read once here and the getters return these cached copies, so a Wi-Fi MAC change
     * after construction is not seen.
     */
    public DeviceUtil(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

        osSdkInt = Build.VERSION.SDK_INT;
        modelName = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        wifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();

        // A null or one-character MAC is normalized to "", so getWifiMacAddress never returns
        // null.
        if (wifiMacAddress == null || wifiMacAddress.length() <= 1) {
            wifiMacAddress = "";
        }
    }

    public String getModelName() {
        return modelName;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public int getOSSdkInt() {
        return osSdkInt;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }


    /**
     * Returns null when the device has no Bluetooth adapter, otherwise the adapter's current name.
     */
    public static String getLocalBluetoothName() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            // Device does not support Bluetooth
            return null;
        }

        return mAdapter.getName();
    }
}
