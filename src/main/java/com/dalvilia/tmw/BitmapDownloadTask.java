package com.dalvilia.tmw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Params must be a URL[], and the result is a Bitmap or null.
 */
final class BitmapDownloadTask extends AsyncTask {
	private TMWService service = null;
	private InputStream inputStream = null;
	
	private BitmapDownloadTask(TMWService service) {
		super();
		this.service = service;
	}


	/**
	 * Only the first URL is used, and any exception or undecodable data yields null.
	 */
	private Bitmap downloadBitmap(URL... url) {
		Bitmap returnBitmap = null;
		try {
			URLConnection urlConnection;
			urlConnection = url[0].openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(inputStream);
			returnBitmap = BitmapFactory.decodeStream(bis);

			bis.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnBitmap;
	}

	@Override
	protected final void onPostExecute(Object result2) {
		Bitmap result1 = (Bitmap)result2;
		super.onPostExecute(result1);
		// Runs on the main thread, so a null result is passed to the view and to processImage as
		// is.
		service.imageView.setImageBitmap(result1);

		if (service.imageProcessingEnabled)
			service.processImage(result1);

	}

	

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	protected final Object doInBackground(Object[] params) {
		// Callers must hand execute a URL[] itself. Separate URLs would be packed into an
		// Object[], and this cast would fail.
		return downloadBitmap((URL[])params);
	}

	// Package-visible constructor used by TMWService
	BitmapDownloadTask(TMWService service, byte unused) {
		this(service);
	}

}
