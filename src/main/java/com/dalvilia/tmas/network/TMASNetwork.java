/*
 * Sends requests to the server from one shared object, one at a time. Each public send method
 * stores its inputs in the package fields, sets requestType and calls sendData, which starts a
 * RequestTask that reads those fields on its own thread. Waiting methods then read responseInfo:
 * null, or result -1, becomes a TMASError code through a switch on the reason, and any other
 * result gives 0. Callers and workers share responseInfo and currentTask, and both are replaced
 * under this object's lock.
 */
package com.dalvilia.tmas.network;

import android.content.Context;
import android.util.Log;

import com.dalvilia.tmas.common.TMASAESCipher;
import com.dalvilia.tmas.common.TMASError;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TMASNetwork {

	/**
	 * Selects the builder in RequestTask: 1 create, 2 register, 3 check, 4 event log, 5 notify, 6
	 * policy, 7 report event. It must be set before sendData, because the worker reads it when it
	 * runs.
	 */
	int requestType = 0;
	
	Context context = null;
	String applicationKey = null;
	String checkId = null;
	String applicationName = null;
	String eventLogData = null;
	String notifyName = null;
	int notifyState = 0;
	String notifyMessage = null;
	/**
	 * Volatile so that the polling loop in sendData, which reads it without the lock, sees a
	 * worker's write.
	 */
	volatile TMASResponseInfo responseInfo = null;
	/** The worker of the request sent last; only it sets responseInfo, and not after a timeout. */
	private RequestTask currentTask = null;
	
	public TMASResponseInfo getTMASResponseInfo()
	{
		return responseInfo;
	}
	
	/**
	 * Returns null before the first reply and while a request is in flight, because sendData
	 * clears responseInfo on each send.
	 */
	public String getReason()
	{
		if(responseInfo==null) return null;
		return responseInfo.getReason();
	}
	
	/**
	 * licenseKey is kept in applicationName and appName in applicationKey. RequestTask passes them
	 * in that order, so makeCreateApplication receives licenseKey first. Returns 0 unless result
	 * is -1 with a reason other than 109; no response or a timeout gives TMAS_ERR_NETWORK.
	 */
	public int sendCreateApplication(Context context,String licenseKey,String appName)
	{
		int result = 0;
		this.context = context;
		requestType = 1;
		this.applicationName = licenseKey;
		this.applicationKey = appName;
		sendData(true);
		if(responseInfo==null) {
			return TMASError.TMAS_ERR_NETWORK;
		}else{
			if(responseInfo.getResult()== -1){
				// The reason parses because a -1 reply for this type is built by toResponseValue,
				// which stores reason as the decimal text of an int.
				int resultValue = Integer.parseInt(responseInfo.getReason());
				switch (resultValue) {
				case 500:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				case -100:
					result = TMASError.TMAS_ERR_NETWORK;
					break;
				default:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				// Its place after default does not matter; a switch matches by label, so 109 still
				// gives 0.
				case 109:
					result = 0;
					break;
				}
			}
		}
		return result;
	}
	
	public int sendRegisterApplication(Context context)
	{
		int result = 0;
		this.context = context;
		requestType = 2;
		// Any result other than -1 gives 0, including a result 1 reply, whose reason is text. For
		// example, result -1 with reason 104 yields TMAS_INIT_ERR_NO_POLICY.
		sendData(true);
		if(responseInfo==null) {
			return TMASError.TMAS_ERR_NETWORK;
		}else{
			if(responseInfo.getResult()== -1){
				int resultValue = Integer.parseInt(responseInfo.getReason());
				switch (resultValue) {
				// Reasons 101, 102 and 103 all collapse into TMAS_INIT_ERR_NO_APP.
				case 101:
					result = TMASError.TMAS_INIT_ERR_NO_APP;
					break;
				case 102:
					result = TMASError.TMAS_INIT_ERR_NO_APP;
					break;
				case 103:
					result = TMASError.TMAS_INIT_ERR_NO_APP;
					break;
				case 105:
					result = TMASError.TMAS_ERR_ADMIN_CHECK;
					break;
				case 104:
					result = TMASError.TMAS_INIT_ERR_NO_POLICY;
					break;
				case -100:
					result = TMASError.TMAS_ERR_NETWORK;
					break;
				case 500:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				default:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				
				case 109:
					result = 0;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Reasons 100 and 110 both give TMAS_GP_ERR_PARAM and 200 gives TMAS_GP_ERR_DB. Every other
	 * failure reason except -100 gives TMAS_ERR_SERVER.
	 */
	public int getMobilePolicy(Context context)
	{
		int result = 0;
		this.context = context;
		requestType = 6;
		sendData(true);
		// On success, the reply's text reason stays in responseInfo and can be read through
		// getTMASResponseInfo or getReason.
		if(responseInfo==null) {
			return TMASError.TMAS_ERR_NETWORK;
		}else{
			if(responseInfo.getResult()== -1){
				int resultValue = Integer.parseInt(responseInfo.getReason());
				switch (resultValue) {
				case 200:
					result = TMASError.TMAS_GP_ERR_DB;
					break;
				case 110:
				case 100:
					result = TMASError.TMAS_GP_ERR_PARAM;
					break;
				case -100:
					result = TMASError.TMAS_ERR_NETWORK;
					break;
				case 500:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				case 300:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				default:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				}
			}
		}
		return result;
	}
	
	public int putReportEvent(Context context,String eventData)
	{
		int result = 0;
		this.context = context;
		// Shares getMobilePolicy's reason mapping and, as type 7, its text-reason handling for
		// result 1.
		requestType = 7;
		this.eventLogData = eventData;
		sendData(true);
		if(responseInfo==null) {
			return TMASError.TMAS_ERR_NETWORK;
		}else{
			if(responseInfo.getResult()== -1){
				int resultValue = Integer.parseInt(responseInfo.getReason());
				switch (resultValue) {
				case 100:
				case 110:
					result = TMASError.TMAS_GP_ERR_PARAM;
					break;
				case -100:
					result = TMASError.TMAS_ERR_NETWORK;
					break;
				case 200:
					result = TMASError.TMAS_GP_ERR_DB;
					break;
				case 500:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				case 300:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				default:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				}
			}
		}
		return result;
	}

	public int sendCheckApplication(Context context,String checkId,String applicationKey)
	{
		int result = 0;
		this.context = context;
		this.applicationKey = applicationKey;
		this.checkId = checkId;
		requestType = 3;
		sendData(true);
		if(responseInfo==null) {
			return TMASError.TMAS_ERR_NETWORK;
		}else{
			if(responseInfo.getResult()== -1){
				// Type 3 replies and timeouts are both built by toResponseValue, so the reason is
				// numeric text; 102 and 201 map to the two CA codes.
				int resultValue = Integer.parseInt(responseInfo.getReason());
				switch (resultValue) {
				case 102:
					result = TMASError.TMAS_CA_ERR_NO_APP;
					break;
				case 201:
					result = TMASError.TMAS_CA_ERR_APP;
					break;
				case 105:
					result = TMASError.TMAS_ERR_ADMIN_CHECK;
					break;
				case -100:
					result = TMASError.TMAS_ERR_NETWORK;
					break;
				case 500:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				default:
					result = TMASError.TMAS_ERR_SERVER;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns nothing; after the wait, the outcome can only be seen through getTMASResponseInfo.
	 */
	public void sendEventLogWait(Context context, String eventLogData)
	{
		this.context = context;
		this.eventLogData = eventLogData;
		requestType = 4;
		sendData(true);
	}

	/**
	 * Returns right after starting the worker. Its reply shows in responseInfo only until the next
	 * send clears it and makes this worker stale.
	 */
	public void sendEventLogNoWait(Context context, String eventLogData)
	{
		this.context = context;
		this.eventLogData = eventLogData;
		requestType = 4;
		sendData(false);
	}
	
	/**
	 * licenseKey, appType and appName go to notifyName, notifyState and notifyMessage, which
	 * RequestTask passes to makeNotifyState in that order.
	 */
	public void sendNotifyState(Context context, String licenseKey,int appType,String appName)
	{
		this.context = context;
		this.notifyName = licenseKey;
		this.notifyState = appType;
		this.notifyMessage = appName;
		requestType = 5;
		sendData(false);
	}
	
	public void sendNotifyStateWait(Context context, String licenseKey,int appType,String appName)
	{
		this.context = context;
		this.notifyName = licenseKey;
		this.notifyState = appType;
		this.notifyMessage = appName;
		requestType = 5;
		sendData(true);
	}
	
	/**
	 * Every call starts a new worker thread. With isWait the loop gives up after 499 sleeps of 10
	 * ms, about 5 s, which is shorter than the 10 s connect plus 10 s read timeouts. The worker
	 * that finishes after that, or after a newer request was sent, is not heard: it neither
	 * overwrites the synthetic -100 result nor answers a later request. The previous request's
	 * response is cleared first, so a wait ends only on this request's own.
	 */
	public void sendData(boolean isWait) {

		RequestTask task = new RequestTask(this);
		// Both writes happen under the lock before the thread starts, so an older worker's
		// setResponseInfo cannot land between them and be taken as this request's reply.
		synchronized (this) {
			currentTask = task;
			responseInfo = null;
		}
		Thread mThread = new Thread(task);
		mThread.start();
		
		if(isWait){
			int timeCount = 0;

			// poll every 10 ms until a response arrives or 500 tries pass
			while (true) {
				try {
					timeCount++;
					if(timeCount>= 500){
						synchronized (this) {
							currentTask = null;
							responseInfo = TMASResponseInfo.toResponseError(-1, -100);
						}
						break;
					}
					if(responseInfo!=null) break;
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The outcome of task's request, kept only while task is the worker of the request sent last.
	 */
	synchronized void setResponseInfo(RequestTask task, TMASResponseInfo info) {
		// Compares references: a stale or timed-out worker holds a different object, or
		// currentTask is null, so its result is dropped.
		if (task == currentTask) responseInfo = info;
	}

	/**
	 * Posts one form field, P_NETWORK_ENCRYPT set to the URL-encoded encrypted data, and returns
	 * the decrypted first line of a 200 reply. A non-200 status or any exception, including one
	 * caused by a null parameter, gives "NetWork", which RequestTask treats as a transport
	 * failure.
	 */
	public String GetRequestData(TMASParameter tmasParameter) {
		URL url;
		HttpURLConnection conn = null;
		String resultValue = "";

		try {
			url = new URL(tmasParameter.getURL());

			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", tmasParameter.getUserAgent());

			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			StringBuilder sb = new StringBuilder();
			try {
				// If encoding the value throws, the key and "=" already appended are still sent,
				// with no value.
				sb.append(URLEncoder.encode(TMASParameter.P_NETWORK_ENCRYPT, "UTF-8") + "=");
				sb.append(URLEncoder.encode(
						tmasParameter.getEncDataValue(), "UTF-8"));

			} catch(UnsupportedEncodingException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			Log.d("DALVILIA", "EncData length : " + sb.length());
			dos.writeBytes(sb.toString());
			dos.flush();
			dos.close();

			int resultCode = conn.getResponseCode();
			Log.i("DALVILIA", "responseCode : " + resultCode);

			if (resultCode == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));

				StringBuffer sb1 = new StringBuffer("");

				String line = "";

				// Only the first line of the body is read and decrypted; any further lines are
				// dropped.
				if ((line = in.readLine()) != null) {
					sb1.append(line);
				}

				in.close();

				TMASAESCipher cipher = new TMASAESCipher();

				Log.i("DALVILIA", "TMAS response encrtpt data length : " + sb1.length());
				String response = cipher.decryptWithKey(sb1.toString());

				Log.i("DALVILIA", "response strParameter length : " + response.length());

				resultValue = response;

				conn.disconnect();
			} else {

				// getErrorStream can return null when the server sent no body; the reader then
				// throws, and the outer catch still returns "NetWork".
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getErrorStream()));
				StringBuffer sb1 = new StringBuffer("");
				String line = "";

				if ((line = in.readLine()) != null) {
					sb1.append(line);
				}
				in.close();
				Log.e("DALVILIA", "false : " + resultCode);
				Log.e("DALVILIA", "error msg : " + sb1.toString());
				conn.disconnect();
				resultValue = "NetWork";
			}

		} catch (Exception e) {

			Log.i("DALVILIA", "Exception: " + e.getMessage());
			resultValue = "NetWork";

		} finally {
			// Also after a failed write, read or decryption, which leave the branches above early.
			if (conn != null) conn.disconnect();
		}
		return resultValue;

	}

	/**
	 * Joins the object's keys as key=value pairs separated by '&', with both sides URL-encoded as
	 * UTF-8, in the object's key iteration order; an empty object gives an empty string. Any
	 * failure, checked or not, is rethrown unchanged through sneakyThrow.
	 */
	public String getPostDataString(JSONObject params) {

		try {
			StringBuilder result = new StringBuilder();
			boolean first = true;

			Iterator<String> itr = params.keys();

			while (itr.hasNext()) {

				String key = itr.next();
				Object value = params.get(key);

				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(key, "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(value.toString(), "UTF-8"));

			}
			return result.toString();
		} catch (Throwable t) {
			throw TMASNetwork.<RuntimeException>sneakyThrow(t);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
