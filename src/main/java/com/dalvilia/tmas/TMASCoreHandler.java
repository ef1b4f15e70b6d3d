package com.dalvilia.tmas;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TMASCoreHandler extends Handler {
	private static final int ONDEBUGGER = 1;
	private static final int OFFDEBUGGER = 2;

	private TMASCore core;

	public TMASCoreHandler(TMASCore co, Looper looper) {
		super(looper);
		core = co;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == ONDEBUGGER) {
			core.pauseWM(core.context);
		} else if (msg.what == OFFDEBUGGER) {
			core.resumeWM();
		}
	}
}
