/*
 * Holds the watermark settings for one context and pushes them into a bound TMWService. setPolicy
 * stores the user-detail, row and line-break codes here and rebuilds the text; it hands any other
 * code to TMWTextPolicy, and applyPolicy copies the result back through the matching setter. Each
 * setter stores its value first and forwards it only while service is non-null, so settings made
 * before binding stay in the fields. startWatermark binds the service through connection, and
 * stopWatermark cancels the timed rebuild and unbinds. buildText assembles the visible text and,
 * while a time is shown, schedules handler message 1 to rebuild it.
 */
package com.dalvilia.tmw;

import static com.dalvilia.tmw.TMWDefine.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dalvilia.mcm.common.util.LisenceSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the watermark settings and passes each one on to TMWService once it is bound.
 * Codes 0..20 and 38 go through TMWTextPolicy; the user detail codes 21..26 and 30..37 are kept
 * here.
 */
final class TMWCore extends TMWData {
	/**
	 * Kept from the constructor; getGoogleAccount reads the device accounts through it.
	 */
	private Context context = null;
	private TMWTextPolicy policy = null;
	/**
	 * The same connection object is passed to bindService and unbindService; handler receives
	 * message 1, which buildText schedules for the timed rebuild.
	 */
	final CoreServiceConnection connection = new CoreServiceConnection(this);
	final TextUpdateHandler handler = new TextUpdateHandler(this);
	/**
	 * Holds what bindService returned; stopWatermark unbinds when either this or service is set.
	 */
	private boolean bound = false;

	/**
	 * Only ever cleared in this class; while it is null, every setter just records its value.
	 */
	TMWService service = null;
	boolean serviceRunning = false;
	/**
	 * True after the last notifyActivityStatus call reported a resume.
	 */
	boolean activityNotified = false;

	int textSpacing = TMW_DEFAULT_SPACING;
	float alpha = TMW_DEFAULT_ALPHA;
	float textSize = TMW_DEFAULT_TEXT_SIZE;
	String text = TMW_DEFAULT_TEXT;
	boolean emailEnabled = TMW_DEFAULT_PRINT_GOOGLE_ID;
	boolean ipEnabled = TMW_DEFAULT_PRINT_IP_ADDRESS;
	boolean dateEnabled = TMW_DEFAULT_PRINT_DATE;
	boolean macEnabled = TMW_DEFAULT_PRINT_MAC_ADDRESS;
	/**
	 * Compared with TMW_DEFAULT_TIME_HOUR_MINUTE_SECOND and TMW_DEFAULT_TIME_HOUR_MINUTE to choose
	 * dateFormat; any value above zero also adds the date item and schedules a rebuild.
	 */
	int timeEnabled = TMW_DEFAULT_TIME_VISIBLE;
	/**
	 * Derived again by the full setText from timeEnabled, so setting it directly is overwritten on
	 * the next full setText.
	 */
	String dateFormat = "yyyy-MM-dd";
	boolean newLine = TMW_DEFAULT_LINE_BREAK;
	boolean repetitionMode = TMW_DEFAULT_REPETITION_MODE;
	int textAngle = TMW_DEFAULT_ANGLE;
	int textPositionX = TMW_DEFAULT_POSITION_X_Y;
	int textPositionY = TMW_DEFAULT_POSITION_X_Y;
	String imageUri = TMW_DEFAULT_IMAGE_PATH;
	String empImageUri = TMW_DEFAULT_IMAGE_WITH_EMPNO_PATH;
	int imageAngle = TMW_DEFAULT_ANGLE;
	int imagePositionX = TMW_DEFAULT_POSITION_X_Y;
	int imagePositionY = TMW_DEFAULT_POSITION_X_Y;
	boolean textVisible = TMW_DEFAULT_VISIBLE_TEXT;
	boolean imageVisible = TMW_DEFAULT_VISIBLE_IMAGE;
	String textColor = TMW_DEFAULT_TEXT_COLOR;
	boolean textBorder = TMW_DEFAULT_TEXT_BORDER;
	/**
	 * Forwarded to the service on every resume as well as when its policy changes.
	 */
	boolean screenCapture = TMW_DEFAULT_SCREEN_CAPTURE;

