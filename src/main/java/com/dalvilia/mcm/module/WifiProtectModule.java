package com.dalvilia.mcm.module;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.common.util.NetworkUtil;

import java.util.List;

/**
 * Checks the connected Wi-Fi against the rule of setProtectOption on start and on resume: an open
 * network breaks TYPE_WIFI_OPT_PWD_AP, another SSID breaks TYPE_WIFI_OPT_SPECIAL_AP, and any Wi-Fi
 * breaks protection when no rule is set.
 */
final class WifiProtectModule extends TMCMModule {

    WifiProtectModule(Context context, TMCMCore core, ModuleConfig config, boolean enabled) {
        super(TYPE_WIFI, context, core, config, enabled);
    }

    @Override
    protected final void startProtect() {
        super.startProtect();
        checkWifi();
    }

    @Override
    protected final void resumeProtect() {
        super.resumeProtect();
        checkWifi();
    }

    private void checkWifi() {
        detected = new NetworkUtil(context).isWiFiEnable() && breaksRule();
        LogMsg.w("<< Wi-Fi check >> detected : " + detected);
        if (!detected) return;

        noticeProtect();
        if (eventLogEnabled) {
            for (int i = 0; i < 3; i++) {
                if (core.putEventLog("A010") == 0) break;
            }
        }
    }

    private boolean breaksRule() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");

        switch (config.wifiOption) {
            case TYPE_WIFI_OPT_PWD_AP:
                return isOpen(wifiManager, info, ssid);
            case TYPE_WIFI_OPT_SPECIAL_AP:
                // Android lets an app read no saved network key, so only the SSID is compared.
                return !ssid.equals(config.wifiSsid);
            default:
                return true;
        }
    }

    private boolean isOpen(WifiManager wifiManager, WifiInfo info, String ssid) {
        if (info == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return info.getCurrentSecurityType() == WifiInfo.SECURITY_TYPE_OPEN;
        }
        // Older releases: the scan result of the connected network tells its security.
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) return false;
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return !(caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE"));
            }
        }
        return false;
    }
}
