/*
 * Constant table with no behaviour: it holds the intent key strings, numeric IDs for policy types,
 * watermark settings, intent messages, device-ID flags and products, and string codes for policies
 * and watermark settings. It extends TMASError, so every error code can also be read through
 * TMASDefine. Several groups line up by number: for NONE through SHORTKEY a MESSAGE_ value is the
 * TYPE_ value plus 100, and the digits of an A0nn policy code equal the TYPE_ value of the same
 * feature. Changing one value can therefore break these pairings.
 */
package com.dalvilia.tmas.common;

/**
 * 실제 TMAS에서 사용하는 Define
 */
public class TMASDefine extends TMASError {
	/**
	 * Message를 받을 때 사용하는 Intent를 만들기 위해 정의 해놓은 키 값 
	 */
	public static final String RECEIVER = "com.dalvilia.mcm.receiver";
	/**
	 * MESSAGE and PACKAGE_NAME share the dalvilia.mcm prefix with RECEIVER but leave out its
	 * leading com. part, so the three strings are all different.
	 */
	public static final String MESSAGE = "dalvilia.mcm.message";
	public static final String PACKAGE_NAME = "dalvilia.mcm.packageName";
	
	/**
	 * 정책 타입을 구분하기 위한 변수 
	 */
	public static final int TYPE_NONE 			= 0;
	/**
	 * TYPE_ values run from 0 to 19 but skip 7 and 9. Those two are the slots whose matching codes
	 * A007 (NFC) and A009 (TETHERING) have no TYPE_ constant here.
	 */
	public static final int TYPE_ROOTING 		= 1;
	public static final int TYPE_EMULATOR 		= 2;
	public static final int TYPE_HDMI 			= 3;
	public static final int TYPE_MIRACAST 		= 4;
	public static final int TYPE_USB 			= 5;
	public static final int TYPE_BLUETOOTH 		= 6;
	public static final int TYPE_DATANET 		= 8;
	public static final int TYPE_WIFI 			= 10;
	public static final int TYPE_GPS 			= 11;
	public static final int TYPE_PROCESS 		= 12;
	public static final int TYPE_REMOTE 		= 13;
	public static final int TYPE_SHORTKEY 		= 14;
	public static final int TYPE_SHORTKEY_IMAGEMODE = 15;
	public static final int TYPE_WATERMARK 		= 16;
	public static final int TYPE_EXCEPTION_APPLICATION = 17;
	public static final int TYPE_RECODE = 18;
	public static final int TYPE_AUDIO_RECODE = 19;
	
	/**
	 * 워터마크 정책 타입 ID. <br>
	 * 워터마크를 구분하기 위한 용도로 사용하는 ID
	 */
	public static final int TYPE_WATERMARK_ALPHA 		= 3001;
	/**
	 * Watermark setting IDs sit in the 3000 range, apart from the 0 to 19 feature types, so an ID
	 * from either group cannot be taken for one from the other.
	 */
	public static final int TYPE_WATERMARK_TEXT_SPACING = 3002;
	public static final int TYPE_WATERMARK_TEXT_SIZE 	= 3003;
	public static final int TYPE_WATERMARK_TEXT 		= 3004;
	public static final int TYPE_WATERMARK_IMAGE 		= 3005;
	/**
	 * This ID is listed among the image settings, but its value 3033 is the highest in the 30xx
	 * block. It comes after LINE_BREAK's 3032, so any new 30xx ID must start at 3034.
	 */
	public static final int TYPE_WATERMARK_IMAGE_WITH_EMPNO = 3033;
	public static final int TYPE_WATERMARK_GLOBAL 		= 3006;
	public static final int TYPE_WATERMARK_TEXT_REPETITION	= 3007;
	public static final int TYPE_WATERMARK_TEXT_ANGLE 		= 3008;
	public static final int TYPE_WATERMARK_IMAGE_ANGLE 		= 3009;
	public static final int TYPE_WATERMARK_TEXT_POSITION 	= 3010;
	public static final int TYPE_WATERMARK_IMAGE_POSITION 	= 3011;
	public static final int TYPE_WATERMARK_TEXT_VISIBLE 	= 3012;
	public static final int TYPE_WATERMARK_IMAGE_VISIBLE 	= 3013;
	public static final int TYPE_WATERMARK_GOOGLEUSER_VISIBLE = 3014;
	public static final int TYPE_WATERMARK_IP_VISIBLE 		= 3015;
	public static final int TYPE_WATERMARK_DATE_VISIBLE 	= 3016;
	public static final int TYPE_WATERMARK_USERID_VISIBLE 	= 3017;
	public static final int TYPE_WATERMARK_TEXT_COLOR 		= 3018;
	public static final int TYPE_WATERMARK_TEXT_BORDER 		= 3019;
	public static final int TYPE_WATERMARK_MAC_VISIBLE 		= 3020;
	public static final int TYPE_WATERMARK_TIME_VISIBLE 	= 3021;
	public static final int TYPE_WATERMARK_TIME_INTERVAL 	= 3022;
	public static final int TYPE_WATERMARK_ROOT_DEPARTMENT 	= 3023;
	public static final int TYPE_WATERMARK_DEPARTMENT 		= 3024;
	public static final int TYPE_WATERMARK_COMPANY 			= 3025;//회사이름
	public static final int TYPE_WATERMARK_POSITION         = 3026;//직급
	public static final int TYPE_WATERMARK_ROOT_DEPARTMENT_VISIBLE 	= 3027;
	public static final int TYPE_WATERMARK_DEPARTMENT_VISIBLE 	= 3028;
	public static final int TYPE_WATERMARK_COMPANY_VISIBLE 			= 3029;//회사이름
	public static final int TYPE_WATERMARK_POSITION_VISIBLE         = 3030;//직급
	public static final int TYPE_WATERMARK_EMPNO_VISIBLE         	= 3031;//사번
	public static final int TYPE_WATERMARK_LINE_BREAK = 3032;
	/**
	 * The five ordered text slots use a separate 4000 to 4004 block. FIRST is 4000 and each
	 * following slot adds 1, so FIFTH is 4004.
	 */
	public static final int TYPE_WATERMARK_FIRST_TEXT = 4000;
	public static final int TYPE_WATERMARK_SECOND_TEXT = 4001;
	public static final int TYPE_WATERMARK_THIRD_TEXT = 4002;
	public static final int TYPE_WATERMARK_FOURTH_TEXT = 4003;
	public static final int TYPE_WATERMARK_FIFTH_TEXT = 4004;
	