	// User details; only system name, company and employee number have policy codes.
	String mWMUserName = "";
	String mWMUserID = "";
	String mWMDepartment = "";
	String mWMRootDepartment = "";
	String mWMCompany = "";
	String mWMCompanyCode = "";
	String mWMPosition = "";
	String mWMEmpNo = TMW_DEFAULT_EMPNO;
	String mWMSystemName = "";
	boolean rootDepartmentVisible = TMW_DEFAULT_ROOT_DEPARTMENT_VISIBLE;
	boolean departmentVisible = TMW_DEFAULT_DEPARTMENT_VISIBLE;
	boolean companyVisible = false;
	boolean positionVisible = TMW_DEFAULT_POSITION_VISIBLE;
	boolean empNoVisible = TMW_DEFAULT_EMPNO_VISIBLE;
	// Rows FIRST..FIFTH, drawn after the main row and separated from it by "\n\n"
	String[] rowTexts = {TMW_DEFAULT_FIRST_TEXT, TMW_DEFAULT_SECOND_TEXT, TMW_DEFAULT_THIRD_TEXT, TMW_DEFAULT_FOURTH_TEXT, TMW_DEFAULT_FIFTH_TEXT};

	TMWCore(Context context) {
		this.context = context;
		policy = new TMWTextPolicy(context);
	}

	/**
	 * Codes kept here return TMW_ERR_NONE after the text is rebuilt with the current newLine. Any
	 * other code returns whatever TMWTextPolicy.setPolicy returns, and applyPolicy runs after that
	 * call to copy the new value into the core.
	 */
	int setPolicy(int policyCode, boolean b, int n, String text) {
		switch (policyCode) {
		case TMW_POLICY_ROOT_DEPARTMENT_VISIBLE:
			rootDepartmentVisible = b;
			break;
		case TMW_POLICY_DEPARTMENT_VISIBLE:
			departmentVisible = b;
			break;
		case TMW_POLICY_COMPANY_VISIBLE:
			companyVisible = b;
			break;
		case TMW_POLICY_POSITION_VISIBLE:
			positionVisible = b;
			break;
		case TMW_POLICY_EMPNO_VISIBLE:
			empNoVisible = b;
			break;
		case TMW_POLICY_LINE_BREAK:
			newLine = b;
			break;
		case TMW_POLICY_FIRST_TEXT:
		case TMW_POLICY_SECOND_TEXT:
		case TMW_POLICY_THIRD_TEXT:
		case TMW_POLICY_FOURTH_TEXT:
		case TMW_POLICY_FIFTH_TEXT:
			// The five row codes must be consecutive for this offset to land in 0..4; THIRD minus
			// FIRST gives index 2.
			rowTexts[policyCode - TMW_POLICY_FIRST_TEXT] = text;
			break;
		case TMW_POLICY_SYSTEM_NAME:
			mWMSystemName = text;
			break;
		case TMW_POLICY_COMPANY:
			mWMCompany = text;
			break;
		case TMW_POLICY_EMPNO:
			mWMEmpNo = text;
			break;
		default:
			int result = policy.setPolicy(policyCode, b, n, text);
			applyPolicy(policyCode);
			return result;
		}
		// Each case above changes the text output, for example whether the company appears, so the
		// text is rebuilt even before the service exists; in that case nothing is sent.
		setText(newLine);
		return TMW_ERR_NONE;
	}

