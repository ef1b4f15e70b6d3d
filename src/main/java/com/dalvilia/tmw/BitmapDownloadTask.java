/*
 * Downloads an image from a URL on a background thread, decodes it into a Bitmap and hands it back
 * to the owning TMWService on the UI thread. doInBackground passes its URLs to downloadBitmap,
 * which returns null if connecting, reading or decoding fails. onPostExecute puts the result, null
 * included, into the service's image view and, when image processing is enabled, passes it to
 * processImage.
 */
package com.dalvilia.tmw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the image at a URL; the result is a Bitmap or null.
 */
final class BitmapDownloadTask extends AsyncTask<URL, Void, Bitmap> {
	private TMWService service = null;
	private InputStream inputStream = null;
	
	BitmapDownloadTask(TMWService service) {
		super();
		this.service = service;
	}


	private Bitmap downloadBitmap(URL... url) {
		Bitmap returnBitmap = null;
		try {
			// Only the first URL is used; an empty array throws here inside the try, so the task
			// yields null.
			URLConnection urlConnection = url[0].openConnection();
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
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		service.imageView.setImageBitmap(result);

		if (service.imageProcessingEnabled)
			service.processImage(result);

	}

	

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	protected final Bitmap doInBackground(URL... params) {
		return downloadBitmap(params);
	}

}
