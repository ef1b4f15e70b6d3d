/*
 * Application subclass with a static toast helper that posts the toast through one static Handler.
 * The Handler is bound to the looper of the thread that first loads this class.
 */
package com.dalvilia.mcm.common.shell;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * May use for all applications.
 */
public class Application extends android.app.Application {
	private static Handler handler = new Handler();

	public static void toast(Context context, String msg) {
		if (context == null)
			return;

		// Other contexts are swapped for their application context; if that is still not this
		// class, no toast is shown.
		if (!(context instanceof Application)) {
			context = context.getApplicationContext();
		}

		if (context instanceof Application) {
			Application self = (Application) context;
			self.runInApplicationThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void runInApplicationThread(Runnable action) {
		handler.post(action);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// Forces the AsyncTask class to load during onCreate; if it is missing, the error is
			// ignored.
			Class.forName("android.os.AsyncTask");
		} catch(ClassNotFoundException e) {
			// ignore
		}
	}
}