	/**
	 * Copies what TMWTextPolicy made of a code into the core, through the setter that passes it on.
	 */
	private void applyPolicy(int policyCode) {
		switch (policyCode) {
		case TMW_POLICY_ALPHA:
			setAlpha(policy.getAlpha());
			break;
		case TMW_POLICY_TEXT_SPACING:
			setTextSpacing(policy.getTextSpacing());
			break;
		case TMW_POLICY_TEXT_SIZE:
			setTextSize(policy.getTextSize());
			break;
		case TMW_POLICY_IMAGE:
			setImageUri(policy.getImage());
			break;
		case TMW_POLICY_IMAGE_WITH_EMPNO:
			// Stored even while unbound. The forward below also re-stores the current company code
			// and employee number unchanged.
			empImageUri = policy.getImageWithEmpno();
			if (service != null)
				setImageUriWithEmpNo(empImageUri, getEmployeeNoWithName(mWMSystemName), mWMCompanyCode, mWMEmpNo);
			break;
		case TMW_POLICY_GLOBAL:
			break;
		case TMW_POLICY_REPETITION:
			setRepetitionMode(policy.getRepetitionMode());
			break;
		case TMW_POLICY_TEXT_POSITION:
			// the position may also reset the angle
			setTextPosition(policy.getTextPosX(), policy.getTextPosY());
			setTextAngle(policy.getTextAngle());
			break;
		case TMW_POLICY_TEXT_ANGLE:
			setTextAngle(policy.getTextAngle());
			break;
		case TMW_POLICY_IMAGE_ANGLE:
			setImageAngle(policy.getImageAngle());
			break;
		case TMW_POLICY_IMAGE_POSITION:
			setImagePosition(policy.getImagePosX(), policy.getImagePosY());
			break;
		case TMW_POLICY_TEXT_VISIBLE:
			// Boolean.parseBoolean gives true only for "true" in any case; null or any other
			// string gives false.
			setTextVisible(Boolean.parseBoolean(policy.getPolicy(policyCode)));
			break;
		case TMW_POLICY_IMAGE_VISIBLE:
			setImageVisible(Boolean.parseBoolean(policy.getPolicy(policyCode)));
			break;
		case TMW_POLICY_SCREEN_CAPTURE:
			// Stored directly rather than through a setter; the service adds FLAG_SECURE from it
			// whenever its window layout is built.
			screenCapture = Boolean.parseBoolean(policy.getPolicy(policyCode));
			if (service != null)
				service.setScreenCapture(screenCapture);
			break;
		case TMW_POLICY_TEXT_COLOR:
			setTextColor(policy.getTextColor());
			break;
		case TMW_POLICY_TEXT_BORDER:
			setTextBorder(policy.isTextBorder());
			break;
		// The toggles come back from TMWTextPolicy as strings; Integer.parseInt throws
		// NumberFormatException if the time policy is not a number. The user details are passed
		// through unchanged, so only the policy-driven fields change.
		default:
			// text, Google account, IP, date, MAC and time
			setText(policy.getText(), Boolean.parseBoolean(policy.getPolicy(TMW_POLICY_GOOGLEUSER_VISIBLE)), Boolean.parseBoolean(policy.getPolicy(TMW_POLICY_IP_VISIBLE)),
					Boolean.parseBoolean(policy.getPolicy(TMW_POLICY_DATE_VISIBLE)), Boolean.parseBoolean(policy.getPolicy(TMW_POLICY_MAC_VISIBLE)), Integer.parseInt(policy.getPolicy(TMW_POLICY_TIME_VISIBLE)),
					newLine, mWMUserName, mWMUserID, mWMDepartment, mWMRootDepartment, mWMCompany, mWMCompanyCode, mWMPosition, mWMEmpNo);
			break;
		}
	}

	/**
	 * Mirrors setPolicy: a flag is returned as "true" or "false", a row or detail code as the
	 * stored string, and any other code as TMWTextPolicy reports it.
	 */
	String getPolicy(int policyCode) {
		switch (policyCode) {
		case TMW_POLICY_ROOT_DEPARTMENT_VISIBLE:
			return String.valueOf(rootDepartmentVisible);
		case TMW_POLICY_DEPARTMENT_VISIBLE:
			return String.valueOf(departmentVisible);
		case TMW_POLICY_COMPANY_VISIBLE:
			return String.valueOf(companyVisible);
		case TMW_POLICY_POSITION_VISIBLE:
			return String.valueOf(positionVisible);
		case TMW_POLICY_EMPNO_VISIBLE:
			return String.valueOf(empNoVisible);
		case TMW_POLICY_LINE_BREAK:
			return String.valueOf(newLine);
		case TMW_POLICY_FIRST_TEXT:
		case TMW_POLICY_SECOND_TEXT:
		case TMW_POLICY_THIRD_TEXT:
		case TMW_POLICY_FOURTH_TEXT:
		case TMW_POLICY_FIFTH_TEXT:
			return rowTexts[policyCode - TMW_POLICY_FIRST_TEXT];
		case TMW_POLICY_SYSTEM_NAME:
			return mWMSystemName;
		case TMW_POLICY_COMPANY:
			return mWMCompany;
		case TMW_POLICY_EMPNO:
			return mWMEmpNo;
		default:
			return policy.getPolicy(policyCode);
		}
	}

	/**
	 * Returns TMW_ERR_CORE_INIT if the package check gives non-zero, or TMW_ERR_TIME_EXPIRED if
	 * the time limit applies and has passed. Otherwise it binds with BIND_AUTO_CREATE, which
	 * creates the service if needed, and returns TMW_ERR_NONE; bound records whether binding
	 * started.
	 */
	int startWatermark(Context context) {
		LisenceSet lisenceSet = new LisenceSet();
		if (lisenceSet.notContainingPackageNames_MW(context, lisenceSet.functionAvailable_MWPackage()) != 0)
			return TMW_ERR_CORE_INIT;
		if (lisenceSet.functionAvailable_MWTime() && lisenceSet.checkTimeOut_MW())
			return TMW_ERR_TIME_EXPIRED;

		bound = context.bindService(new Intent(context, TMWService.class), connection, Context.BIND_AUTO_CREATE);
		return TMW_ERR_NONE;
	}

