/*
 * Wraps the connectivity, telephony and Wi-Fi system services, fetched once in the constructor, to
 * answer connection and identity queries. Each is*Enable check looks up one legacy network type
 * and counts it as enabled only in the CONNECTED detailed state; isNetworkEnable combines the
 * Wi-Fi and mobile checks. The identity getters read the IMEI and Wi-Fi MAC.
 */
package com.dalvilia.mcm.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;

    public NetworkUtil(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    // WiFi 및 모바일 네트워크 사용 가능성 체크
    public boolean isNetworkEnable() {
        // Wi-Fi is checked first and short-circuits, so the mobile lookup runs only when Wi-Fi is
        // not connected.
        if (isWiFiEnable())
            return true;
        if (isMobileEnable())
            return true;

        return false;
    }

    public boolean isWiFiEnable() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A null NetworkInfo counts as not enabled, as does any detailed state other than
        // CONNECTED, such as CONNECTING.
        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return true;
        }

        return false;
    }

    public boolean isMobileEnable() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return true;
        }
        return false;
    }

    public boolean isBluetoothEnable() {
        // Below API level HONEYCOMB_MR2 the Bluetooth type is never queried and the result is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

            if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public boolean isMobileDUNEnable() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN);

        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return true;
        }
        return false;
    }

    public void getNetworkType() {
        NetworkInfo[] list = connectivityManager.getAllNetworkInfo();

        // Only connected entries are logged, each with its array index, through LogMsg at warn
        // level; nothing is returned.
        for (int i = 0; i < list.length; ++i) {
            NetworkInfo info = list[i];
            if (info == null || !info.isConnected())
                continue;

            LogMsg.w("<" + i + "> Type:" + info.getType() + ", State:" + info.getDetailedState());
        }
    }

    public String getCurrentMacAddress() {
        boolean enabledWiFiByForce = false;
        // Wi-Fi is switched on for the read only when it was off, then switched back off, so the
        // radio ends in its starting state; the MAC is read right after enabling, with no wait.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            enabledWiFiByForce = true;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        String macAddress = info.getMacAddress();

        if (enabledWiFiByForce)
            wifiManager.setWifiEnabled(false);

        return macAddress;
    }

    public String getDeviceID() {
        // Returns the same normalized IMEI as getDeviceIMEI.
        return getDeviceIMEI(); // IMEI로 대체!
    }

    public String getDeviceIMEI() {
        String deviceId = telephonyManager.getDeviceId();

        // A null or one-character id becomes "", so callers never receive null.
        if (deviceId == null || deviceId.length() <= 1)
            deviceId = "";

        return deviceId;
    }

    public String getMacAddress() {
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();

        // Null or one-character values become ""; otherwise colons are stripped, e.g. "0A:1B"
        // becomes "0A1B".
        if (macAddress == null || macAddress.length() <= 1)
            macAddress = "";
        else
            macAddress = macAddress.replaceAll(":", "");

        return macAddress;
    }
}
