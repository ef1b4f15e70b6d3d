/*
 * Error codes returned by the watermark API and the policy codes that pick which setting setPolicy
 * and getPolicy touch. TMW extends this class, so callers reach the codes through it.
 */
package com.dalvilia.tmw;

public class TMWDefine {
	/**
	 * Zero means success and every failure code is negative.
	 */
	public static final int TMW_ERR_NONE = 0;
	public static final int TMW_ERR_CORE_INIT = -100;
	public static final int TMW_ERR_TIME_EXPIRED = -1000;
	public static final int TMW_ERR_UNSUPPORTED_OS_VERSION = -1001;
	public static final int TMW_ERR_UNKNOWN = -10000;
	
	
	/**
	 * Policy codes are switch labels in TMWTextPolicy, so each value must stay unique; the
	 * numbering skips 27 to 29.
	 */
	public static final int TMW_POLICY_ALPHA = 0;
	public static final int TMW_POLICY_TEXT_SPACING = 1;
	public static final int TMW_POLICY_TEXT_SIZE = 2;
	public static final int TMW_POLICY_TEXT = 3;
	public static final int TMW_POLICY_IMAGE = 4;
	/**
	 * Declared out of numeric order: 38 is the highest code, after the 30s block.
	 */
	public static final int TMW_POLICY_IMAGE_WITH_EMPNO = 38;
	public static final int TMW_POLICY_GLOBAL = 5;
	public static final int TMW_POLICY_REPETITION = 6;
	public static final int TMW_POLICY_TEXT_ANGLE = 7;
	public static final int TMW_POLICY_IMAGE_ANGLE = 8;
	public static final int TMW_POLICY_TEXT_POSITION = 9;
	public static final int TMW_POLICY_IMAGE_POSITION = 10;
	public static final int TMW_POLICY_TEXT_VISIBLE = 11;
	public static final int TMW_POLICY_IMAGE_VISIBLE = 12;	
	public static final int TMW_POLICY_GOOGLEUSER_VISIBLE = 13;
	public static final int TMW_POLICY_IP_VISIBLE = 14;
	public static final int TMW_POLICY_DATE_VISIBLE = 15;
	public static final int TMW_POLICY_SCREEN_CAPTURE = 16;
	public static final int TMW_POLICY_TEXT_COLOR = 17;
	public static final int TMW_POLICY_TEXT_BORDER = 18;
	public static final int TMW_POLICY_MAC_VISIBLE = 19;
	public static final int TMW_POLICY_TIME_VISIBLE = 20;
	/**
	 * Codes 21 to 37 have no case in TMWTextPolicy, so its setPolicy changes nothing for them and
	 * its getPolicy returns null.
	 */
	public static final int TMW_POLICY_ROOT_DEPARTMENT_VISIBLE = 21;
	public static final int TMW_POLICY_DEPARTMENT_VISIBLE = 22;
	public static final int TMW_POLICY_COMPANY_VISIBLE = 23;
	public static final int TMW_POLICY_POSITION_VISIBLE = 24;	
	public static final int TMW_POLICY_EMPNO_VISIBLE = 25;
	public static final int TMW_POLICY_LINE_BREAK = 26;
	public static final int TMW_POLICY_FIRST_TEXT = 30;
	public static final int TMW_POLICY_SECOND_TEXT = 31;
	public static final int TMW_POLICY_THIRD_TEXT = 32;
	public static final int TMW_POLICY_FOURTH_TEXT = 33;
	public static final int TMW_POLICY_FIFTH_TEXT = 34;
	public static final int TMW_POLICY_SYSTEM_NAME = 35;
	public static final int TMW_POLICY_COMPANY = 36;
	public static final int TMW_POLICY_EMPNO = 37;
	
	
}
