package com.dalvilia.mcm.module;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

import java.util.ArrayList;

/**
 * What the modules need from the core: the Wi-Fi rule, the protected folders and the logo path.
 */
final class ModuleConfig {

    /** TYPE_NONE (any Wi-Fi is detected), TYPE_WIFI_OPT_PWD_AP or TYPE_WIFI_OPT_SPECIAL_AP. */
    int wifiOption = TMCMDefine.TYPE_NONE;
    String wifiSsid = null;

    /** Folders whose new files are protect targets (setProtect(path, isWebView)). */
    final ArrayList<String> protectFolders = new ArrayList<>();

    /** When set, a detected capture is overwritten with this image instead of being deleted. */
    String logoImagePath = null;
}
