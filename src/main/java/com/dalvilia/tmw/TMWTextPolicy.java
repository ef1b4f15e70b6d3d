/*
 * Holds one watermark's settings, starting from the TMWData defaults, and maps TMWDefine policy
 * codes onto them. setPolicy reads the boolean, int or String argument according to the code,
 * clamps ranges and converts percents to fractions and 1-based grid cells to column and row.
 * getPolicy turns a setting back into a string and returns null for codes it does not handle.
 * Without repetition mode, text angle and text position constrain each other, so the order they
 * are set in affects the stored angle. Helpers also look up a non-loopback IP address and the
 * Wi-Fi MAC address.
 */
package com.dalvilia.tmw;

import static com.dalvilia.tmw.TMWDefine.*;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Text watermark policy values.
 */

public class TMWTextPolicy extends TMWData implements Serializable {
	/**
	 * Used only to reach the Wi-Fi service in getLocalMacAddress. A context is not serializable,
	 * so a serialized policy leaves it out.
	 */
	private transient Context context = null;

	/**
	 * setPolicy replaces the image URIs only with non-empty strings, so through it they can never
	 * be cleared back to empty.
	 */
	private String image = "";
	private String imageWithEmpno = "";
	private float alpha = TMW_DEFAULT_ALPHA;
	private int textSpacing = TMW_DEFAULT_SPACING;
	private float textSize = TMW_DEFAULT_TEXT_SIZE;
	private String text = TMW_DEFAULT_TEXT;
	private String textColor = TMW_DEFAULT_TEXT_COLOR;
	private int textAngle = TMW_DEFAULT_ANGLE;
	private int imageAngle = TMW_DEFAULT_ANGLE;
	/**
	 * Positions are a column (X) and a row (Y) in a 3x3 grid, with indexes expected in 0 to 2.
	 */
	private int textPosX = TMW_DEFAULT_POSITION_X_Y;
	private int textPosY = TMW_DEFAULT_POSITION_X_Y;
	private int imagePosX = TMW_DEFAULT_POSITION_X_Y;
	private int imagePosY = TMW_DEFAULT_POSITION_X_Y;
	private boolean emailEnabled = TMW_DEFAULT_PRINT_GOOGLE_ID;
	private boolean ipEnabled = TMW_DEFAULT_PRINT_IP_ADDRESS;
	private boolean textVisible = TMW_DEFAULT_VISIBLE_TEXT;
	private boolean imageVisible = TMW_DEFAULT_VISIBLE_IMAGE;
	private boolean globalMode = TMW_DEFAULT_GLOBAL_MODE;
	private boolean repetitionMode = TMW_DEFAULT_REPETITION_MODE;
	private boolean dateEnabled = TMW_DEFAULT_PRINT_DATE;
	private boolean screenCaptured = TMW_DEFAULT_SCREEN_CAPTURE;
	private boolean textBorder = TMW_DEFAULT_TEXT_BORDER;

	private boolean macEnabled = TMW_DEFAULT_PRINT_MAC_ADDRESS;

	/**
	 * Raw int from setPolicy, meant to match TMWData's time constants 0, 1 and 2; not
	 * range-checked.
	 */
	private int timeEnabled = TMW_DEFAULT_TIME_VISIBLE;

