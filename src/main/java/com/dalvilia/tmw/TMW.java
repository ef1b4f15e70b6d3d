/*
 * Public entry point that forwards each call to a TMWCore created from the given context. The
 * three setPolicy overloads put their single argument into the boolean, int or String slot of
 * core.setPolicy and fill the other slots with false, 0 or null. The policy code then decides
 * which slot is read. resume and pause report activity lifecycle status to the core.
 */
package com.dalvilia.tmw;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Text watermark API.
 */
public class TMW extends TMWDefine {
	private TMWCore core = null;

	public TMW(Context context) {
		core = new TMWCore(context);
	}

	public int setPolicy(int policyCode, boolean b) {
		return core.setPolicy(policyCode, b, 0, null);
	}

	public int setPolicy(int policyCode, int n) {
		return core.setPolicy(policyCode, false, n, null);
	}

	public int setPolicy(int policyCode, String text) {
		return core.setPolicy(policyCode, false, 0, text);
	}

	public String getPolicy(int policyCode) {
		return core.getPolicy(policyCode);
	}

	public int startWatermark(Context context) {
		return core.startWatermark(context);
	}

	public void stopWatermark(Context context) {

		core.stopWatermark(context);
	}

	public boolean isServiceRunning() {
		return core.isServiceRunning();
	}

	public void resume() {
		core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_RESUMED);
	}

	public void pause() {
		core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_PAUSED);
	}

	public void configurationChanged(Configuration newConfig) {
		core.configurationChanged(newConfig);
	}
}