	void stopWatermark(Context context) {
		// Drops a pending timed rebuild so the text is not rebuilt after stopping.
		handler.removeMessages(1);
		// unbindService throws IllegalArgumentException for a connection that is not bound, hence
		// the guard.
		if (bound || service != null)
			context.unbindService(connection);
		bound = false;
		service = null;
		serviceRunning = false;
	}

	boolean isServiceRunning() {
		return serviceRunning;
	}

	/**
	 * A resume shows the overlay and a pause hides it; before the service is bound the last status
	 * is kept in activityNotified.
	 */
	void notifyActivityStatus(int status) {
		// Any status other than ACTIVITY_STATUS_RESUMED counts as not resumed and hides the
		// overlay.
		activityNotified = status == ACTIVITY_STATUS_RESUMED;
		if (service == null)
			return;
		if (activityNotified) {
			// Set before show so that FLAG_SECURE is already in the layout when the window is
			// first added.
			service.setScreenCapture(screenCapture);
			service.show();
		} else {
			service.hide();
		}
	}

	void configurationChanged(Configuration newConfig) {
		// The service builds a new text drawable for the orientation and re-applies its cached
		// text settings to it.
		if (service != null)
			service.configurationChanged(newConfig.orientation);
	}

	/**
	 * Same pattern as every setter below: store the value so it survives until binding, then
	 * forward it if the service exists.
	 */
	void setTextSpacing(int textSpacing) {
		this.textSpacing = textSpacing;
		if (service != null)
			service.setTextSpacing(textSpacing);
	}

	void setAlpha(float alpha) {
		this.alpha = alpha;
		if (service != null)
			service.setAlpha(alpha);
	}

	void setTextSize(float textSize) {
		this.textSize = textSize;
		if (service != null)
			service.setTextSize(textSize);
	}

	/**
	 * Replaces all text inputs and user details at once; null or empty strings are allowed and are
	 * skipped by add when the text is built.
	 */
	void setText(String text, boolean emailEnabled, boolean ipEnabled, boolean dateEnabled, boolean macEnabled, int timeEnabled, boolean newLine,
			String userName, String userID, String department, String rootDepartment, String company, String companyCode, String position, String empNo) {
		this.text = text;
		this.emailEnabled = emailEnabled;
		this.ipEnabled = ipEnabled;
		this.dateEnabled = dateEnabled;
		this.macEnabled = macEnabled;
		this.timeEnabled = timeEnabled;
		this.newLine = newLine;
		mWMUserName = userName;
		mWMUserID = userID;
		mWMDepartment = department;
		mWMRootDepartment = rootDepartment;
		mWMCompany = company;
		mWMCompanyCode = companyCode;
		mWMPosition = position;
		mWMEmpNo = empNo;
		// Example: a timeEnabled equal to TMW_DEFAULT_TIME_HOUR_MINUTE gives "yyyy-MM-dd HH:mm";
		// zero or any unmatched value gives the date alone.
		if (timeEnabled == TMW_DEFAULT_TIME_HOUR_MINUTE_SECOND)
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		else if (timeEnabled == TMW_DEFAULT_TIME_HOUR_MINUTE)
			dateFormat = "yyyy-MM-dd HH:mm";
		else
			dateFormat = "yyyy-MM-dd";
		setText(newLine);
	}

	/**
	 * Rebuilds from the stored fields; while unbound nothing is built, so no timed rebuild is
	 * scheduled either.
	 */
	void setText(boolean newLine) {
		this.newLine = newLine;
		if (service != null)
			service.setText(buildText(text, emailEnabled, ipEnabled, dateEnabled, macEnabled, dateFormat, newLine));
	}

