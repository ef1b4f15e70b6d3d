/*
 * Collects the constants the program shares: broadcast action strings, Android SDK level
 * thresholds, command names, policy type numbers with matching message numbers, result and error
 * codes, locale codes, network and WebView kinds, server response policy codes and device
 * identifier kinds. Several groups reuse the same integers, for example 1 is both TYPE_ROOTING and
 * FLAG_ANDROID_UNIQUE_KEY_ID, so a number can only be read together with the group it came from.
 */
package com.dalvilia.mcm.common.util.define;

/**
 * Interface fields are implicitly public, static and final, so a class that implements this
 * interface can use the names without qualification.
 */
public interface TMCMDefine {

	// TMCM 버전 명
	public static final String TMCM_VERSION 		= "Ver.6.2.12";

	public static final String RECEIVER				= "com.dalvilia.mcm.receiver";
	public static final String MESSAGE 				= "dalvilia.mcm.message";
	public static final String PACKAGE_NAME 		= "dalvilia.mcm.packageName";

	/**
	 * These are thresholds to compare with the device's Android SDK level; 23 is the Marshmallow
	 * API level.
	 */
	public static final int FY_VERSION_CODE			= 8;
	public static final int GB_VERSION_CODE 		= 9;
	public static final int HC1_VERSION_CODE 		= 12;
	public static final int ICS_VERSION_CODE 		= 14; // 14
	public static final int JB_VERSION_CODE 		= 18;	// 18
	public static final int MASHMALLOW_VERSION_CODE = 23;

	/**
	 * Receivers match action strings character for character, so changing one breaks delivery
	 * unless both the sending and receiving side change.
	 */
	public static final String REMOTE_START_MESSAGE 		= "com.ahranta.android.arc.ACTION_MOBILE_HELPER_START_REMOTE_CONTROL";
	public static final String REMOTE_FINISH_MESSAGE 		= "com.ahranta.android.arc.ACTION_MOBILE_HELPER_END_REMOTE_CONTROL";

	public static final String TMCM_RESUME_BROADCAST_MESSAGE 		= "com.dalvilia.mcm.ACTION_MCM_RESUME";
	public static final String TMCM_PAUSE_BROADCAST_MESSAGE 		= "com.dalvilia.mcm.ACTION_MCM_PAUSE";

	/**
	 * These values collide with the message group: 105 equals MESSAGE_USB and 109 equals
	 * MESSAGE_TETHERING.
	 */
	public static final int ERR_PAUSE 						= 1;
	public static final int ERR_PROCESS_EXCUTE 				= 105;
	public static final int ERR_WEBLOG_INSERT 				= 109;

	/**
	 * A value does not always equal its constant's name, for example CMD_SHORTKEY is CAPTURE_KEY
	 * and CMD_PROCESSCHECK is PROCESS_CHECK, so compare against the value. CMD_ALL,
	 * CMD_SHORTKEY_PROCESS, CMD_WEBLOG and CMD_SHORTKEYMESSAGE have no TYPE_ counterpart.
	 */
	public static final String CMD_ALL 						= "ALL";
	public static final String CMD_ROOTING 					= "ROOTING";
	public static final String CMD_EMULATOR 				= "EMULATOR";
	public static final String CMD_HDMI 					= "HDMI";
	public static final String CMD_MIRACAST 				= "MIRACAST";
	public static final String CMD_USB 						= "USB";
	public static final String CMD_BLUETOOTH 				= "BLUETOOTH";
	public static final String CMD_NFC 						= "NFC";
	public static final String CMD_DATANET	 				= "DATANET";
	public static final String CMD_TETHERING 				= "TETHERING";
	public static final String CMD_WIFI 					= "WIFI";
	public static final String CMD_GPS 						= "GPS";
	public static final String CMD_PROCESSCHECK 			= "PROCESS_CHECK";
	public static final String CMD_REMOTECHECK 				= "REMOTE_CHECK";
	public static final String CMD_SHORTKEY 				= "CAPTURE_KEY";
	public static final String CMD_RECORD 					= "RECORD_CHECK";
	public static final String CMD_SHORTKEY_PROCESS			= "PROCESS_CHECK_CAPTURE_KEY";
	public static final String CMD_AUDIO_RECORD 			= "AUDIO_RECORD_CHECK";
	public static final String CMD_CALL 					= "CALL";
	public static final String CMD_HOMEKEY 					= "HOME_KEY";
	public static final String CMD_SMS 						= "SMS";
	public static final String CMD_WEBLOG 					= "WEBLOG";
	public static final String CMD_SHORTKEYMESSAGE 			= "SHORTKEYMESSAGE";
	public static final String CMD_USBDEBUGING 				= "USBDEBUGING";

