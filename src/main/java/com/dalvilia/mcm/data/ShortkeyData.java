/*
 * Carries a device entry (name, version, folder) and a component entry (package and class name) in
 * one object, and converts lists of them to and from a nested JSON string. toJSONArray writes each
 * element as a five-entry JSON array, nested as a string in an outer array, and toArrayList reads
 * that layout back field by field.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShortkeyData {

	private String deviceName;
	private String deviceVersion;
	private String deviceFolder;

	private String packageName;
	private String className;

	public ShortkeyData() {
		this("", "", "", "", "");
	}

	/**
	 * Leaves packageName and className null. The two-argument constructor likewise leaves the
	 * three device fields null, while the no-argument one sets all five to empty strings.
	 */
	public ShortkeyData(String deviceName, String deviceVersion, String deviceFolder) {
		this.deviceName = deviceName;
		this.deviceVersion = deviceVersion;
		this.deviceFolder = deviceFolder;
	}

	public ShortkeyData(String _packageName, String _className) {
		this.packageName = _packageName;
		this.className = _className;
	}

	public ShortkeyData(String deviceName, String deviceVersion, String deviceFolder, String _packageName, String _className) {
		this.deviceName = deviceName;
		this.deviceVersion = deviceVersion;
		this.deviceFolder = deviceFolder;

		this.packageName = _packageName;
		this.className = _className;
	}

	protected void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Sets deviceVersion, the same field getDeviceVersion returns and the second entry written by
	 * toJSONArray.
	 */
	protected void setDeviceVerMin(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	protected void setDeviceFolder(String deviceFolder) {
		this.deviceFolder = deviceFolder;
	}

	protected void setPackageName(String name) {
		this.packageName = name;
	}

	protected void setClassName(String name) {
		this.className = name;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public String getDeviceVersion() {
		return deviceVersion;
	}
	
	public String getDeviceFolder() {
		return deviceFolder;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getClassName() {
		return this.className;
	}

	@SuppressWarnings("unchecked")
	protected static String toJSONArray(ArrayList dataList) {
		ArrayList jsonList = new ArrayList();

		for(int i = 0; i < dataList.size(); i++) {
			ShortkeyData data = (ShortkeyData)dataList.get(i);

			ArrayList dataArray = new ArrayList();
			dataArray.add(data.getDeviceName());
			dataArray.add(data.getDeviceVersion());
			dataArray.add(data.getDeviceFolder());
			dataArray.add(data.getPackageName());
			dataArray.add(data.getClassName());

			JSONArray jsonData = new JSONArray(dataArray);

			jsonList.add(jsonData.toString());
		}

		JSONArray jsonArray = new JSONArray(jsonList);
		return jsonArray.toString();
	}

	@SuppressWarnings("unchecked")
	protected static ArrayList toArrayList(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);

			int len = jsonArray.length();
			ArrayList dataList = new ArrayList(len);
			for (int i =0; i < len; i++) {
				JSONArray jsonData = new JSONArray(jsonArray.getString(i));

				// isNull is also true for an index past the end of a row, so a row with fewer than
				// five entries fills the rest with null instead of failing. Only malformed JSON
				// empties the whole result.
				String deviceName = jsonData.isNull(0) ? null : jsonData.getString(0);
				String deviceVersion = jsonData.isNull(1) ? null : jsonData.getString(1);
				String deviceFolder = jsonData.isNull(2) ? null : jsonData.getString(2);
				String packageName = jsonData.isNull(3) ? null : jsonData.getString(3);
				String className = jsonData.isNull(4) ? null : jsonData.getString(4);

				ShortkeyData data = new ShortkeyData(deviceName, deviceVersion, deviceFolder, packageName, className);
				dataList.add(data);
			}

			return dataList;
		} catch (JSONException e) {
			return new ArrayList(0);
		}
	}

}
