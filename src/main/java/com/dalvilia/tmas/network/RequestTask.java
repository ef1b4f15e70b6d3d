/*
 * Runs one request per thread: picks the TMASMakeUrl builder by requestType, posts the built
 * parameter with GetRequestData, turns the reply text into a TMASResponseInfo and reports it
 * through setResponseInfo. Failures never leave run as exceptions; each is reported as result -1,
 * with reason -100 for a transport failure or 500 for an unreadable reply.
 */
package com.dalvilia.tmas.network;

import org.json.JSONObject;

/**
 * Reads the request fields from tmasNetwork when it runs on the worker thread, and hands the
 * outcome to tmasNetwork.setResponseInfo, which keeps it only while this is the request sent last.
 */
final class RequestTask implements Runnable {

	private TMASNetwork tmasNetwork;

	RequestTask(TMASNetwork tmasNetwork) {
		this.tmasNetwork = tmasNetwork;
	}

	@Override
	public final void run() {
		
		TMASMakeUrl tmMakeUrl = new TMASMakeUrl();
		
		// Stays null when requestType is outside 1 to 7, for example the initial 0; GetRequestData
		// then fails inside its try on the null parameter and returns "NetWork", so the task
		// reports -100.
		TMASParameter parameter = null;
		if(tmasNetwork.requestType == 2){
			parameter = tmMakeUrl.makeRegisterApplicationURL(tmasNetwork.context);
		}
		else if(tmasNetwork.requestType==1){
			parameter = tmMakeUrl.makeCreateApplication(tmasNetwork.context,tmasNetwork.applicationName,tmasNetwork.applicationKey);
		}
		else if(tmasNetwork.requestType==3){
			parameter = tmMakeUrl.makeCheckApplication(tmasNetwork.context,tmasNetwork.checkId,tmasNetwork.applicationKey);
		}
		else if(tmasNetwork.requestType == 4){
			parameter = tmMakeUrl.makeReportEvent(tmasNetwork.context,tmasNetwork.eventLogData);
		}
		else if(tmasNetwork.requestType == 5){
			parameter = tmMakeUrl.makeNotifyState(tmasNetwork.context,tmasNetwork.notifyName, tmasNetwork.notifyState, tmasNetwork.notifyMessage);
		}
		else if(tmasNetwork.requestType == 6){
			parameter = tmMakeUrl.getMobilePolicy(tmasNetwork.context);
		}
		else if(tmasNetwork.requestType == 7){
			parameter = tmMakeUrl.putReportEvent(tmasNetwork.context,tmasNetwork.eventLogData);
		}
		
		String value = tmasNetwork.GetRequestData(parameter);
		
		// GetRequestData returns "NetWork" when the request failed
		if(value.equalsIgnoreCase("network"))
		{
			tmasNetwork.setResponseInfo(this, TMASResponseInfo.toResponseError(-1, -100));
			return;
		}
		
		TMASResponseInfo responseInfo;
		// For types 2, 6 and 7, a reply with result 1 is read with a text reason, and any other
		// result needs a numeric reason. Every other type always needs a numeric reason. Here,
		// reply text that is not JSON or has no int result gives reason 500.
		if(tmasNetwork.requestType == 2 || tmasNetwork.requestType == 6 || tmasNetwork.requestType == 7){
			try 
			{
				JSONObject jsonObject = new JSONObject(value);
				
				if(jsonObject.getInt("result")==1){
					responseInfo = TMASResponseInfo.toResponseValueString(value);
				}else{
					responseInfo = TMASResponseInfo.toResponseValue(value);
				}
			} catch (Exception e) {
				responseInfo = TMASResponseInfo.toResponseError(-1, 500);
			}
			
		}else{
			responseInfo = TMASResponseInfo.toResponseValue(value);
		}
		
		// Null means the reply lacked operator, result, reason or serverTime, or one of them had
		// the wrong type.
		if(responseInfo==null) 
		{
			responseInfo = TMASResponseInfo.toResponseError(-1, 500);
		}
		tmasNetwork.setResponseInfo(this, responseInfo);
	}

}
