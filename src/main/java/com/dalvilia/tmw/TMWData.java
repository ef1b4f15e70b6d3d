/*
 * Constants for activity status codes, default watermark settings and API level numbers;
 * TMWTextPolicy extends this class and uses the defaults to initialise its fields.
 */
package com.dalvilia.tmw;

public class TMWData {
	public static final int ACTIVITY_STATUS_RESUMED = 1;
	public static final int ACTIVITY_STATUS_PAUSED = 2;

	/**
	 * Equals the lower bound that TMWTextPolicy.setPolicy clamps text spacing to, within 50 to
	 * 500.
	 */
	public static final int TMW_DEFAULT_SPACING = 50;
	/**
	 * Stored as a fraction from 0 to 1; setPolicy divides a percent by 100, so this default
	 * matches a policy value of 10.
	 */
	public static final float TMW_DEFAULT_ALPHA = 0.1f;
	/**
	 * Also a fraction of a percent input: 0.3f matches a policy value of 30.
	 */
	public static final float TMW_DEFAULT_TEXT_SIZE = 0.3f;
	public static final String TMW_DEFAULT_TEXT = "";
	public static final String TMW_DEFAULT_IMAGE_PATH = "";
	public static final String TMW_DEFAULT_IMAGE_WITH_EMPNO_PATH = "";
	public static final boolean TMW_DEFAULT_GLOBAL_MODE = false;
	public static final boolean TMW_DEFAULT_REPETITION_MODE = true;
	/**
	 * Degrees, inside the -90 to 90 range that setPolicy clamps angles to.
	 */
	public static final int TMW_DEFAULT_ANGLE = -45;
	/**
	 * Used directly as both the column and the row index in a 3x3 grid of indexes 0 to 2, so 1 is
	 * the middle cell.
	 */
	public static final int TMW_DEFAULT_POSITION_X_Y = 1;
	public static final boolean TMW_DEFAULT_VISIBLE_TEXT = true;
	public static final boolean TMW_DEFAULT_VISIBLE_IMAGE = true;
	public static final boolean TMW_DEFAULT_PRINT_GOOGLE_ID = false;
	public static final boolean TMW_DEFAULT_PRINT_IP_ADDRESS = false;
	public static final boolean TMW_DEFAULT_PRINT_DATE = false;
	public static final boolean TMW_DEFAULT_SCREEN_CAPTURE = false;
	public static final String TMW_DEFAULT_TEXT_COLOR = "#FFFFFF";
	public static final boolean TMW_DEFAULT_TEXT_BORDER = true;
	public static final boolean TMW_DEFAULT_PRINT_MAC_ADDRESS = false;
	/**
	 * Values for the time-visible policy, which TMWTextPolicy stores unchecked as an int; 0 is the
	 * default.
	 */
	public static final int TMW_DEFAULT_TIME_VISIBLE = 0;
	public static final int TMW_DEFAULT_TIME_HOUR_MINUTE = 1;
	public static final int TMW_DEFAULT_TIME_HOUR_MINUTE_SECOND = 2;
	public static final int TMW_DEFAULT_TEXT_POLICY_COUNT = 1;
	public static final boolean TMW_DEFAULT_ROOT_DEPARTMENT_VISIBLE = false;
	public static final boolean TMW_DEFAULT_DEPARTMENT_VISIBLE = false;
	public static final boolean TMW_DEFAULT_POSITION_VISIBLE = false;
	public static final boolean TMW_DEFAULT_EMPNO_VISIBLE = false;
	public static final String TMW_DEFAULT_EMPNO = "";
	public static final String TMW_DEFAULT_FIRST_TEXT = "";
	public static final String TMW_DEFAULT_SECOND_TEXT = "";
	public static final String TMW_DEFAULT_THIRD_TEXT = "";
	public static final String TMW_DEFAULT_FOURTH_TEXT = "";
	public static final String TMW_DEFAULT_FIFTH_TEXT = "";
	public static final boolean TMW_DEFAULT_LINE_BREAK = false;



	public static final int JB_VERSION_CODE = 18;
	public static final int ICS_VERSION_CODE = 15;
}
