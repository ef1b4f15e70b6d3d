package com.android.tmamcontrol.common;

/**
 * A request to the TMAM server: its address, and the names of the form fields AppChecker posts.
 */
public final class Response {

    public static final String PARAM_HASH = "hash";
    public static final String PARAM_SIGNATURE = "signature";
    public static final String PARAM_ACCOUNT = "account";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_OS = "os";
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_TYPE = "type";

    private final String url;

    public Response(String url) {
        this.url = url;
    }
}