	/**
	 * Intent를 받을 때 구분하기 위한 변수
	 */
	public static final int MESSAGE_NONE 			= 100;
	/**
	 * Worked pairing: TYPE_ROOTING 1 plus 100 gives MESSAGE_ROOTING 101, and TYPE_SHORTKEY 14 plus
	 * 100 gives MESSAGE_SHORTKEY 114.
	 */
	public static final int MESSAGE_ROOTING 		= 101;
	public static final int MESSAGE_EMULATOR 		= 102;
	public static final int MESSAGE_HDMI 			= 103;
	public static final int MESSAGE_MIRACAST 		= 104;
	public static final int MESSAGE_USB 			= 105;
	public static final int MESSAGE_BLUETOOTH 		= 106;
	/**
	 * NFC has a message value (107) and a policy code (A007) but no TYPE_ constant.
	 */
	public static final int MESSAGE_NFC				= 107;
	public static final int MESSAGE_DATANET 		= 108;
	public static final int MESSAGE_WIFI 			= 110;
	public static final int MESSAGE_GPS 			= 111;
	public static final int MESSAGE_PROCESSCHECK	= 112;
	public static final int MESSAGE_REMOTECHECK 	= 113;
	public static final int MESSAGE_SHORTKEY 		= 114;
	/**
	 * The recording messages do not follow the plus-100 rule. TYPE_RECODE 18 pairs with 115 here,
	 * and TYPE_AUDIO_RECODE 19 with 117, not 118 and 119.
	 */
	public static final int MESSAGE_RECODE = 115;
	public static final int MESSAGE_AUDIO_RECODE		= 117;
	/**
	 * INIT, START and TIMEOUT take 130 to 132 and READY takes 150. No TYPE_ value shares their low
	 * digits, so they stand outside the feature pairings.
	 */
	public static final int MESSAGE_INIT 			= 130;
	public static final int MESSAGE_START 			= 131;
	public static final int MESSAGE_TIMEOUT         = 132;
	public static final int MESSAGE_READY 			= 150;
	
	/**
	 * 디바이스의 고유ID를 가져오기 위한 타입 지정 Flag.
	 */
	public final static int FLAG_ANDROID_UNIQUE_KEY_ID = 1;
	/**
	 * The device-ID flags count from 1 to 5 with no zero entry, so 0 matches none of them.
	 */
	public final static int FLAG_ANDROID_UNIQUE_KEY_UUID = 2;
	public final static int FLAG_ANDROID_UNIQUE_KEY_IMEI = 3;
	public final static int FLAG_ANDROID_UNIQUE_KEY_MAC_ADDRESS = 4;
	public final static int FLAG_ANDROID_UNIQUE_KEY_EMAIL = 5;
	
