/*
 * Reads the outcome of one request sent through RequestSender into the owner NetworkChecker's
 * result, so the checker can poll it.
 */
package com.android.tmamcontrol.reg;

import com.android.tmamcontrol.common.RequestSender;
import com.android.tmamcontrol.common.SessionInfo;

// 네트워크 체크 쓰레드 클래스 구현
final class NetworkCheckTask implements Runnable {

	private NetworkChecker owner;

	NetworkCheckTask(NetworkChecker owner) {
		this.owner = owner;
	}

	final public void run () {
		if (RequestSender.sendRequest(1, owner.context, null, null, null, null, null, 0) != null) {
			owner.result = SessionInfo.getSessionKey();
		}
		else {
			owner.result = "error";
		}
		// This is set after result because done is volatile, so a poller that reads true also sees
		// the result.
		owner.done = true;
	}
}
