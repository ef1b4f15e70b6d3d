package com.dalvilia.tmas.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one request: target URL, User-Agent and the encData value. The P_ keys name request fields
 * and the LOG_ keys event-log fields. The LOG_MCM_POLICY_CODE values run A001 to A022, and the
 * LOG_RESPONSE_POLICY_CODE values run LP300 to LP320 plus LPUSE. Some keys share a string, such as
 * P_USERID and LOG_ID ("id") or P_UUID and LOG_UUID ("uuid"), so putting both into one JSONObject
 * leaves only the last value.
 */
public class TMASParameter {
	
	// 사용자 고유번호
	public static final String P_UUID = "uuid";			
	
	//인증 값			
	public static final String P_HASHDATA = "hashData";			
	
	//인증 값 생성을 위한 키값			
	public static final String P_HASHKEY = "hashKey";			
	
	//패키지  명			
	public static final String P_PACKAGENAME = "packageName";			
	
	//어플리케이션  명			
	public static final String P_APPNAME = "appName";			
	
	//어플리케이션 버전명			
	public static final String P_APPVERSION = "appVersion";			
	
	//Android용 버전코드			
	public static final String P_APPVERSIONCODE = "appVersionCode";			
	
	//장치 시리얼 번호			
	public static final String P_SERIALNUMBER = "serialNumber";			
	
	//push Registration ID 번호(GCM Id , APNS Token 등)			
	public static final String P_PUSHREGID = "pushRegId";			
	
	//디바이스 고유 ID			
	public static final String P_DEVICEID = "deviceId";			
	
	//맥 어드레스(Wi-Fi Mac address)			
	public static final String P_MACADDRESS = "macAddress";			
	
	//OS Type : Android, iOS			
	public static final String P_OSTYPE = "osType";			
	
	//OS Version명			
	public static final String P_OSVERSION = "osVersion";			
	
	//장치 모델명			
	public static final String P_DEVICEMODELNAME = "deviceModelName";			
	
	 //장치 별칭 명			
	public static final String P_DEVICENICKNAME = "deviceNickName";			
	
	//통신사 명			
	public static final String P_CARRIERNAME = "carrierName";			
	
	//전화번호			
	public static final String P_PHONENUMBER = "phoneNumber";			
	
	//현재 등록되어 있는 장치 상태
	public static final String P_MGTSTATE = "managementState";			
	
	// 암호화 키 값
	public static final String P_AESKEY = "aesKey";			
	
	//이벤트 발생 코드
	public static final String P_EVENTCODE = "eventCode";			
	
	//커맨드 실행 결과
	public static final String P_COMMANDRESULT = "commandResult";			
	
	//결과에 대응하는 Command 정책 번호
	public static final String P_COMMANDNUMBER = "commandNumber";			
	
	//암호화 된 데이터 	
	public static final String P_NETWORK_ENCRYPT = "encData";		
	//AP 도메인 명 		
	public static final String P_DOMAIN = "domain";			
	
	//회사 코드
	public static final String P_COMPANY = "company";
	
	// 사용자 ID
	public static final String P_USERID = "id";
	
	// ip
	public static final String P_IP = "ip";
	
	// 모듈명
	public static final String P_MODULE = "module";
	