	public TMWTextPolicy(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Reads only the argument that fits policyCode and ignores the rest. Returns TMW_ERR_NONE for
	 * every code, unknown ones included, which change nothing.
	 */
	public int setPolicy(int policyCode, boolean b, int n, String text) {
		switch (policyCode) {

		case TMW_POLICY_ALPHA:
			if (n < 0)
				n = 0;
			else if (n > 100)
				n = 100;
			// Percent to fraction: n=35 stores 0.35, and n=150 is first clamped to 100 and stores
			// 1.0.
			alpha = (float) n / 100;
			break;
		case TMW_POLICY_TEXT_SPACING:
			// Spacing is clamped to 50 to 500, so n=20 stores 50.
			if (n < 50)
				n = 50;
			else if (n > 500)
				n = 500;
			textSpacing = n;
			break;
		case TMW_POLICY_TEXT_SIZE:
			if (n < 0)
				n = 0;
			else if (n > 100)
				n = 100;
			textSize = (float) n / 100;
			break;
		case TMW_POLICY_TEXT:
			// Stored as given, null included; unlike the image cases there is no emptiness check.
			this.text = text;
			break;
		case TMW_POLICY_IMAGE:
			if (text != null && text.length() > 0)
				image = text;
			break;
		case TMW_POLICY_IMAGE_WITH_EMPNO:
			if (text != null && text.length() > 0)
				imageWithEmpno = text;
			break;
		case TMW_POLICY_GLOBAL:
			globalMode = b;
			break;
		case TMW_POLICY_REPETITION:
			repetitionMode = b;
			break;
		case TMW_POLICY_TEXT_ANGLE:
			int angle = n;
			if (angle < -90)
				angle = -90;
			else if (angle > 90)
				angle = 90;

			textAngle = angle;
			Log.w("drqwtest", "tmwcore angle nValue : " + n + ", angle : "
					+ angle);
			Log.w("drqwtest", "tmwcore angle mTextPosY : " + textPosY
					+ ", mTextPosY : " + textPosY);

			// Without repetition, text in the top row (textPosY 0) cannot keep a negative angle
			// and text in the bottom row (textPosY 2) cannot keep a positive one, so the angle
			// becomes 0. With textPosY 0, n=-45 stores 0; with textPosY 1 it keeps -45.
			if (!repetitionMode) {
				if ((textPosY == 0 && angle < 0)
						|| (textPosY == 2 && angle > 0)) {
					textAngle = 0;
					break;
				}
			}

			textAngle = angle;
			break;
		case TMW_POLICY_IMAGE_ANGLE:
			if (n < -90)
				n = -90;
			else if (n > 90)
				n = 90;

			Log.w("drqwtest", "service angle : " + n);
			imageAngle = n;
			break;
		case TMW_POLICY_TEXT_POSITION:
			// Turns a 1-based cell 1 to 9 into column n%3 and row n/3: 7 becomes 6, giving column
			// 0 and row 2. Other values are not checked, so 0 gives column -1 (Java's remainder
			// keeps the sign) and row 0, and 10 gives row 3.
			n -= 1;
			Log.w("drqwtest", "service POSITION position : " + n);
			Log.w("drqwtest", "service POSITION mTextPosY : " + textPosY);
			Log.w("drqwtest", "service POSITION position % 3 : " + n % 3
					+ ", / 3 : " + n / 3);
			textPosX = n % 3;
			textPosY = n / 3;
			// Applies the top/bottom row rule to the angle already stored, so setting the position
			// after the angle can also reset it to 0, and nothing restores it when the position
			// changes again.
			if (!repetitionMode) {
				if ((textPosY == 0 && textAngle < 0)
						|| (textPosY == 2 && textAngle > 0)) {
					textAngle = 0;
					break;
				}
			}
			break;
		case TMW_POLICY_IMAGE_POSITION:
			n -= 1;
			imagePosX = n % 3;
			imagePosY = n / 3;
			break;
		case TMW_POLICY_TEXT_VISIBLE:
			textVisible = b;
			break;
		case TMW_POLICY_IMAGE_VISIBLE:
			imageVisible = b;
			break;
		case TMW_POLICY_GOOGLEUSER_VISIBLE:
			emailEnabled = b;
			break;
		case TMW_POLICY_IP_VISIBLE:
			ipEnabled = b;
			break;
		case TMW_POLICY_DATE_VISIBLE:
			dateEnabled = b;
			break;
		case TMW_POLICY_SCREEN_CAPTURE:
			screenCaptured = b;
			break;
		case TMW_POLICY_TEXT_COLOR:
			// Stored without validation as a color, null included.
			textColor = text;
			setTextColor(textColor);
			break;
		case TMW_POLICY_TEXT_BORDER:
			textBorder = b;
			setTextBorder(textBorder);
			break;
		case TMW_POLICY_MAC_VISIBLE:
			macEnabled = b;
			break;
		case TMW_POLICY_TIME_VISIBLE:
			timeEnabled = n;
			break;
		default:
			break;
		}

		return TMW_ERR_NONE;
	}

	public String getPolicy(int policyCode) {
		String value = null;
		switch (policyCode) {
		case TMW_POLICY_ALPHA:
			// Scales the fraction back to a percent; the int cast drops any fractional part.
			value = String.valueOf((int) (getAlpha() * 100));
			break;
		case TMW_POLICY_TEXT_SPACING:
			value = String.valueOf(getTextSpacing());
			break;
		case TMW_POLICY_TEXT_SIZE:
			value = String.valueOf((int) (getTextSize() * 100));
			break;
		case TMW_POLICY_TEXT:
			value = this.text;
			break;
		case TMW_POLICY_IMAGE:
			value = getImage();
			break;
		case TMW_POLICY_IMAGE_WITH_EMPNO:
			value = getImageWithEmpno();
			break;
		case TMW_POLICY_GLOBAL:
			value = String.valueOf(getGlobalMode());
			break;
		case TMW_POLICY_REPETITION:
			value = String.valueOf(getRepetitionMode());
			break;
		case TMW_POLICY_TEXT_ANGLE:
			value = String.valueOf(getTextAngle());
			break;
		case TMW_POLICY_IMAGE_ANGLE:
			value = String.valueOf(getImageAngle());
			break;
		case TMW_POLICY_TEXT_POSITION:
			// Returns the 0-based cell row*3+column, one less than the 1-based number setPolicy
			// takes: setting 7 reads back as 6.
			value = String.valueOf(textPosY * 3 + textPosX);
			break;
		case TMW_POLICY_IMAGE_POSITION:
			value = String.valueOf(imagePosY * 3 + imagePosX);
			break;
		case TMW_POLICY_TEXT_VISIBLE:
			value = String.valueOf(textVisible);
			break;
		case TMW_POLICY_IMAGE_VISIBLE:
			value = String.valueOf(imageVisible);
			break;
		case TMW_POLICY_GOOGLEUSER_VISIBLE:
			value = String.valueOf(emailEnabled);
			break;
		case TMW_POLICY_IP_VISIBLE:
			value = String.valueOf(ipEnabled);
			break;
		case TMW_POLICY_DATE_VISIBLE:
			value = String.valueOf(dateEnabled);
			break;
		case TMW_POLICY_SCREEN_CAPTURE:
			value = String.valueOf(screenCaptured);
			break;
		case TMW_POLICY_TEXT_COLOR:
			value = textColor;
			break;
		case TMW_POLICY_TEXT_BORDER:
			value = String.valueOf(textBorder);
			break;
		case TMW_POLICY_MAC_VISIBLE:
			value = String.valueOf(macEnabled);
			break;
		case TMW_POLICY_TIME_VISIBLE:
			value = String.valueOf(timeEnabled);
			break;
		default:
			break;
		}
		return value;
	}

	public float getAlpha() {
		return alpha;
	}

	public int getTextSpacing() {
		return textSpacing;
	}

	public float getTextSize() {
		return textSize;
	}

	public String getText() {
		return text;
	}

	public boolean getGlobalMode() {
		return globalMode;
	}

	public boolean getRepetitionMode() {
		return repetitionMode;
	}

	public int getTextAngle() {
		return textAngle;
	}

	public int getImageAngle() {
		return imageAngle;
	}

	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first
	 * non-loopback address, IPv4 or IPv6. Returns null if there is none or a SocketException is
	 * thrown.
	 */
	public String getLocalIpAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) { return inetAddress
							.getHostAddress(); }
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * Needs the constructor's context. After deserialization that context is null, so the call
	 * throws inside the try and returns null. Any other exception, or a MAC that is null or at
	 * most one character long, also returns null.
	 */
	public String getLocalMacAddress() {
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			String macAddr = wifiInf.getMacAddress();

			if (macAddr == null || macAddr.length() <= 1)
				macAddr = null;
			return macAddr;
		} catch (Exception e) {
		}
		return null;
	}

	public String getImage() {
		return image;
	}

	public String getImageWithEmpno() {
		return imageWithEmpno;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public boolean isTextBorder() {
		return textBorder;
	}

	public void setTextBorder(boolean textBorder) {
		this.textBorder = textBorder;
	}

	public int getTextPosX() {
		return textPosX;
	}

	public int getTextPosY() {
		return textPosY;
	}

	public int getImagePosX() {
		return imagePosX;
	}

	public int getImagePosY() {
		return imagePosY;
	}

}