	/**
	 * The visible user details, the text, Google account, IP, date and MAC make the first row,
	 * joined by "\n" with newLine, else by " "; rows FIRST..FIFTH follow, each after "\n\n".
	 * While a time is shown, message 1 rebuilds the text again each minute, or each second.
	 */
	String buildText(String text, boolean emailEnabled, boolean ipEnabled, boolean dateEnabled, boolean macEnabled, String dateFormat, boolean newLine) {
		// The order here is the order on screen: user name and ID always show if non-empty, and
		// the other details only when their visible flag is set.
		List<String> items = new ArrayList<String>();
		add(items, mWMUserName, true);
		add(items, mWMUserID, true);
		add(items, mWMRootDepartment, rootDepartmentVisible);
		add(items, mWMDepartment, departmentVisible);
		add(items, mWMCompany, companyVisible);
		add(items, mWMPosition, positionVisible);
		add(items, mWMEmpNo, empNoVisible);
		add(items, text, true);
		if (emailEnabled)
			add(items, getGoogleAccount(), true);
		if (ipEnabled)
			add(items, policy.getLocalIpAddress(), true);
		// timeEnabled is read from the field, not from a parameter, so a shown time adds the date
		// item even when dateEnabled is false.
		if (dateEnabled || timeEnabled > 0)
			add(items, new SimpleDateFormat(dateFormat).format(new Date(System.currentTimeMillis())), true);
		if (macEnabled)
			add(items, policy.getLocalMacAddress(), true);

		List<String> rows = new ArrayList<String>();
		// Example: items "Sales" and "Notice" with newLine false give "Sales Notice"; a first row
		// "Row A" makes the result "Sales Notice\n\nRow A". An empty items list joins to "", which
		// add skips, so the text then begins with the first row.
		add(rows, TextUtils.join(newLine ? "\n" : " ", items), true);
		for (String row : rowTexts)
			add(rows, row, true);

		// Clearing first keeps at most one message 1 pending, however often the text is rebuilt.
		handler.removeMessages(1);
		if (service != null && timeEnabled > 0)
			handler.sendEmptyMessageDelayed(1, timeEnabled == TMW_DEFAULT_TIME_HOUR_MINUTE_SECOND ? 1000 : 60000);
		return TextUtils.join("\n\n", rows);
	}

	/**
	 * Skips hidden, null and empty values, so no blank item leaves a stray separator.
	 */
	private static void add(List<String> list, String value, boolean visible) {
		if (visible && value != null && value.length() > 0)
			list.add(value);
	}

	/**
	 * Returns the name of the first account of type "com.google", or null when there is none or
	 * the lookup throws; add then leaves the item out.
	 */
	private String getGoogleAccount() {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length > 0)
				return accounts[0].name;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The text drawn onto the employee-number image: system name, employee number and user name.
	 */
	String getEmployeeNoWithName(String systemName) {
		// Example: system name "HR", employee number "1234" and an empty user name give "HR 1234".
		List<String> items = new ArrayList<String>();
		add(items, systemName, true);
		add(items, mWMEmpNo, true);
		add(items, mWMUserName, true);
		return TextUtils.join(" ", items);
	}

	void setRepetitionMode(boolean repetitionMode) {
		this.repetitionMode = repetitionMode;
		if (service != null)
			service.setRepetitionMode(repetitionMode);
	}

	void setTextAngle(int textAngle) {
		this.textAngle = textAngle;
		if (service != null)
			service.setTextAngle(textAngle);
	}

	void setTextPosition(int x, int y) {
		textPositionX = x;
		textPositionY = y;
		if (service != null)
			service.setTextPosition(x, y);
	}

	/**
	 * Records the company code and employee number with the URI; only the URI and the text are
	 * forwarded to the service.
	 */
	void setImageUriWithEmpNo(String uri, String empText, String companyCode, String empNo) {
		empImageUri = uri;
		mWMCompanyCode = companyCode;
		mWMEmpNo = empNo;
		if (service != null)
			service.setImageUriWithEmpNo(uri, empText);
	}

	void setImageUri(String uri) {
		imageUri = uri;
		if (service != null)
			service.setImageUri(uri);
	}

	void setImageAngle(int imageAngle) {
		this.imageAngle = imageAngle;
		if (service != null)
			service.setImageAngle(imageAngle);
	}

	void setImagePosition(int x, int y) {
		imagePositionX = x;
		imagePositionY = y;
		if (service != null)
			service.setImagePosition(x, y);
	}

	void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
		if (service != null)
			service.setTextVisible(textVisible);
	}

	void setImageVisible(boolean imageVisible) {
		this.imageVisible = imageVisible;
		if (service != null)
			service.setImageVisible(imageVisible);
	}

	void setTextColor(String textColor) {
		this.textColor = textColor;
		if (service != null)
			service.setTextColor(textColor);
	}

	void setTextBorder(boolean textBorder) {
		this.textBorder = textBorder;
		if (service != null)
			service.setTextBorder(textBorder);
	}
}
