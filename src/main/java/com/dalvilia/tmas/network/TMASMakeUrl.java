/*
 * Builds the request for each server call as a TMASParameter. makeParameter sets the URL to the
 * stored domain plus the API path and adds the fields shared by every request. Each public builder
 * then adds its own P_ or LOG_ fields, and encrypt turns the assembled JSON into the encData value
 * that is sent. The TMASData statics read here, such as user ID, company and push ID, are the
 * values last set by TMASCore.
 */
package com.dalvilia.tmas.network;

import android.content.Context;

import com.dalvilia.tmas.common.TMASAESCipher;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.common.TMASDeviceUtil;

/**
 * Builds one TMASParameter per request type of RequestTask: the server URL of the request and its
 * encData, the JSON of the request's P_/LOG_ fields encrypted by TMASAESCipher.encrtptWithKey.
 */
final class TMASMakeUrl {

	TMASParameter makeRegisterApplicationURL(Context context) {
		TMASDeviceUtil device = new TMASDeviceUtil(context);
		TMASParameter parameter = makeParameter(context, device, TMASData.TMAS_REGISTER_API_URL);
		parameter.setJSONParameter(TMASParameter.P_APPNAME, device.getAppName());
		parameter.setJSONParameter(TMASParameter.P_APPVERSION, device.getAppVersion());
		// The version code is numeric, so it is sent as its decimal text; for example 12 becomes
		// "12".
		parameter.setJSONParameter(TMASParameter.P_APPVERSIONCODE, String.valueOf(device.getAppVersionCode()));
		parameter.setJSONParameter(TMASParameter.P_SERIALNUMBER, device.getSerialNumber());
		// The push registration ID comes from the TMASData static as it stands at this call,
		// whatever its value then.
		parameter.setJSONParameter(TMASParameter.P_PUSHREGID, TMASData.mStrGCMID);
		parameter.setJSONParameter(TMASParameter.P_DEVICEID, device.getDeviceID());
		parameter.setJSONParameter(TMASParameter.P_MACADDRESS, device.getWifiMacAddress());
		parameter.setJSONParameter(TMASParameter.P_DEVICEMODELNAME, device.getModelName());
		parameter.setJSONParameter(TMASParameter.P_DEVICENICKNAME, device.getNickName());
		parameter.setJSONParameter(TMASParameter.P_CARRIERNAME, device.getCarrierName());
		parameter.setJSONParameter(TMASParameter.P_PHONENUMBER, device.getPhoneNumber());
		parameter.setJSONParameter(TMASParameter.P_IP, device.getLocalIpAddress(TMASDeviceUtil.INET4ADDRESS));
		return encrypt(parameter);
	}

	// licenseKey is the id (the key the hash was made with), appName the hash
	TMASParameter makeCreateApplication(Context context, String licenseKey, String appName) {
		TMASParameter parameter = makeParameter(context, new TMASDeviceUtil(context), TMASData.TMAS_CREATE_API_URL);
		parameter.setJSONParameter(TMASParameter.P_HASHKEY, licenseKey);
		parameter.setJSONParameter(TMASParameter.P_HASHDATA, appName);
		return encrypt(parameter);
	}

	TMASParameter makeCheckApplication(Context context, String checkId, String applicationKey) {
		TMASParameter parameter = makeParameter(context, new TMASDeviceUtil(context), TMASData.TMAS_CHECK_API_URL);
		// Same two hash fields as makeCreateApplication, but sent to the check endpoint instead of
		// the create endpoint.
		parameter.setJSONParameter(TMASParameter.P_HASHKEY, checkId);
		parameter.setJSONParameter(TMASParameter.P_HASHDATA, applicationKey);
		return encrypt(parameter);
	}

	TMASParameter makeReportEvent(Context context, String eventLogData) {
		// Same event body as putReportEvent; only the endpoint differs, TMAS_EVENT_API_URL here
		// against TMAS_REPORT_API_URL there.
		return encrypt(makeEvent(context, TMASData.TMAS_EVENT_API_URL, eventLogData));
	}

	TMASParameter makeNotifyState(Context context, String notifyName, int notifyState, String notifyMessage) {
		TMASParameter parameter = makeParameter(context, new TMASDeviceUtil(context), TMASData.TMAS_NOTIFY_API_URL);
		// The notification reuses existing fields: the name goes in P_HASHKEY, the state as
		// decimal text in P_MGTSTATE and the message in P_APPNAME.
		parameter.setJSONParameter(TMASParameter.P_HASHKEY, notifyName);
		parameter.setJSONParameter(TMASParameter.P_MGTSTATE, String.valueOf(notifyState));
		parameter.setJSONParameter(TMASParameter.P_APPNAME, notifyMessage);
		return encrypt(parameter);
	}

