package com.android.tmamcontrol.reg;

import com.android.tmamcontrol.common.RequestSender;
import com.android.tmamcontrol.common.Response;
import com.android.tmamcontrol.common.SessionInfo;

// 네트워크 체크 쓰레드 클래스 구현
final class NetworkCheckTask implements Runnable {

	private NetworkChecker o;

	NetworkCheckTask(NetworkChecker oc) {
		this.o = oc;
	}

	/**
	 * Runs on its own thread. result is written before done because the poller reads result once
	 * it sees done.
	 */
	final public void run () {
		Response res;
		// A null response becomes "error"; any other response yields the current session key.
		if ((res = RequestSender.sendRequest(1, o.context, null, null, null, null, null, 0)) != null) {
			o.result = SessionInfo.getSessionKey();
		}
		else {
			o.result = "error";
		}
		o.done = true;
	}
}
