/*
 * Connects a bound TMWService to TMWCore. On connection it stores the service on the core and
 * pushes the core's cached settings into it through the core's setters, so those fields must
 * already hold the wanted values when binding completes. Only then is the service marked running,
 * and a resumed status is sent if the activity was already notified. On disconnection it clears
 * the service reference and the running flag.
 */
package com.dalvilia.tmw;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class CoreServiceConnection implements ServiceConnection {
	private TMWCore core = null;
	
	CoreServiceConnection(TMWCore core) {
		this.core = core;
	}
	
	public final void onServiceDisconnected(ComponentName name) {
		core.serviceRunning = false;
		core.service = null;
		
	}
	
	public final void onServiceConnected(ComponentName name, IBinder service) {
		core.service = ((TMWService.LocalBinder)service).service;
		
		// Push the cached settings to the newly bound service
		core.setTextSpacing(core.textSpacing);
		core.setAlpha(core.alpha);
		core.setTextSize(core.textSize);
		core.setText(core.text, core.emailEnabled, core.ipEnabled, core.dateEnabled, core.macEnabled, core.timeEnabled, core.newLine, core.mWMUserName, core.mWMUserID, core.mWMDepartment, core.mWMRootDepartment, core.mWMCompany, core.mWMCompanyCode, core.mWMPosition, core.mWMEmpNo);
		core.setRepetitionMode(core.repetitionMode);
		core.setTextAngle(core.textAngle);
		Log.w("drqwtest", "service11" + " mTextPosX : "+core.textPositionX+", mTextPosY : "+core.textPositionY);
		core.setTextPosition(core.textPositionX, core.textPositionY);
		
		String empText = core.getEmployeeNoWithName(core.mWMSystemName);
		// An employee-number image URI takes precedence over the plain image URI; empImageUri must
		// not be null here or isEmpty throws.
		if(!core.empImageUri.isEmpty())
			core.setImageUriWithEmpNo(core.empImageUri, empText, core.mWMCompanyCode, core.mWMEmpNo);
		else
			core.setImageUri(core.imageUri);
		
		core.setImageAngle(core.imageAngle);
		core.setImagePosition(core.imagePositionX, core.imagePositionY);
		core.setTextVisible(core.textVisible);
		core.setImageVisible(core.imageVisible);
		core.setTextColor(core.textColor);
		core.setTextBorder(core.textBorder);
		core.setText(core.newLine);

		
		
		core.serviceRunning = true;
		if(core.activityNotified)
			core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_RESUMED);
	}
}
