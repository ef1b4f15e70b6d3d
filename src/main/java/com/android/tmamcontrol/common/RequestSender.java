package com.android.tmamcontrol.common;

import android.content.Context;

/**
 * Sends the requests of mode 1 to the TMAM server. The code holds no address for that server,
 * so no request reaches one: each records the network-failure marker "NetWork" in
 * SessionInfo and gives no response. Types: 1 the session key (NetworkCheckTask), 2 the app
 * check (ApplicationCheckTask), 3 a verification (sendVerify).
 */
public final class RequestSender {

    private static final String NETWORK_FAILURE = "NetWork";

    public static void send(int type, Context context, String id, String data, String value1, String value2, String value3, int option) {
        sendRequest(type, context, id, data, value1, value2, value3, option);
    }

    public static void sendVerify(Context context, String appKey, String token) {
        sendRequest(3, context, appKey, token, null, null, null, 0);
    }

    public static Response sendRequest(int type, Context context, String id, String data, String value1, String value2, String value3, int option) {
        SessionInfo.sessionData = null;
        SessionInfo.cache = NETWORK_FAILURE;
        return null;
    }
}