	/**
	 * Network states 200 to 202 share 200 and 201 with TYPE_WIFI_OPT_PWD_AP and
	 * TYPE_WIFI_OPT_SPECIAL_AP.
	 */
	public static final int NOT_CONNECTED = 200;
	public static final int WIFI = 201;
	public static final int MOBILE = 202;

	// 해외 M2M
	public static final String LOCALE_AUTO					= "AUTO";
	/**
	 * KO, EN and JA pair in order with KOR 0, ENG 1 and JPN 2; LOCALE_AUTO has no numeric index.
	 */
	public static final String LOCALE_KOR					= "KO";
	public static final String LOCALE_ENG					= "EN";
	public static final String LOCALE_JPN					= "JA";

	public static final int KOR								= 0;
	public static final int ENG								= 1;
	public static final int JPN								= 2;

	// Policy Type
	public static final int TYPE_NONE 						= 0;
	/**
	 * After TYPE_NONE 0, the policy types run from 1 to 20 without gaps.
	 */
	public static final int TYPE_ROOTING 					= 1;
	public static final int TYPE_EMULATOR 					= 2;
	public static final int TYPE_HDMI 						= 3;
	public static final int TYPE_MIRACAST 					= 4;
	public static final int TYPE_USB 						= 5;
	public static final int TYPE_BLUETOOTH 					= 6;
	public static final int TYPE_NFC 						= 7;
	public static final int TYPE_DATANET	 				= 8;
	public static final int TYPE_TETHERING	 				= 9;
	public static final int TYPE_WIFI 		 				= 10;
	public static final int TYPE_GPS 						= 11;
	public static final int TYPE_PROCESS 					= 12;
	public static final int TYPE_REMOTE 					= 13;
	public static final int TYPE_SHORTKEY 					= 14;
	public static final int TYPE_RECORD 					= 15;
	public static final int TYPE_USBDEBUGING	 			= 16;
	public static final int TYPE_AUDIO_RECODE 				= 17;
	public static final int TYPE_CALL 						= 18;
	public static final int TYPE_HOMEKEY 					= 19;
	public static final int TYPE_SMS 						= 20;

	/**
	 * The Wi-Fi option values are 200 and 201, outside the 0 to 20 policy type range.
	 */
	public static final int TYPE_WIFI_OPT_PWD_AP 				= 200;
	public static final int TYPE_WIFI_OPT_SPECIAL_AP 			= 201;

	// Message Type
	public static final int MESSAGE_NONE 					= 100;
	/**
	 * Each message constant equals its policy type plus 100, for example TYPE_GPS 11 gives
	 * MESSAGE_GPS 111 and TYPE_NONE 0 gives MESSAGE_NONE 100.
	 */
	public static final int MESSAGE_ROOTING 				= 101;
	public static final int MESSAGE_EMULATOR 				= 102;
	public static final int MESSAGE_HDMI 					= 103;
	public static final int MESSAGE_MIRACAST 				= 104;
	public static final int MESSAGE_USB 					= 105;
	public static final int MESSAGE_BLUETOOTH 				= 106;
	public static final int MESSAGE_NFC 					= 107;
	public static final int MESSAGE_DATANET	 				= 108;
	public static final int MESSAGE_TETHERING	 			= 109;
	public static final int MESSAGE_WIFI 		 			= 110;
	public static final int MESSAGE_GPS 					= 111;
	public static final int MESSAGE_PROCESSCHECK 			= 112;
	public static final int MESSAGE_REMOTECHECK 			= 113;
	public static final int MESSAGE_SHORTKEY 				= 114;
	public static final int MESSAGE_RECORD 					= 115;
	public static final int MESSAGE_USBDEBUGING	 			= 116;
	public static final int MESSAGE_AUDIO_RECORD 			= 117;
	public static final int MESSAGE_CALL 					= 118;
	public static final int MESSAGE_HOMEKEY 				= 119;
	public static final int MESSAGE_SMS 					= 120;

	/**
	 * The lifecycle messages 130 to 132 and MESSAGE_READY 150 lie above the 100 to 120 policy
	 * message block.
	 */
	public static final int MESSAGE_INIT 					= 130;
	public static final int MESSAGE_START 					= 131;
	public static final int MESSAGE_TIMEOUT 				= 132;

	public static final int MESSAGE_READY					= 150;