	/**
	 * 정책 구분 코드
	 */
	public static final String MCM_POLICY_CODE_ROOTING 			= "A001";
	/**
	 * The digits after A0 repeat the TYPE_ value of the same feature: A001 for TYPE_ROOTING 1,
	 * A008 for TYPE_DATANET 8, A019 for TYPE_AUDIO_RECODE 19.
	 */
	public static final String MCM_POLICY_CODE_EMULATOR 		= "A002";
	public static final String MCM_POLICY_CODE_HDMI 			= "A003";
	public static final String MCM_POLICY_CODE_MIRACAST 		= "A004";
	public static final String MCM_POLICY_CODE_USB 			= "A005";
	public static final String MCM_POLICY_CODE_BLUETOOTH 		= "A006";
	/**
	 * A007 and A009 are the only A0nn codes here with no TYPE_ constant, which matches the 7 and 9
	 * missing from the type list.
	 */
	public static final String MCM_POLICY_CODE_NFC				= "A007";
	public static final String MCM_POLICY_CODE_DATA 			= "A008";
	public static final String MCM_POLICY_CODE_TETHERING 		= "A009";
	public static final String MCM_POLICY_CODE_WIFI 			= "A010";
	public static final String MCM_POLICY_CODE_GPS 			= "A011";
	public static final String MCM_POLICY_CODE_PROCESS 		= "A012";
	public static final String MCM_POLICY_CODE_REMOTE 			= "A013";
	public static final String MCM_POLICY_CODE_SHORT_KEY 		= "A014";
	public static final String MCM_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "A015";
	public static final String MCM_POLICY_CODE_WATERMARK 		= "A016";
	public static final String MCM_POLICY_CODE_EXCEPTION_APPLICATION 	= "A017";
	public static final String MCM_POLICY_CODE_RECODE 		= "A018";
	public static final String MCM_POLICY_CODE_AUDIO_RECODE 		= "A019";
	
	/**
	 * 워터마크 정책 관련 코드들
	 */
	public static final String WATERMARK_POLICY_CODE_ALPHA 				= "A300";
	/**
	 * Watermark policy codes count up from A300, but their order is not the order of the 30xx IDs.
	 * For example, A308 (TEXT) goes with TYPE_WATERMARK_TEXT 3004, not 3008.
	 */
	public static final String WATERMARK_POLICY_CODE_USER_ID 			= "A301";
	public static final String WATERMARK_POLICY_CODE_USER_NAME 			= "A302";
	public static final String WATERMARK_POLICY_CODE_IP 				= "A303";
	public static final String WATERMARK_POLICY_CODE_DATE 				= "A304";
	public static final String WATERMARK_POLICY_CODE_TEXT_SPACING 		= "A305";
	public static final String WATERMARK_POLICY_CODE_TEXT_SIZE 			= "A306";
	public static final String WATERMARK_POLICY_CODE_TEXT_ANGLE 		= "A307";
	public static final String WATERMARK_POLICY_CODE_TEXT 				= "A308";
	public static final String WATERMARK_POLICY_CODE_TEXT_VISIBLE 		= "A309";
	public static final String WATERMARK_POLICY_CODE_TEXT_REPETITION 	= "A310";
	public static final String WATERMARK_POLICY_CODE_TEXT_POSITION 		= "A311";
	public static final String WATERMARK_POLICY_CODE_IMAGE_ANGLE 		= "A312";
	public static final String WATERMARK_POLICY_CODE_IMAGE_VISIBLE 		= "A313";
	public static final String WATERMARK_POLICY_CODE_IMAGE 				= "A314";
	public static final String WATERMARK_POLICY_CODE_IMAGE_POSITION 	= "A315";
	public static final String WATERMARK_POLICY_CODE_TEXT_COLOR 		= "A316";
	public static final String WATERMARK_POLICY_CODE_TEXT_BORDER 		= "A317";
	public static final String WATERMARK_POLICY_CODE_MAC 				= "A318";
	public static final String WATERMARK_POLICY_CODE_TIME 				= "A319";
	public static final String WATERMARK_POLICY_CODE_TIME_INTERVAL		= "A320";
	/**
	 * A321 to A324 are not defined in this class, so the list jumps from the TIME_INTERVAL code
	 * A320 straight to A325.
	 */
	public static final String WATERMARK_POLICY_CODE_EMPNO_VISIBLE		= "A325";

	
	/**
	 * 제품 구분 코드
	 */
	public static final int PRODUCT_TMCM   = 700;
	/**
	 * The product codes are the consecutive values 700 to 702, which stay apart from every other
	 * numeric group in this class.
	 */
	public static final int PRODUCT_TMW   = 701;
	public static final int PRODUCT_TMAS   = 702;
	
}
