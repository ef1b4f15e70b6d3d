/*
 * Holds the four fields of a server reply and builds them from JSON text. The two parsers differ
 * only in reading reason as text or as an int, and each returns null when a key is missing or has
 * the wrong type. toResponseError makes a synthetic reply that goes through the same parser, so
 * callers handle it like a server reply.
 */
package com.dalvilia.tmas.network;

import org.json.JSONException;
import org.json.JSONObject;

public class TMASResponseInfo {
	
	private int operator;
	private int result;
	private String reason;
	private long serverTime;
	
	public void setOperator(int operator)
	{
		this.operator = operator;
	}
	
	public void setResult(int result)
	{
		this.result = result;
	}
	
	public void setReason(String reason)
	{
		this.reason = reason;
	}
	
	public void setServerTime(long serverTime)
	{
		this.serverTime = serverTime;
	}
	
	public int getOperator()
	{
		return operator;
	}
	
	public int getResult()
	{
		return result;
	}
	
	public String getReason()
	{
		return reason;
	}
	
	public long getServerTime()
	{
		return serverTime;
	}

	/**
	 * Used by RequestTask only when result is 1, where reason is taken as text rather than as a
	 * numeric code.
	 */
	public static TMASResponseInfo toResponseValueString(String jsonString)
	{
		try {
			
			TMASResponseInfo responseInfo = new TMASResponseInfo();
			JSONObject jsonObject = new JSONObject(jsonString);
			
			responseInfo.setOperator(jsonObject.getInt("operator"));
			responseInfo.setResult(jsonObject.getInt("result"));
			responseInfo.setReason(jsonObject.getString("reason"));
			responseInfo.setServerTime(jsonObject.getLong("serverTime"));

			return responseInfo;
			
		} catch (JSONException e) {
			return null;
		}		
	}
	
	public static TMASResponseInfo toResponseValue(String jsonString)
	{
		try {
			
			TMASResponseInfo responseInfo = new TMASResponseInfo();
			JSONObject jsonObject = new JSONObject(jsonString);
			
			responseInfo.setOperator(jsonObject.getInt("operator"));
			responseInfo.setResult(jsonObject.getInt("result"));
			// reason must be readable as an int. It is stored as decimal text, for example 109 as
			// "109", which TMASNetwork turns back into an int with Integer.parseInt.
			responseInfo.setReason(String.valueOf(jsonObject.getInt("reason")));
			responseInfo.setServerTime(jsonObject.getLong("serverTime"));

			return responseInfo;
			
		} catch (JSONException e) {
			return null;
		}
		
	}
	
	public static TMASResponseInfo toResponseError(int result,int reason)
	{
		try {
			
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("operator", 0);
			jsonObject.put("result", result);
			jsonObject.put("reason", reason);
			jsonObject.put("serverTime", 0);
			
			// Going through toResponseValue gives the same shape as a parsed reply:
			// toResponseError(-1, -100) yields result -1, reason "-100", operator 0 and serverTime
			// 0.
			TMASResponseInfo responseInfo = toResponseValue(jsonObject.toString());

			return responseInfo;

		} catch (JSONException e) {
			
			return null;

		}
    }
}