	// 에러상태에 대한 판단 기준
	public static final int ERR_NONE						= 0;
	/**
	 * The init, start, timeout, package, invalid and log failures are negative, while ERR_DATA,
	 * ERR_NOCONN and ERR_SERVER are positive 301 to 303, so a sign test alone does not detect
	 * every error.
	 */
	public static final int ERR_INIT						= -100; 		// 초기화 에러.
	public static final int ERR_START						= -101;			// 시작에러.
	public static final int ERR_TIMEOUT 					= -107;			// 어플 Timeout에러.
	public static final int ERR_PACKAGE_IS_NOT_FOUND 		= -108;      // Package Name에 에러
	public static final int ERR_INVALID						= -300; 		// 유효하지 않은경우.
	public static final int ERR_DATA						= 301;			// 보내줄 정보가 없음.
	public static final int ERR_NOCONN						= 302;			// 서버 접속 오류.
	public static final int ERR_SERVER						= 303;			// 로그정보저장 오류.
	public static final int ERR_LOG							= -200; 		// 로그저장 오류

	/**
	 * The success codes 1 to 4 share the value 1 with ERR_PAUSE, so callers must know which group
	 * a result belongs to.
	 */
	public static final int OK_INIT							= 1; 			// 초기화 성공
	public static final int OK_SET							= 2; 			// 재설정 성공
	public static final int OK_START						= 3; 			// 시작 성공
	public static final int OK_STOP							= 4; 			// 종료 성공


	// TMCM이 실행되는 WebView 종류
	public static final int TMCM_WEBVIEW		 			= 0;
	/**
	 * WebView kinds are numbered 0 to 3, starting from TMCM_WEBVIEW.
	 */
	public static final int TMW_WEBVIEW		 				= 1;
	public static final int TMAS_WEBVIEW		 			= 2;
	public static final int TMAS_JAVA_WEBVIEW		 		= 3;

	// LOG해당 Request log에 반한 서버 회신(Response) 정책 코드 선언.
	public static final String LOG_RESPONSE_POLICY_CODE_USEING				= "LPUSE";
	/**
	 * For policy types 1 to 14, the code is LP followed by the type plus 299, for example TYPE_GPS
	 * 11 gives LP310.
	 */
	public static final String LOG_RESPONSE_POLICY_CODE_ROOTING				= "LP300";	// 루팅감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_EMULATOR			= "LP301";	// 에뮬감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_HDMI				= "LP302";	// HDMI감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_MIRACAST			= "LP303";	// 미러링감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_USB					= "LP304";	// USB감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_BLUETOOTH			= "LP305";	// 블루투스 감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_NFC					= "LP306";	// NFC감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_DATA				= "LP307";	// 데이터감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_TETHERING			= "LP308";	// 테더링 감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_WIFI				= "LP309";	// 와이파이감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_GPS					= "LP310";	// GPS감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_PROCESS				= "LP311";	// Process감지 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_REMOTE				= "LP312";	// 리모트로그 해당 로그시 회신코드
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY			= "LP313";	// 숏키 감지 해당 로그시 회신코드
	/**
	 * LP314 to LP316 have no matching policy type, which shifts every later code.
	 */
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE			= "LP314";	// 숏키 감지 후 이미지 변경
	public static final String LOG_RESPONSE_POLICY_CODE_WATERMARK			= "LP315";	// 숏키 감지 후 워터마크 추가
	public static final String LOG_RESPONSE_POLICY_CODE_EXCEPTION_APPLICATION	= "LP316";	// 예외 어플 감지 해당 로그시 회신
	/**
	 * From here the codes no longer follow type plus 299: LP317 is TYPE_RECORD 15, LP318 is
	 * TYPE_AUDIO_RECODE 17, and TYPE_USBDEBUGING 16 has no LP code.
	 */
	public static final String LOG_RESPONSE_POLICY_CODE_RECODE				= "LP317";	// 녹화차단 감지 해당 로그시 회신
	public static final String LOG_RESPONSE_POLICY_CODE_AUDIO_RECODE		= "LP318";	// 오디오 녹화차단 감지 해당 로그시 회신
	public static final String LOG_RESPONSE_POLICY_CODE_CALL				= "LP319";	// 전화 차단 감지 해당 로그시 회신
	public static final String LOG_RESPONSE_POLICY_CODE_HOME_KEY			= "LP320";	// 홈 key 차단 감지 해당 로그시 회신
	public static final String LOG_RESPONSE_POLICY_CODE_SMS					= "LP321";	// sms 차단 감지 해당 로그시 회신


	// 기기 고유값 Type
	public static final int FLAG_ANDROID_UNIQUE_KEY_ID = 1;
	/**
	 * Device identifier kinds are numbered 1 to 5, with no zero value.
	 */
	public static final int FLAG_ANDROID_UNIQUE_KEY_UUID = 2;
	public static final int FLAG_ANDROID_UNIQUE_KEY_IMEI = 3;
	public static final int FLAG_ANDROID_UNIQUE_KEY_MAC_ADDRESS = 4;
	public static final int FLAG_ANDROID_UNIQUE_KEY_EMAIL = 5;

}
