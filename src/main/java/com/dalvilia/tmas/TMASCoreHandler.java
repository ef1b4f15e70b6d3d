/*
 * Forwards messages on the given Looper's thread to the core: ONDEBUGGER calls pauseWM with the
 * core's context, OFFDEBUGGER calls resumeWM, and any other code is ignored.
 */
package com.dalvilia.tmas;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TMASCoreHandler extends Handler {
	static final int ONDEBUGGER = 1;
	static final int OFFDEBUGGER = 2;

	private TMASCore core;

	public TMASCoreHandler(TMASCore core, Looper looper) {
		super(looper);
		this.core = core;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == ONDEBUGGER) {
			core.pauseWM(core.context);
		} else if (msg.what == OFFDEBUGGER) {
			core.resumeWM();
		}
	}
}
