/*
 * Drives two device-protection modules from one server policy. init must run first: it checks the
 * license, stores the user, key and company in TMASData statics and default SharedPreferences,
 * registers the app, fetches the policy and only then marks the core initialized. start needs that
 * flag: it creates TMCM once, enables each check the policy turns on and starts it, then sets up
 * and starts TMW when the policy asks for a watermark. resume, pause, stop and finish forward to
 * whichever of the two exists, and setProtect edits the policy that the next start reads.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Debug;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.tmamcontrol.check.SecurityChecker;
import com.dalvilia.mcm.TMCM;
import com.dalvilia.mcm.common.util.DalviliaUtil;
import com.dalvilia.mcm.common.util.LisenceSet;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmw.TMW;
import com.dalvilia.tmw.TMWDefine;

/**
 * Registers the app with the TMAS server, fetches its policy and runs TMCM (device checks) and
 * TMW (watermark) as that policy says.
 */
public class TMASCore extends TMASDefine {

	Context context;
	TMASPolicy policy = new TMASPolicy();
	TMCM protect;
	TMW watermark;
	private boolean initialized = false;
	private boolean debuggerConnected = false;
	private String logoImagePath;
	private TMASCoreHandler handler = new TMASCoreHandler(this, Looper.getMainLooper());

	// the last init's values, for init()
	private String userID;
	private String appKey;
	private String mcmUrl;
	private String sharedID;
	/**
	 * Kept with the other last-init values so that init() can repeat the last call without
	 * arguments.
	 */
	private int ver;

	public int init() {
		// Uses the fields stored by the last full init, so before any such call it gets a null
		// context and returns TMAS_ERR_CONTEXT.
		return init(context, userID, appKey, mcmUrl, null, sharedID, ver);
	}

	// no server address: the one kept before is used
	public int init(Context context, String userID, String appKey, String sharedID, String x, int ver) {
		// Passes null as mcmUrl, so the TMAS_DOMAIN preference is left untouched and the getDomain
		// check further down decides whether a server is known.
		return init(context, userID, appKey, null, x, sharedID, ver);
	}

	public int init(Context context, String userID, String appKey, String mcmUrl, String x, String sharedID, int ver) {
		if (context == null) return TMAS_ERR_CONTEXT;
		this.context = context;
		this.userID = userID;
		this.appKey = appKey;
		this.mcmUrl = mcmUrl;
		this.sharedID = sharedID;
		this.ver = ver;
		// Cleared before any check, so a re-init that fails leaves start and checkApp returning
		// TMAS_ERR_INIT until an init succeeds.
		initialized = false;

		int result = checkLicense(context);
		if (result != TMAS_ERR_NONE) return result;

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The statics are set in memory right away because the network calls below read them;
		// editor.apply only writes the preferences in the background.
		TMASData.mStrUserID = userID;
		TMASData.mStrSenderID = appKey;
		TMASData.mStrCompany = sharedID;
		TMASData.mVer = ver;
		editor.putString(TMASData.TMAS_USERID, userID);
		editor.putString(TMASData.TMAS_SENDERID, appKey);
		editor.putString(TMASData.TMAS_COMPANY, sharedID);
		if (mcmUrl != null) {
			TMASData.mStrDomainURL = mcmUrl;
			editor.putString(TMASData.TMAS_DOMAIN, mcmUrl);
		}
		editor.apply();
		// Registration and the policy fetch both need a server, so a missing domain stops here
		// before any request is sent.
		if (TMASData.getDomain(context) == null) return TMAS_ERR_SERVERURL;

		result = new TMASNetwork().sendRegisterApplication(context);
		if (result != TMAS_ERR_NONE) return result;

		// This instance is kept, unlike the one for registration, because the policy text is read
		// back from it through getReason after getMobilePolicy.
		TMASNetwork network = new TMASNetwork();
		result = network.getMobilePolicy(context);
		if (result != TMAS_ERR_NONE) return result;

		// The key list and map are built before setPolicyData fills them with the server's reason
		// text and ver.
		policy.initLogPolicyKeyList();
		policy.initLogPolicyMap();
		policy.setPolicyData(network.getReason(), ver);
		initialized = true;
		return TMAS_ERR_NONE;
	}

