package com.dalvilia.mcm.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.view.WindowManager;

import com.dalvilia.mcm.common.util.DalviliaUtil;
import com.dalvilia.mcm.common.util.LisenceSet;
import com.dalvilia.mcm.common.util.LogMsg;
import com.dalvilia.mcm.common.util.TimeUtil;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.TMASCore;
import com.dalvilia.tmas.common.TMASError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The protection core behind TMCM and TMAMCP: it creates the modules, enables them by type, and
 * drives them through start, pause, resume and stop.
 */
public class TMCMCore implements TMCMDefine {

	private Context context = null;
	private Activity activity = null;
	private String lang = null;
	private String country = null;
	private String agentId = null;

	/** The modules by TMCMDefine type, in the order checkStatus looks at them; null before init. */
	LinkedHashMap<Integer, TMCMModule> modules = null;
	private final ModuleConfig config = new ModuleConfig();
	private BroadcastReceiver pauseReceiver = null;

	private boolean started = false;
	private boolean backGround = false;
	private boolean tmasInputFlag = false;
	private boolean audioVolumeZero = false;
	private int savedMusicVolume = -1;
	private TMASCore tmasCore = null;
	private HashMap logPolicy = new HashMap();

	public TMCMCore() {
	}

	public int initProtect(Context context) {
		return initProtect(context, null, null, null, false);
	}