	TMASParameter getMobilePolicy(Context context) {
		TMASParameter parameter = makeParameter(context, new TMASDeviceUtil(context), TMASData.TMAS_POLICY_API_URL);
		// Sends the module version with the policy request, as makeEvent does for logs.
		parameter.setJSONParameter(TMASParameter.LOG_MODULE_VERSION, TMASData.TMAS_VERSION_VALUE);
		return encrypt(parameter);
	}

	TMASParameter putReportEvent(Context context, String eventLogData) {
		return encrypt(makeEvent(context, TMASData.TMAS_REPORT_API_URL, eventLogData));
	}

	// the fields every request carries: who sends it, from which app and device
	private TMASParameter makeParameter(Context context, TMASDeviceUtil device, String api) {
		// Java string concatenation turns a null domain into the text "null" before the path;
		// TMASCore.init checks the domain before it sends its requests.
		TMASParameter parameter = new TMASParameter(TMASData.getDomain(context) + api);
		parameter.setJSONParameter(TMASParameter.P_PACKAGENAME, device.getPkgName());
		parameter.setJSONParameter(TMASParameter.P_UUID, device.getAndroidID());
		parameter.setJSONParameter(TMASParameter.P_USERID, TMASData.mStrUserID);
		parameter.setJSONParameter(TMASParameter.P_COMPANY, TMASData.mStrCompany);
		// Takes the domain name static, not the server URL used for the address above.
		parameter.setJSONParameter(TMASParameter.P_DOMAIN, TMASData.mStrDomainName);
		parameter.setJSONParameter(TMASParameter.P_MODULE, TMASData.MODULE_VALUE);
		parameter.setJSONParameter(TMASParameter.P_OSTYPE, TMASData.TMAS_DEVICE_OSTYPE);
		parameter.setJSONParameter(TMASParameter.P_OSVERSION, device.getOSVersion());
		return parameter;
	}

	// an event log: the policy code with the device's details the log policy lets out
	private TMASParameter makeEvent(Context context, String api, String policyCode) {
		TMASDeviceUtil device = new TMASDeviceUtil(context);
		TMASParameter parameter = makeParameter(context, device, api);
		parameter.setJSONParameter(TMASParameter.LOG_MODULE_VERSION, TMASData.TMAS_VERSION_VALUE);
		parameter.setJSONParameter(TMASParameter.LOG_POLICY_CODE, policyCode);
		parameter.setJSONParameter(TMASParameter.LOG_DATE_TIME, device.getDeviceTime());
		// Each LOG_ field depends on a TMASData flag read at every call, so changing a flag
		// affects the next event without rebuilding anything.
		if (TMASData.TMAS_LOG_IP) parameter.setJSONParameter(TMASParameter.LOG_IP, device.getLocalIpAddress(TMASDeviceUtil.INET4ADDRESS));
		if (TMASData.TMAS_LOG_MACADDRESS) parameter.setJSONParameter(TMASParameter.LOG_MAC, device.getWifiMacAddress());
		if (TMASData.TMAS_LOG_PHONENUMBER) parameter.setJSONParameter(TMASParameter.LOG_PHONE_NUMBER, device.getPhoneNumber());
		if (TMASData.TMAS_LOG_IMEI) parameter.setJSONParameter(TMASParameter.LOG_IMEI, device.getDeviceID());
		if (TMASData.TMAS_LOG_CARRIER) parameter.setJSONParameter(TMASParameter.LOG_CARRIER, device.getCarrierName());
		if (TMASData.TMAS_LOG_OS_VERSION) parameter.setJSONParameter(TMASParameter.LOG_OS_VERSION, device.getOSVersion());
		if (TMASData.TMAS_LOG_MOBILE_NAME) parameter.setJSONParameter(TMASParameter.LOG_MOBILE_NAME, device.getModelName());
		return parameter;
	}

	private TMASParameter encrypt(TMASParameter parameter) {
		try {
			// The JSON is encoded as UTF-8 so that non-ASCII values such as names reach the cipher
			// as defined bytes.
			byte[] json = parameter.getJSONParameter().toString().getBytes("UTF-8");
			parameter.setEncDataValue(new TMASAESCipher().encrtptWithKey(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parameter;
	}
}