	//번호
	public static final String LOG_ID = "id";
    //uuid
	public static final String LOG_UUID = "uuid";
	//도메인
	public static final String LOG_DOMAIN = "domain";
	//모듈
	public static final String LOG_MODULE = "module";
	//회사코드
	public static final String LOG_COMPANY = "company";
	//모듈버전
	public static final String LOG_MODULE_VERSION = "moduleVersion";
	//아이피
	public static final String LOG_IP = "ip";
	//맥어드레스
	public static final String LOG_MAC = "mac";
	//디바이스 번호
	public static final String LOG_PHONE_NUMBER = "phoneNumber";
	//디바이스이이디
	public static final String LOG_IMEI = "imei";
	//캐리어
	public static final String LOG_CARRIER = "carrier";
	//OS타입
	public static final String LOG_OS_TYPE = "osType";
	//OS버전
	public static final String LOG_OS_VERSION = "osVersion";
	//디바이스명
	public static final String LOG_MOBILE_NAME = "mobileName";
	//정책코드
	public static final String LOG_POLICY_CODE = "policyCode";
	//이벤트 발생시간
	public static final String LOG_DATE_TIME = "datetime";
	//rooting 정책 코드
	public static final String LOG_MCM_POLICY_CODE_ROOTING = "A001";
	//emulator 정책 코드
	public static final String LOG_MCM_POLICY_CODE_EMULATOR = "A002";
	//HDMI 정책 코드
	public static final String LOG_MCM_POLICY_CODE_HDMI = "A003";
	//Miracast 정책 코드
	public static final String LOG_MCM_POLICY_CODE_MIRACAST = "A004";
	//USB 정책 코드
	public static final String LOG_MCM_POLICY_CODE_USB = "A005";
	//Bluetoth 정책 코드
	public static final String LOG_MCM_POLICY_CODE_BLUETOOTH = "A006";
	//NFC 정책 코드
	public static final String LOG_MCM_POLICY_CODE_NFC = "A007";
	//Data 정책 코드
	public static final String LOG_MCM_POLICY_CODE_DATA = "A008";
	//Tethering 정책 코드
	public static final String LOG_MCM_POLICY_CODE_TETHERING = "A009";
	//WiFi 정책 코드
	public static final String LOG_MCM_POLICY_CODE_WIFI = "A010";
	//GPS 정책 코드
	public static final String LOG_MCM_POLICY_CODE_GPS = "A011";
	//BG/FG 프로세서 정책 코드
	public static final String LOG_MCM_POLICY_CODE_PROCESS = "A012";
	//원격제어 정책 코드
	public static final String LOG_MCM_POLICY_CODE_REMOTE = "A013";
	//단축키 정책 코드
	public static final String LOG_MCM_POLICY_CODE_SHORT_KEY = "A014";
	//단축키 이미지변경 코드
	public static final String LOG_MCM_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "A015";
	//워터마크 정책 코드
	public static final String LOG_MCM_POLICY_CODE_WATERMARK = "A016";
	//예외 어플리케이션 정책 코드
	public static final String LOG_MCM_POLICY_CODE_EXCEPTION_APPLICATION = "A017";
	//화면 녹화 정책 코드
	public static final String LOG_MCM_POLICY_CODE_RECODE = "A018";
	//화면 녹음 정책코드
	public static final String LOG_MCM_POLICY_CODE_AUDIO_RECODE = "A019";
	//홈버튼 허용 정책 코드
	public static final String LOG_MCM_POLICY_CODE_HOME_KEY = "A020";
	//SMS차단 정책 코드
	public static final String LOG_MCM_POLICY_CODE_SMS = "A021";
	//전화차단 정책 코드
	public static final String LOG_MCM_POLICY_CODE_CALL = "A022";
	//정책(사용중)
	public static final String LOG_RESPONSE_POLICY_CODE_USEING = "LPUSE";
	//Rooting 차단
	public static final String LOG_RESPONSE_POLICY_CODE_ROOTING = "LP300";
	//Emulator 차단
	public static final String LOG_RESPONSE_POLICY_CODE_EMULATOR = "LP301";
	//HDMI 차단
	public static final String LOG_RESPONSE_POLICY_CODE_HDMI = "LP302";
	//Miracast 차단
	public static final String LOG_RESPONSE_POLICY_CODE_MIRACAST = "LP303";
	//USB 차단
	public static final String LOG_RESPONSE_POLICY_CODE_USB = "LP304";
	//블루투스차단
	public static final String LOG_RESPONSE_POLICY_CODE_BLUETOOTH = "LP305";
	//NFC 차단
	public static final String LOG_RESPONSE_POLICY_CODE_NFC = "LP306";
	//Data 차단
	public static final String LOG_RESPONSE_POLICY_CODE_DATA = "LP307";
	//테더링 차단
	public static final String LOG_RESPONSE_POLICY_CODE_TETHERING = "LP308";
	//Wi-Fi 차단
	public static final String LOG_RESPONSE_POLICY_CODE_WIFI = "LP309";
	//GPS 차단
	public static final String LOG_RESPONSE_POLICY_CODE_GPS = "LP310";
	//BG/FG PROCESSor 차단
	public static final String LOG_RESPONSE_POLICY_CODE_PROCESS = "LP311";
	//원격제어 차단
	public static final String LOG_RESPONSE_POLICY_CODE_REMOTE = "LP312";
	//단축키 차단
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY = "LP313";
	//단축키 이미지 변경 차단
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "LP314";
	//워터마크 차단
	public static final String LOG_RESPONSE_POLICY_CODE_WATERMARK = "LP315";
	//예외 어플리케이션 차단
	public static final String LOG_RESPONSE_POLICY_CODE_EXCEPTION_APPLICATION = "LP316";
	//화면녹화 차단
	public static final String LOG_RESPONSE_POLICY_CODE_RECODE = "LP317";
	//화면녹음 차단
	public static final String LOG_RESPONSE_POLICY_CODE_AUDIO_RECODE = "LP318";
	//전화 차단
	public static final String LOG_RESPONSE_POLICY_CODE_CALL = "LP319";
	//홈버튼 차단
	public static final String LOG_RESPONSE_POLICY_CODE_HOME_KEY = "LP320";
			
	private String url = null;
	/**
	 * TMASNetwork.GetRequestData posts only encDataValue, so entries here are not sent by it
	 * directly.
	 */
	private JSONObject jsonParameters = new JSONObject();
	/**
	 * Sent as the User-Agent header unless setUserAgent replaces it.
	 */
	private String userAgent = "A";
	/**
	 * Left empty, the request body becomes "encData=" with no value.
	 */
	private String encDataValue = "";
	
	
	/**
	 * The URL is parsed only when the request runs. A malformed or null one makes GetRequestData
	 * return "NetWork" rather than throw.
	 */
	public TMASParameter(String url)
	{
		this.url = url;
	}
	
	public String getURL()
	{
		return url;
	}
	
	public void setParameter(String key,String value)
	{
		
	}
	
	/**
	 * Returns the live object, so changes made by the caller apply to this parameter.
	 */
	public JSONObject getJSONParameter()
	{
		return jsonParameters;
	}  
	
	/**
	 * JSONObject.put replaces an existing value for the same key, and a null value removes the
	 * key.
	 */
	public void setJSONParameter(String key,String value)
	{
		try {
			jsonParameters.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}  
	
	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}
	
	public String getUserAgent()
	{
		return userAgent;
	}
	
	public String getEncDataValue()
	{
		return encDataValue;
	}
	
	/**
	 * Store the raw string. GetRequestData URL-encodes it as UTF-8, so a pre-encoded value would
	 * be encoded twice.
	 */
	public void setEncDataValue(String value)
	{
		encDataValue = value;
	}
	
}
