package com.android.tmamcontrol.common;

import android.content.Context;

/**
 * The state of the TMAM server session, shared by the checks. mode is 0 until set; TmamManager.init
 * sets 2 (checks through TMAS). Only mode 1 talks to the TMAM server, and nothing sets it.
 */
public final class SessionInfo {

    public static int mode = 0;
    public static boolean flag = false;

    /** The session checkSession accepted; held until init clears it. */
    public static String sessionId = null;
    /** The answer of the last request, as RequestSender recorded it. */
    public static String cache = null;
    public static String token = null;
    /** The session key of the last request's response. */
    public static String sessionData = null;

    /**
     * Returns 102 while another session is held, else holds this one and returns 0.
     */
    public static int checkSession(Context context, String id) {
        if (isAvailable() && !sessionId.equals(id)) return 102;
        sessionId = id;
        return 0;
    }

    public static boolean isAvailable() {
        return sessionId != null;
    }

    public static String getResponseCode() {
        return cache == null ? "" : cache;
    }

    public static String getSessionKey() {
        return sessionData;
    }
}
