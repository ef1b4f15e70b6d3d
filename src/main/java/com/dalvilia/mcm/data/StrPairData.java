/*
 * Stores a pair of name and data strings, and converts lists of pairs to and from a JSON array
 * whose elements are two-string JSON arrays nested as strings.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StrPairData {
	private String name;
	private String data;
	
	public StrPairData() { this("", ""); }
	
	public StrPairData(String name, String data) {
		this.name = name;
		this.data = data;
	}
	
	protected void setName(String name) { this.name = name; }
	protected void setData(String data) { this.data = data; }
	
	public String getName() { return name; }
	public String getData() { return data; }
	
	@SuppressWarnings("unchecked")
	protected static String toJSONArray(ArrayList dataList) {
		ArrayList jsonList = new ArrayList();
		
		for(int i = 0; i < dataList.size(); i++) {
			StrPairData data = (StrPairData)dataList.get(i);
			ArrayList dataArray = new ArrayList();
			dataArray.add(data.getName());
			dataArray.add(data.getData());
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
				String name = jsonData.getString(0);
				String data = jsonData.getString(1);
				StrPairData d = new StrPairData(name, data);
				dataList.add(d);
			}
			
			return dataList;
		} catch (JSONException e) {
			return new ArrayList(0);
		}
	}
}