	public int initProtect(Context context, String lang, String country, String agentId, boolean isCountry) {
		if (context == null) return ERR_INIT;

		LisenceSet lisenceSet = new LisenceSet();
		if (lisenceSet.notContainingPackageNames_MCM(context, lisenceSet.functionAvailable_MCMPackage()) != 0) {
			return ERR_PACKAGE_IS_NOT_FOUND;
		}
		if (isTimeOut()) return ERR_TIMEOUT;

		if (modules != null) finalProtect();
		this.context = context;
		this.activity = (context instanceof Activity) ? (Activity) context : null;
		this.lang = lang;
		this.country = isCountry ? country : null;
		this.agentId = agentId;
		LogMsg.w("<< initProtect >> " + TMCM_VERSION + " lang : " + lang + ", country : " + this.country + ", agent : " + agentId);

		modules = new LinkedHashMap<>();
		modules.put(TYPE_ROOTING, new RootDetector(context, this, config, false));
		modules.put(TYPE_WIFI, new WifiProtectModule(context, this, config, false));
		modules.put(TYPE_PROCESS, new ProcessProtectModule(context, this, config, false));
		modules.put(TYPE_REMOTE, new RemoteProtectModule(context, this, config, false));
		modules.put(TYPE_SHORTKEY, new MediaProtectModule(context, this, config, false));
		modules.put(TYPE_RECORD, new TMCMRecord(context, this, config, false));
		modules.put(TYPE_SMS, new SmsModule(context, this, config, false));
		applyLogPolicy();

		// AhrantaBroadcastReceiver turns the remote-control helper's broadcasts into these two.
		pauseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				if (TMCM_PAUSE_BROADCAST_MESSAGE.equals(intent.getAction())) {
					pause();
				} else if (TMCM_RESUME_BROADCAST_MESSAGE.equals(intent.getAction())) {
					resume(TMCMCore.this.context);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(TMCM_PAUSE_BROADCAST_MESSAGE);
		filter.addAction(TMCM_RESUME_BROADCAST_MESSAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(pauseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(pauseReceiver, filter);
		}
		return OK_INIT;
	}

	public void setIsTMASInputFlag(boolean flag) {
		tmasInputFlag = flag;
	}

	public boolean isTMASInputFlag() {
		return tmasInputFlag;
	}

	public void setLogoImagePath(String path) {
		config.logoImagePath = path;
	}

	public int setProtect(int type) {
		if (modules == null) return ERR_INIT;
		TMCMModule module = modules.get(type);
		if (module == null) return ERR_INVALID;
		module.enabled = true;
		return OK_SET;
	}

	/**
	 * Files created under path are protect targets of the capture module, which this enables.
	 */
	public int setProtect(String path, boolean isWebView) {
		if (modules == null) return ERR_INIT;
		if (path == null) return ERR_INVALID;
		LogMsg.w("<< protect folder >> " + path + (isWebView ? " (WebView)" : ""));
		if (!config.protectFolders.contains(path)) config.protectFolders.add(path);
		modules.get(TYPE_SHORTKEY).enabled = true;
		return OK_SET;
	}

	public void setBackGround(boolean flag) {
		backGround = flag;
	}

	public int start(Context context) {
		if (modules == null) return ERR_INIT;
		if (context instanceof Activity) activity = (Activity) context;

		started = true;
		setSecureWindow(true);
		muteMusic(audioVolumeZero);
		for (TMCMModule module : modules.values()) {
			if (module.isEnable() && !module.running) module.startProtect();
		}
		return OK_START;
	}

	public int setProtectOption(int type, int option) {
		return setProtectOption(type, option, null, null);
	}

	/**
	 * The Wi-Fi rule: TYPE_WIFI_OPT_PWD_AP allows protected networks only, TYPE_WIFI_OPT_SPECIAL_AP
	 * the network named ssid only. Android gives apps no saved network key, so password is not
	 * compared. Setting a rule enables the Wi-Fi module.
	 */
	public int setProtectOption(int type, int option, String ssid, String password) {
		if (modules == null) return ERR_INIT;
		if (type != TYPE_WIFI) return ERR_INVALID;
		if (option == TYPE_WIFI_OPT_SPECIAL_AP) {
			if (ssid == null) return ERR_INVALID;
			config.wifiSsid = ssid;
		} else if (option != TYPE_WIFI_OPT_PWD_AP) {
			return ERR_INVALID;
		}
		config.wifiOption = option;
		modules.get(TYPE_WIFI).enabled = true;
		return OK_SET;
	}

	public String getTopActivityClassName() {
		if (context == null) return null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getClassName();
		}
		return (activity != null) ? activity.getClass().getName() : null;
	}

	/**
	 * Pauses the running modules, unless setBackGround(true) keeps them running in the background.
	 */
	public void pause() {
		if (modules == null || backGround) return;
		for (TMCMModule module : modules.values()) {
			if (module.running) module.pauseProtect();
		}
		muteMusic(false);
	}

	public void resume(Context context) {
		if (modules == null || !started) return;
		if (context instanceof Activity) activity = (Activity) context;

		setSecureWindow(true);
		muteMusic(audioVolumeZero);
		for (TMCMModule module : modules.values()) {
			if (module.isEnable()) module.resumeProtect();
		}
	}

	public void checkProtect() {
		pause();
		resume(context);
	}

	/**
	 * Stops the enabled modules, paused ones too, so that what a paused module keeps registered
	 * is released.
	 */
	public void stop() {
		if (modules == null) return;
		for (TMCMModule module : modules.values()) {
			if (module.isEnable()) module.stopProtect();
		}
		started = false;
		muteMusic(false);
		setSecureWindow(false);
	}

	/**
	 * MESSAGE code (type + 100) of the first enabled module that found something.
	 */
	public int checkStatus() {
		if (modules == null) return ERR_INIT;
		for (TMCMModule module : modules.values()) {
			if (module.isEnable() && module.detected) return module.type + 100;
		}
		return MESSAGE_NONE;
	}

	public void finalProtect() {
		if (modules == null) return;
		stop();
		context.unregisterReceiver(pauseReceiver);
		pauseReceiver = null;
		modules = null;
		activity = null;
	}

	public void setTMASCore(TMASCore core) {
		tmasCore = core;
	}

	public TMASCore getTmasCore() {
		return tmasCore;
	}

	/**
	 * LPUSE and the LP3xx codes of TMCMDefine with Boolean values: a module writes event logs when
	 * LPUSE and its own code are both true.
	 */
	public void setLogPolicyValue(HashMap properties) {
		logPolicy = (properties == null) ? new HashMap() : properties;
		applyLogPolicy();
	}

	public String getTimeLimit() {
		return new TimeUtil(context).getTimeOutDate();
	}

	public boolean isTimeOut() {
		LisenceSet lisenceSet = new LisenceSet();
		return lisenceSet.functionAvailable_MCMTime() && lisenceSet.checkTimeOut_MCM();
	}

	public void setAudioVolumZeroFlag(boolean flag) {
		audioVolumeZero = flag;
	}

	public String getUniqueKey(int type) {
		return DalviliaUtil.getUniqueKey(type, context);
	}

	/**
	 * Sends code to the TMAS server: 0 when it was taken, ERR_DATA with no TMASCore set,
	 * ERR_NOCONN when the server could not be reached, ERR_SERVER otherwise.
	 */
	public int putEventLog(String code) {
		if (tmasCore == null) return ERR_DATA;
		int ret = TMASCore.sendReport(context, code);
		LogMsg.w("<< putEventLog >> " + code + " : " + ret);
		if (ret == 0) return ERR_NONE;
		return (ret == TMASError.TMAS_ERR_NETWORK) ? ERR_NOCONN : ERR_SERVER;
	}

	private void applyLogPolicy() {
		if (modules == null) return;
		boolean use = isPolicyOn(LOG_RESPONSE_POLICY_CODE_USEING);
		modules.get(TYPE_ROOTING).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_ROOTING);
		modules.get(TYPE_WIFI).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_WIFI);
		modules.get(TYPE_PROCESS).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_PROCESS);
		modules.get(TYPE_REMOTE).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_REMOTE);
		modules.get(TYPE_SHORTKEY).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_SHORT_KEY);
		modules.get(TYPE_RECORD).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_RECODE);
		modules.get(TYPE_SMS).eventLogEnabled = use && isPolicyOn(LOG_RESPONSE_POLICY_CODE_SMS);
	}

	private boolean isPolicyOn(String code) {
		return Boolean.parseBoolean(String.valueOf(logPolicy.get(code)));
	}

	/**
	 * With capture protection on, the Activity's window gets (or loses) FLAG_SECURE.
	 */
	private void setSecureWindow(final boolean secure) {
		final Activity target = activity;
		if (target == null || !modules.get(TYPE_SHORTKEY).isEnable()) return;
		target.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (secure) {
					target.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
				} else {
					target.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
				}
			}
		});
	}

	/**
	 * Mutes the music stream, keeping its volume to put back when mute is false.
	 */
	private void muteMusic(boolean mute) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (mute && savedMusicVolume < 0) {
			savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else if (!mute && savedMusicVolume >= 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
			savedMusicVolume = -1;
		}
	}
}
