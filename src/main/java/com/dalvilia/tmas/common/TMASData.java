/*
 * Keeps process-wide settings as static members. Mutable fields cache registration, domain and
 * user values plus log-policy flags. Constants name preference keys, result and policy field
 * names, report event codes, default watermark settings, module and version values, and server
 * request paths. getDomain and getSenderID fill their cached field from the default
 * SharedPreferences while it is null and return the cache after that.
 */
package com.dalvilia.tmas.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TMASData {

    /**
     * A compile-time constant, so any branch on it is fixed when callers are compiled.
     */
    public static final boolean DEV_STATE = true;

    // 앱 TAG
    public static final String TAG = "DALVILIA";

    // 기기등록용 GCM
    public static boolean mIsGCM = false;
    /**
     * Static fields are shared by every caller in the process and restart from the values written
     * here each time the process starts.
     */
    public static String mStrGCMID = null;
    /**
     * Also filled by getSenderID from the TMAS_SENDERID preference while it is null.
     */
    public static String mStrSenderID = null;

    // 도메인
    public static String mStrDomainURL = null;

    // 유저
    public static String mStrUserID = null;
    public static String mStrCompany = null;
    public static String mStrDomainName = null;
    public static int mVer = 0;

    // shared preference 값
    public static final String TMAS_DOMAIN = "tmas_domain";
    /**
     * Of these keys, only TMAS_DOMAIN and TMAS_SENDERID are read in this class, both from the
     * default SharedPreferences.
     */
    public static final String TMAS_SENDERID = "tmas_senderid";
    public static final String TMAS_USERID = "tmas_userid";
    public static final String TMAS_COMPANY = "tmas_company";

    // 버전
    public static final int GB_VERSION_CODE = 9;
    public static final int KK_VERSION_CODE = 20;

    // 모바일 기기 타입
    public static final String TMAS_DEVICE_OSTYPE = "A";

    // 로그 정책
    public static boolean TMAS_LOG_PHONENUMBER = true;
    /**
     * Like TMAS_LOG_PHONENUMBER above, these flags are not final: each starts true and any code
     * may change it at run time.
     */
    public static boolean TMAS_LOG_MACADDRESS = true;
    public static boolean TMAS_LOG_IP = true;
    public static boolean TMAS_LOG_IMEI = true;
    public static boolean TMAS_LOG_CARRIER = true;
    public static boolean TMAS_LOG_OS_VERSION = true;
    public static boolean TMAS_LOG_MOBILE_NAME = true;


    // 결과값
    public final static String TMAS_RES_OPERATOR = "operator";
    public final static String TMAS_RES_RESULT = "result";
    public final static String TMAS_RES_REASON = "reason";
    public final static String TMAS_RES_SERVERTIME = "serverTime";
    public final static String TMAS_RES_HASKKEY = "hashKey";

    // 정책
    public static final String TMAS_RES_POLICY = "policyList";
    public final static String TMAS_RES_MAS_POLICY = "MASGroup";
    public final static String TMAS_RES_WATERMARK = "WatermarkGroup";
    public final static String TMAS_RES_SERVERINFO = "ServerInfoGroup";
    public final static String TMAS_RES_USERINFO = "UserGroup";
    public final static String TMAS_RES_COMMON_POLICY = "CommonPolicyGroup";
    public final static String TMAS_RES_LOG_POLICY = "LogPolicy";

    // 사용자 데이터
    public final static String TMAS_RES_USER_NAME = "userName";
    public final static String TMAS_RES_EMP_NO = "empNo";
    public final static String TMAS_RES_POSCO_EMP_NO = "posco_empNo";
    public final static String TMAS_RES_ROOT_DEPARTMENT = "rootDepartmentName";
    public final static String TMAS_RES_SYSTEM_NAME = "systemName";
    public final static String TMAS_RES_COMPANY = "companyName";
    public final static String TMAS_RES_POSITION = "positionName";
    public final static String TMAS_RES_DEPARTMENT = "departmentName";

    // 리포트 이벤트
    public final static String TMAS_REPORT_ROOTING = "RO";
    /**
     * Each code has two letters except TMAS_REPORT_RECORD, which has three, so the codes are not
     * of fixed width.
     */
    public final static String TMAS_REPORT_EMULATOR = "EM";
    public final static String TMAS_REPORT_HDMI = "HD";
    public final static String TMAS_REPORT_USB = "US";
    public final static String TMAS_REPORT_WIFI = "WI";
    public final static String TMAS_REPORT_PROCESS = "CA";
    public final static String TMAS_REPORT_REMOTE = "RE";
    public final static String TMAS_REPORT_SHORTKEY = "SC";
    public final static String TMAS_REPORT_MIRACAST = "MI";
    public final static String TMAS_REPORT_BLUETOOTH = "BL";
    public final static String TMAS_REPORT_USBDEBUGING = "UD";
    public final static String TMAS_REPORT_RECORD = "REC";

    // 기본 워터마크 설정 값
    public static final int TMW_DEFAULT_SPACING = 50;
    public static final int TMW_DEFAULT_ALPHA = 10;
    public static final int TMW_DEFAULT_TEXT_SIZE = 50;
    public static final String TMW_DEFAULT_TEXT = "";
    public static final String TMW_DEFAULT_IMAGE_PATH = "";
    public static final String TMW_DEFAULT_IMAGE_WITH_EMPNO_PATH = "";
    public static final boolean TMW_DEFAULT_GLOBAL_MODE = false;
    public static final boolean TMW_DEFAULT_REPETITION_MODE = true;
    public static final int TMW_DEFAULT_ANGLE = -45;
    public static final int TMW_DEFAULT_POSITION = 5;
    public static final boolean TMW_DEFAULT_VISIBLE_TEXT = true;
    public static final boolean TMW_DEFAULT_VISIBLE_IMAGE = true;
    public static final boolean TMW_DEFAULT_VISIBLE_USER = false;
    public static final boolean TMW_DEFAULT_VISIBLE_IP = false;
    public static final boolean TMW_DEFAULT_VISIBLE_DATE = false;
    /**
     * The text colour uses the #RRGGBB string form; TMW_DEFAULT_ANGLE is the only negative
     * default.
     */
    public static final String TMW_DEFAULT_TEXT_COLOR = "#FFFFFF";
    public static final boolean TMW_DEFAULT_TEXT_BORDER = true;
    public static final boolean TMW_DEFAULT_VISIBLE_MAC = false;
    public static final boolean TMW_DEFAULT_COMPANY_NUM_VISIBLE = false;
    public static final boolean TMW_DEFAULT_LINE_BREAK = true;
    public static final int TMW_DEFAULT_TIME_VISIBLE = 0;
    public static final int TMW_DEFAULT_TIME_INTERVAL = 0;
    public static final String TMW_DEFAULT_FIRST_TEXT = "";
    public static final String TMW_DEFAULT_SECOND_TEXT = "";
    public static final String TMW_DEFAULT_THIRD_TEXT = "";
    public static final String TMW_DEFAULT_FOURTH_TEXT = "";
    public static final String TMW_DEFAULT_FIFTH_TEXT = "";

    // 서버 모듈, 버전
    public static final String MODULE_VALUE = "MA";
    public static final String TMAS_VERSION_VALUE = "7.1.3";

    // 요청 URL
    public static final String TMAS_REPORT_API_URL = "/tadminserver/putReportMobileEvent";
    /**
     * Each path starts with a slash, has no scheme or host, and shares the /tadminserver prefix.
     */
    public static final String TMAS_POLICY_API_URL = "/tadminserver/getMobilePolicyList";
    public static final String TMAS_REGISTER_API_URL = "/tadminserver/registerMobileApplication";
    public static final String TMAS_CREATE_API_URL = "/tadminserver/createMobileApplication";
    public static final String TMAS_CHECK_API_URL = "/tadminserver/checkMobileApplication";
    public static final String TMAS_EVENT_API_URL = "/tadminserver/putMobileEventLog";
    public static final String TMAS_NOTIFY_API_URL = "/tadminserver/notifyMobileState";

    /**
     * Reads preferences only while the cache is null. A missing key yields null, so the read
     * repeats on every call until a value is stored; once the value is cached, a later change to
     * the preference is not seen. context is used only for that read.
     */
    public static String getDomain(Context context) {

        if (mStrDomainURL == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

            mStrDomainURL = sp.getString(TMASData.TMAS_DOMAIN, null);
        }

        return mStrDomainURL;
    }

    /**
     * Same lazy pattern as getDomain, applied to TMAS_SENDERID and mStrSenderID.
     */
    public static String getSenderID(Context context) {

        if (mStrSenderID == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

            mStrSenderID = sp.getString(TMASData.TMAS_SENDERID, null);
        }

        return mStrSenderID;
    }
}