	public int registerApplication(Context context, String userID, String sharedID) {
		if (context == null) return TMAS_ERR_CONTEXT;
		// Same license gate as init, but this only re-registers the user and company; it neither
		// fetches a policy nor sets initialized.
		int result = checkLicense(context);
		if (result != TMAS_ERR_NONE) return result;

		TMASData.mStrUserID = userID;
		TMASData.mStrCompany = sharedID;
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(TMASData.TMAS_USERID, userID).putString(TMASData.TMAS_COMPANY, sharedID).apply();
		return new TMASNetwork().sendRegisterApplication(context);
	}

	// the app's hash under the policy's hash key, checked by the server
	public int checkApp() {
		if (!initialized) return TMAS_ERR_INIT;
		String hashKey = policy.getHashKey();
		// A null hash key becomes an empty array, and the same bytes are passed as both key
		// arguments; getBytes uses the platform default charset.
		byte[] key = (hashKey == null ? "" : hashKey).getBytes();
		return new SecurityChecker().checkSecurity(context, key, key);
	}

	public int start(Context context) {
		if (!initialized) return TMAS_ERR_INIT;
		// Replaces the context kept by init, so later getUniqueKey and finish calls use this one.
		this.context = context;

		// TMCM is built only once per core; later starts reuse it and only re-apply the policy,
		// until finish clears it.
		if (protect == null) {
			protect = new TMCM();
			protect.initProtect(context);
			protect.setTMASCore(this);
			protect.setTMASInputFlag(true);
			// A logo path set before the first start is handed over here; setLogoImagePath
			// forwards later changes directly.
			if (logoImagePath != null) protect.setLogoImagePath(logoImagePath);
		}
		protect.setLogPolicy(policy.getLogPolicyMap());
		protect.setBackGround(policy.getBackGround());
		// checks and types are parallel arrays of 16 entries, so index i pairs each policy flag
		// with its type, for example checks[9] (getWIFICheck) with types[9] (TYPE_WIFI). Both
		// arrays must be edited together.
		boolean[] checks = {policy.getRootingCheck(), policy.getEmulatorCheck(), policy.getHDMICheck(),
				policy.getMIRACASTCheck(), policy.getUSBCheck(), policy.getBlueToothCheck(), policy.getNFCCheck(),
				policy.getDataCheck(), policy.getTetheringCheck(), policy.getWIFICheck(), policy.getGPSCheck(),
				policy.getProcessCheck(), policy.getRemoteCheck(), policy.getShortkeyCheck(),
				policy.getRecodeCheck(), policy.getAudioRecodeCheck()};
		int[] types = {TMCMDefine.TYPE_ROOTING, TMCMDefine.TYPE_EMULATOR, TMCMDefine.TYPE_HDMI,
				TMCMDefine.TYPE_MIRACAST, TMCMDefine.TYPE_USB, TMCMDefine.TYPE_BLUETOOTH, TMCMDefine.TYPE_NFC,
				TMCMDefine.TYPE_DATANET, TMCMDefine.TYPE_TETHERING, TMCMDefine.TYPE_WIFI, TMCMDefine.TYPE_GPS,
				TMCMDefine.TYPE_PROCESS, TMCMDefine.TYPE_REMOTE, TMCMDefine.TYPE_SHORTKEY,
				TMCMDefine.TYPE_RECORD, TMCMDefine.TYPE_AUDIO_RECODE};
		for (int i = 0; i < checks.length; i++) {
			// Only true flags are passed on; a false flag makes no call here.
			if (checks[i]) protect.setProtect(types[i]);
		}
		protect.start(context);

		// The watermark is created once and gets the full policy again on every start before it
		// begins drawing.
		if (policy.getWatermark()) {
			if (watermark == null) watermark = new TMW(context);
			setWatermarkPolicy(watermark);
			watermark.startWatermark(context);
		}
		return TMAS_ERR_NONE;
	}

