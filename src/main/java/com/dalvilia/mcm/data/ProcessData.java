/*
 * Holds one process rule as a name with three integers, and converts lists of rules to and from a
 * nested JSON string. toJSONArray and toArrayList use the same layout, so a list written by one
 * reads back through the other with the same values in the same order.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProcessData {
	private int type;
	private int min;
	private int max;
	private String processName;
	
	public ProcessData() { this("", 0, 0, 0); }
	public ProcessData(String processName) { this(processName, 0, 0, 0); }
	
	public ProcessData(String processName, int type, int min, int max) {
		this.type = type;
		this.min = min;
		this.max = max;
		this.processName = processName;
	}
	
	protected void setType(int type) { this.type = type; }
	protected void setMin(int min) { this.min = min; }
	protected void setMax(int max) { this.max = max; }
	protected void setProcessName(String processName) { this.processName = processName; }
	
	public int getType() { return type; }
	public int getMin() { return min; }
	public int getMax() { return max; }
	public String getProcessName() { return processName; }
	
	@SuppressWarnings("unchecked")
	protected static String toJSONArray(ArrayList dataList) {
		ArrayList jsonList = new ArrayList();
		
		for(int i = 0; i < dataList.size(); i++) {
			ProcessData data = (ProcessData)dataList.get(i);
					
			ArrayList dataArray = new ArrayList();
			dataArray.add(Integer.toString(data.getType()));
			dataArray.add(Integer.toString(data.getMin()));
			dataArray.add(Integer.toString(data.getMax()));
			dataArray.add(data.getProcessName());
			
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

				int type = Integer.valueOf(jsonData.getString(0));
				int min = Integer.valueOf(jsonData.getString(1));
				int max = Integer.valueOf(jsonData.getString(2));
				String processName = jsonData.getString(3);
				ProcessData data = new ProcessData(processName, type, min, max);
				dataList.add(data);
			}

			return dataList;
		} catch (JSONException e) {
			return new ArrayList(0);
		}
	}
}
