package com.dalvilia.mcm.common.util;

import android.util.Log;

public final class LogMsg {

    private static int logLevel = Log.VERBOSE;

    public static void switchLogONOFF(boolean switchLOG) {
        if( switchLOG ) {
            logLevel = Log.VERBOSE; //기본값
        } else {
            logLevel = 999; // NONE
        }
    }

    public static void NoLog() {
        logLevel = 999; // NONE
    }

    /**
     * Verbose 레벨로 로깅한다.
     *
     * @param msg 출력메세지
     */
    public static void v(final String msg) {
        if (Log.VERBOSE < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.v("TMCM", formatCallerMessage(msg, callStacks));
    }

    /**
     * Verbose 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void v(String tag, final String msg) {
        if (Log.VERBOSE < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.v(tag, formatCallerMessage(msg, callStacks));
    }

    /**
     * Verbose 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void v(String tag, final String msg, Throwable tr) {
        if (Log.VERBOSE < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.v(tag, formatCallerMessage(msg, callStacks), tr);
    }

    /**
     * Debug 레벨로 로깅한다.
     *
     * @param msg 출력메세지
     */
    public static void d(final String msg) {
        if (Log.DEBUG < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.d("TMCM", formatCallerMessage(msg, callStacks));
    }

    /**
     * Debug 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void d(String tag, final String msg) {
        if (Log.DEBUG < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.d(tag, formatCallerMessage(msg, callStacks));
    }

    /**
     * Debug 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void d(String tag, final String msg, Throwable tr) {
        if (Log.DEBUG < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.d(tag, formatCallerMessage(msg, callStacks), tr);
    }

    /**
     * 정보 레벨로 로깅한다.
     *
     * @param msg 출력메세지
     */
    public static void i(final String msg) {
        if (Log.INFO < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.i("TMCM", formatCallerMessage(msg, callStacks));
    }

    /**
     * 정보 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void i(String tag, final String msg) {
        if (Log.INFO < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.i(tag, formatCallerMessage(msg, callStacks));
    }

    /**
     * 정보 레벨로 로깅한다.
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void i(String tag, final String msg, Throwable tr) {
        if (Log.INFO < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.i(tag, formatCallerMessage(msg, callStacks), tr);
    }

    /**
     * 경고 레벨로 로깅한다
     *
     * @param msg 출력메세지
     */
    public static void w(final String msg) {
        if (Log.WARN < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.w("TMCM", formatCallerMessage(msg, callStacks));
    }

    /**
     * 경고 레벨로 로깅한다
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void w(String tag, final String msg) {
        if (Log.WARN < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.w(tag, formatCallerMessage(msg, callStacks));
    }

    /**
     * 경고 레벨로 로깅한다
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void w(String tag, final String msg, Throwable tr) {
        if (Log.WARN < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.w(tag, formatCallerMessage(msg, callStacks), tr);
    }

    /**
     * 에러 레벨로 로깅한다
     *
     * @param msg 출력메세지
     */
    public static void e(final String msg) {
        if (Log.ERROR < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.e("TMCM", formatCallerMessage(msg, callStacks));
    }

    /**
     * 에러 레벨로 로깅한다
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void e(String tag, final String msg) {
        if (Log.ERROR < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.e(tag, formatCallerMessage(msg, callStacks));
    }

    /**
     * 에러 레벨로 로깅한다
     *
     * @param tag 로그사용자의 태그명
     * @param msg 출력메세지
     */
    public static void e(String tag, final String msg, Throwable tr) {
        if (Log.ERROR < logLevel)
            return;

        StackTraceElement[] callStacks = new Throwable().getStackTrace();

        Log.e(tag, formatCallerMessage(msg, callStacks), tr);
    }

    /**
     * 로깅 목록을 출력하기 위한 포맷을 생성한다.
     *
     * @param message    출력메세지
     * @param callStacks 최상위 CallStack
     * @return 포맷
     */
    private static String formatCallerMessage(String message, StackTraceElement[] callStacks) {
        return "[" + callStacks[1].getFileName() + ":" + callStacks[1]
                .getLineNumber() + "][" + callStacks[1].getMethodName() + "()]\n #[" + message + "]#";
    }
}