	private void setWatermarkPolicy(TMW tmw) {
		// Copies each watermark value of the policy to TMW under its matching TMW_POLICY key;
		// adding a watermark setting needs a line here as well as a case in setProtect.
		tmw.setPolicy(TMWDefine.TMW_POLICY_ALPHA, policy.getWMAlpha());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_SPACING, policy.getWMTextSpacing());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_SIZE, policy.getWMTextSize());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT, policy.getWMText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IMAGE, policy.getWMImage());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IMAGE_WITH_EMPNO, policy.getWMImageWithEmpNo());
		tmw.setPolicy(TMWDefine.TMW_POLICY_GLOBAL, policy.getWMGlobal());
		tmw.setPolicy(TMWDefine.TMW_POLICY_REPETITION, policy.getWMTextRepetition());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_ANGLE, policy.getWMTextAngle());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IMAGE_ANGLE, policy.getWMImageAngle());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_POSITION, policy.getWMTextPosition());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IMAGE_POSITION, policy.getWMImagePosition());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_VISIBLE, policy.getWMTextVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IMAGE_VISIBLE, policy.getWMImageVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_GOOGLEUSER_VISIBLE, policy.getWMGoogleUserVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_IP_VISIBLE, policy.getWMIPVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_DATE_VISIBLE, policy.getWMDateVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_COLOR, policy.getWMTextColor());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TEXT_BORDER, policy.getWMTextBorder());
		tmw.setPolicy(TMWDefine.TMW_POLICY_MAC_VISIBLE, policy.getWMMacVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_TIME_VISIBLE, policy.getWMTimeVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_ROOT_DEPARTMENT_VISIBLE, policy.getWMRootDepartmentVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_DEPARTMENT_VISIBLE, policy.getWMDepartmentVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_COMPANY_VISIBLE, policy.getWMCompanyVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_POSITION_VISIBLE, policy.getWMPositionVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_EMPNO_VISIBLE, policy.getWMEmpNoVisible());
		tmw.setPolicy(TMWDefine.TMW_POLICY_LINE_BREAK, policy.getWMLineBreak());
		tmw.setPolicy(TMWDefine.TMW_POLICY_FIRST_TEXT, policy.getWMFirstText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_SECOND_TEXT, policy.getWMSecondText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_THIRD_TEXT, policy.getWMThirdText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_FOURTH_TEXT, policy.getWMFourthText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_FIFTH_TEXT, policy.getWMFifthText());
		tmw.setPolicy(TMWDefine.TMW_POLICY_SYSTEM_NAME, policy.getWMSystemName());
		tmw.setPolicy(TMWDefine.TMW_POLICY_COMPANY, policy.getWMCompany());
		tmw.setPolicy(TMWDefine.TMW_POLICY_EMPNO, policy.getWMEmpNo());
	}

	public void resume(Context context) {
		if (protect != null) protect.resume(context);
		if (watermark != null) watermark.resume();
		// the watermark pauses while a debugger is attached
		boolean connected = Debug.isDebuggerConnected();
		if (connected != debuggerConnected) {
			debuggerConnected = connected;
			handler.sendEmptyMessage(connected ? TMASCoreHandler.ONDEBUGGER : TMASCoreHandler.OFFDEBUGGER);
		}
	}

	public void pause() {
		if (protect != null) protect.pause();
		if (watermark != null) watermark.pause();
	}

	public void stop(Context context) {
		// Unlike finish, both objects are kept, so a later start reuses them.
		if (protect != null) protect.stop();
		if (watermark != null) watermark.stopWatermark(context);
	}

	public void finish() {
		if (protect != null) protect.finalProtect();
		if (watermark != null) watermark.stopWatermark(context);
		// Dropping both references makes the next start build a new TMCM and TMW, and checkStatus
		// returns TMAS_ERR_INIT until then.
		protect = null;
		watermark = null;
	}

	public int startTMAS(Context context) {
		// The app check runs only when the core is initialized and the policy asks for it; an
		// uninitialized core goes straight to start, which returns TMAS_ERR_INIT.
		if (initialized && policy.getAppheck()) {
			int result = checkApp();
			if (result != TMAS_ERR_NONE) return result;
		}
		return start(context);
	}

	public void resumeTMAS(Context context) {
		resume(context);
	}

	public void pauseTMAS(Context context) {
		// The context argument is not used; pause takes none.
		pause();
	}

	public void stopTMAS(Context context) {
		stop(context);
	}

	public void setLogoImagePath(String logoImagePath) {
		this.logoImagePath = logoImagePath;
		if (protect != null) protect.setLogoImagePath(logoImagePath);
	}

	public int checkStatus() {
		// TMAS_ERR_INIT both before the first start and after finish, because protect is null in
		// both cases.
		if (protect == null) return TMAS_ERR_INIT;
		return protect.checkStatus();
	}

	public void configurationChanged(Configuration newConfig) {
		if (watermark != null) watermark.configurationChanged(newConfig);
	}

	public String getUniqueKey(int keyType) {
		// Uses the context kept by the last init or start; the field is null before either has
		// run.
		return DalviliaUtil.getUniqueKey(keyType, context);
	}

	void pauseWM(Context context) {
		// Pauses only the watermark and leaves the TMCM checks running, unlike pause.
		if (watermark != null) watermark.pause();
	}

	void resumeWM() {
		if (watermark != null) watermark.resume();
	}

	// sets the policy value of a TYPE_ or TYPE_WATERMARK_ id: upd for a switch, lv for a number, mode for a text
	public void setProtect(int type, boolean upd, int lv, String mode) {
		// This changes only the policy object; the TMCM checks and the watermark pick the new
		// value up at the next start, which reads the policy. A type without a case is ignored.
		switch (type) {
		case TYPE_ROOTING: policy.setRootingCheck(upd); break;
		case TYPE_EMULATOR: policy.setEmulatorCheck(upd); break;
		case TYPE_HDMI: policy.setHDMICheck(upd); break;
		case TYPE_MIRACAST: policy.setMIRACASTCheck(upd); break;
		case TYPE_USB: policy.setUSBCheck(upd); break;
		case TYPE_BLUETOOTH: policy.setBlueToothCheck(upd); break;
		case TYPE_DATANET: policy.setDataCheck(upd); break;
		case TYPE_WIFI: policy.setWIFICheck(upd); break;
		case TYPE_GPS: policy.setGPSCheck(upd); break;
		case TYPE_PROCESS: policy.setProcessCheck(upd); break;
		case TYPE_REMOTE: policy.setRemoteCheck(upd); break;
		case TYPE_SHORTKEY: policy.setShortkeyCheck(upd); break;
		case TYPE_SHORTKEY_IMAGEMODE: policy.setBackGround(upd); break;
		case TYPE_WATERMARK: policy.setWatermark(upd); break;
		case TYPE_EXCEPTION_APPLICATION: policy.setExceptionApplication(upd); break;
		case TYPE_RECODE: policy.setRecodeCheck(upd); break;
		case TYPE_AUDIO_RECODE: policy.setAudioRecodeCheck(upd); break;
		case TYPE_WATERMARK_ALPHA: policy.setWMAlpha(lv); break;
		case TYPE_WATERMARK_TEXT_SPACING: policy.setWMTextSpacing(lv); break;
		case TYPE_WATERMARK_TEXT_SIZE: policy.setWMTextSize(lv); break;
		case TYPE_WATERMARK_TEXT: policy.setWMText(mode); break;
		case TYPE_WATERMARK_IMAGE: policy.setWMImage(mode); break;
		case TYPE_WATERMARK_IMAGE_WITH_EMPNO: policy.setWMImageWithEmpNo(mode); break;
		case TYPE_WATERMARK_GLOBAL: policy.setWMGlobal(upd); break;
		case TYPE_WATERMARK_TEXT_REPETITION: policy.setWMTextRepetition(upd); break;
		case TYPE_WATERMARK_TEXT_ANGLE: policy.setWMTextAngle(lv); break;
		case TYPE_WATERMARK_IMAGE_ANGLE: policy.setWMImageAngle(lv); break;
		case TYPE_WATERMARK_TEXT_POSITION: policy.setWMTextPosition(lv); break;
		case TYPE_WATERMARK_IMAGE_POSITION: policy.setWMImagePosition(lv); break;
		case TYPE_WATERMARK_TEXT_VISIBLE: policy.setWMTextVisible(upd); break;
		case TYPE_WATERMARK_IMAGE_VISIBLE: policy.setWMImageVisible(upd); break;
		case TYPE_WATERMARK_GOOGLEUSER_VISIBLE: policy.setWMGoogleUserVisible(upd); break;
		case TYPE_WATERMARK_IP_VISIBLE: policy.setWMIPVisible(upd); break;
		case TYPE_WATERMARK_DATE_VISIBLE: policy.setWMDateVisible(upd); break;
		case TYPE_WATERMARK_USERID_VISIBLE: policy.setWMUserIDVisible(upd); break;
		case TYPE_WATERMARK_TEXT_COLOR: policy.setWMTextColor(mode); break;
		case TYPE_WATERMARK_TEXT_BORDER: policy.setWMTextBorder(upd); break;
		case TYPE_WATERMARK_MAC_VISIBLE: policy.setWMMacVisible(upd); break;
		case TYPE_WATERMARK_TIME_VISIBLE: policy.setWMTimeVisible(lv); break;
		case TYPE_WATERMARK_TIME_INTERVAL: policy.setWMTimeInterval(lv); break;
		case TYPE_WATERMARK_ROOT_DEPARTMENT: policy.setWMRootDepartment(mode); break;
		case TYPE_WATERMARK_DEPARTMENT: policy.setWMDepartment(mode); break;
		case TYPE_WATERMARK_COMPANY: policy.setWMCompany(mode); break;
		case TYPE_WATERMARK_POSITION: policy.setWMPosition(mode); break;
		case TYPE_WATERMARK_ROOT_DEPARTMENT_VISIBLE: policy.setWMRootDepartmentVisible(upd); break;
		case TYPE_WATERMARK_DEPARTMENT_VISIBLE: policy.setWMDepartmentVisible(upd); break;
		case TYPE_WATERMARK_COMPANY_VISIBLE: policy.setWMCompanyVisible(upd); break;
		case TYPE_WATERMARK_POSITION_VISIBLE: policy.setWMPositionVisible(upd); break;
		case TYPE_WATERMARK_EMPNO_VISIBLE: policy.setWMEmpNoVisible(upd); break;
		case TYPE_WATERMARK_LINE_BREAK: policy.setWMLineBreak(upd); break;
		case TYPE_WATERMARK_FIRST_TEXT: policy.setWMFirstText(mode); break;
		case TYPE_WATERMARK_SECOND_TEXT: policy.setWMSecondText(mode); break;
		case TYPE_WATERMARK_THIRD_TEXT: policy.setWMThirdText(mode); break;
		case TYPE_WATERMARK_FOURTH_TEXT: policy.setWMFourthText(mode); break;
		case TYPE_WATERMARK_FIFTH_TEXT: policy.setWMFifthText(mode); break;
		}
	}

	// sends a detection code with the device's details to the server; 0 when the server took it
	public static int sendReport(Context context, String code) {
		return new TMASNetwork().putReportEvent(context, code);
	}

	private int checkLicense(Context context) {
		LisenceSet lisenceSet = new LisenceSet();
		// A nonzero result from the package check gives TMAS_ERR_ADMIN_CHECK before the time check
		// is reached.
		if (lisenceSet.notContainingPackageNames_MAS(context, lisenceSet.functionAvailable_MASPackage()) != 0) {
			return TMAS_ERR_ADMIN_CHECK;
		}
		// The timeout check applies only when the time feature is available, so without it the
		// license never expires here.
		if (lisenceSet.functionAvailable_MASTime() && lisenceSet.checkTimeOut_MAS()) {
			return TMAS_ERR_TIMEOUT;
		}
		return TMAS_ERR_NONE;
	}
}
