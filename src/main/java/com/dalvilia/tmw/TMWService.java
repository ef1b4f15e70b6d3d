/*
 * Runs the watermark as a bound service that owns a full-screen overlay window managed through
 * WindowManager. onCreate builds a FrameLayout holding a full-size ImageView for the text drawable
 * and a centered, wrap-content ImageView for the image, and keeps it GONE until show attaches it.
 * Text settings are cached in fields and all re-applied to the current WatermarkDrawable by
 * applyText, so a drawable recreated on an orientation change gets the same state. Image settings
 * go straight to imageView; a URI is read from a file or downloaded, and the employee-number
 * variant draws empText onto a copy of the image. Unbinding or destroying the service removes the
 * window.
 */
package com.dalvilia.tmw;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.net.URL;

/**
 * Draws the watermark in an overlay window that takes no touches: the text as a
 * WatermarkDrawable, the image in imageView. TMWCore binds it and passes each setting on.
 */
public class TMWService extends Service {
	/**
	 * Gives a client bound in the same process direct access to this service instance.
	 */
	final class LocalBinder extends Binder {
		final TMWService service = TMWService.this;
	}

	private final IBinder binder = new LocalBinder();
	private WindowManager windowManager = null;
	private FrameLayout overlay = null;
	private ImageView textView = null;
	WatermarkDrawable watermark = null;
	ImageView imageView = null;
	/**
	 * Set by the two URI setters; when true, loadImage draws empText onto the decoded bitmap.
	 */
	boolean imageProcessingEnabled = false;
	private String empText = "";
	/**
	 * Tracks whether the window is attached, since adding a view that is already attached, or
	 * removing one that is not, throws.
	 */
	private boolean overlayAdded = false;
	/**
	 * Used only when the window layout is built, to add FLAG_SECURE.
	 */
	private boolean screenCapture = false;

	private String text = "";
	private int textSpacing = TMWData.TMW_DEFAULT_SPACING;
	private float alpha = TMWData.TMW_DEFAULT_ALPHA;
	private float textSize = TMWData.TMW_DEFAULT_TEXT_SIZE;
	private boolean repetitionMode = TMWData.TMW_DEFAULT_REPETITION_MODE;
	private int textAngle = TMWData.TMW_DEFAULT_ANGLE;
	private int textPositionX = TMWData.TMW_DEFAULT_POSITION_X_Y;
	private int textPositionY = TMWData.TMW_DEFAULT_POSITION_X_Y;
	private String textColor = TMWData.TMW_DEFAULT_TEXT_COLOR;
	private boolean textBorder = TMWData.TMW_DEFAULT_TEXT_BORDER;

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		overlay = new FrameLayout(this);
		// Stays hidden until show makes it visible.
		overlay.setVisibility(View.GONE);
		textView = new ImageView(this);
		overlay.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView = new ImageView(this);
		overlay.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Builds the first drawable for the current orientation; this must come after textView
		// exists, because the drawable is set on it.
		configurationChanged(getResources().getConfiguration().orientation);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		removeOverlay();
		// Returning false means onRebind is not called on a later bind; onBind runs again instead.
		return false;
	}

	@Override
	public void onDestroy() {
		removeOverlay();
		super.onDestroy();
	}

	private void removeOverlay() {
		if (overlayAdded)
			windowManager.removeView(overlay);
		overlayAdded = false;
	}

	private WindowManager.LayoutParams layoutParams() {
		// TYPE_APPLICATION_OVERLAY is required from Android O; earlier versions use TYPE_PHONE.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		// Not touchable and not focusable, so touches and key input pass to the app underneath.
		int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		if (screenCapture)
			flags |= WindowManager.LayoutParams.FLAG_SECURE;
		return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, flags, PixelFormat.TRANSLUCENT);
	}

	/**
	 * FLAG_SECURE keeps the screen out of captures while the overlay is shown.
	 */
	void setScreenCapture(boolean screenCapture) {
		this.screenCapture = screenCapture;
		// If the window is not attached yet, the flag is picked up when show first adds it.
		if (overlayAdded)
			windowManager.updateViewLayout(overlay, layoutParams());
	}

	void show() {
		// The window is added once; hide only changes visibility and leaves it attached.
		if (!overlayAdded) {
			windowManager.addView(overlay, layoutParams());
			overlayAdded = true;
		}
		overlay.setVisibility(View.VISIBLE);
	}

	void hide() {
		overlay.setVisibility(View.GONE);
	}

	/**
	 * A new drawable for the orientation; WatermarkDrawable swaps the portrait size in landscape.
	 */
	void configurationChanged(int orientation) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The portrait size is taken whatever the current orientation: a 2340x1080 landscape
		// display gives Point(1080, 2340).
		Point size = new Point(Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
		// Starts with empty text; applyText then copies every cached setting into it.
		watermark = new WatermarkDrawable(this, size, "", orientation);
		textView.setImageDrawable(watermark);
		applyText();
	}

	private void applyText() {
		watermark.setText(text);
		watermark.setSpacing(textSpacing);
		// Alpha 0..1 becomes 0..255 by truncation: 0.3 gives 76. The image view gets the same
		// alpha as a float.
		watermark.setAlpha((int) (alpha * 255));
		watermark.setSize(textSize);
		watermark.setTiled(repetitionMode);
		watermark.setRotation(textAngle);
		watermark.setAlignment(textPositionX, textPositionY);
		watermark.setColor(textColor);
		watermark.setShadow(textBorder);
		imageView.setAlpha(alpha);
		// Invalidating the view makes it redraw with the changed drawable.
		textView.invalidate();
	}

	/**
	 * Each text setter stores its value and then re-applies the whole cached state.
	 */
	void setText(String text) {
		this.text = text;
		applyText();
	}

	void setTextSpacing(int textSpacing) {
		this.textSpacing = textSpacing;
		applyText();
	}

	void setAlpha(float alpha) {
		this.alpha = alpha;
		applyText();
	}

	void setTextSize(float textSize) {
		this.textSize = textSize;
		applyText();
	}

	void setRepetitionMode(boolean repetitionMode) {
		this.repetitionMode = repetitionMode;
		applyText();
	}

	void setTextAngle(int textAngle) {
		this.textAngle = textAngle;
		applyText();
	}

	void setTextPosition(int x, int y) {
		textPositionX = x;
		textPositionY = y;
		applyText();
	}

	void setTextColor(String textColor) {
		this.textColor = textColor;
		applyText();
	}

	void setTextBorder(boolean textBorder) {
		this.textBorder = textBorder;
		applyText();
	}

	/**
	 * Visibility is set on the view rather than on the drawable, so it survives the drawable being
	 * recreated.
	 */
	void setTextVisible(boolean visible) {
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void setImageVisible(boolean visible) {
		imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void setImageAngle(int angle) {
		// Rotation in degrees around the view's center.
		imageView.setRotation(angle);
	}

	/**
	 * Column and row of the 3x3 grid, each 0..2.
	 */
	void setImagePosition(int x, int y) {
		// Example: x 2 and y 0 give RIGHT | TOP; any value other than 0 or 2 gives the center.
		int horizontal = x == 0 ? Gravity.LEFT : x == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		int vertical = y == 0 ? Gravity.TOP : y == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, horizontal | vertical));
	}

	/**
	 * An http(s) address is fetched by BitmapDownloadTask, anything else is read as a file path.
	 */
	void setImageUri(String uri) {
		imageProcessingEnabled = false;
		loadImage(uri);
	}

	void setImageUriWithEmpNo(String uri, String empText) {
		this.empText = empText;
		imageProcessingEnabled = true;
		loadImage(uri);
	}

	private void loadImage(String uri) {
		// A null or empty URI clears the image.
		if (uri == null || uri.length() == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		// A malformed address makes the URL constructor throw; the exception is printed and the
		// current image is left as it is.
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			try {
				new BitmapDownloadTask(this).execute(new URL(uri));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// decodeFile returns null for a missing or undecodable file; setting null clears the view,
		// and processImage returns at once on null.
		Bitmap bitmap = BitmapFactory.decodeFile(uri);
		imageView.setImageBitmap(bitmap);
		if (imageProcessingEnabled)
			processImage(bitmap);
	}

	/**
	 * Draws the employee text on a band across the bottom of a copy of the image.
	 */
	void processImage(Bitmap bitmap) {
		if (bitmap == null)
			return;
		// A mutable ARGB_8888 copy is needed because a Canvas cannot draw into an immutable
		// bitmap.
		Bitmap image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int width = image.getWidth();
		int height = image.getHeight();
		Canvas canvas = new Canvas(image);
		Paint band = new Paint();
		band.setColor(Color.argb(160, 0, 0, 0));
		// The band covers the bottom quarter: for a height of 400 it spans y 300 to 400.
		canvas.drawRect(0, height * 3 / 4, width, height, band);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// For a height of 400 the text is 50 px and its baseline sits at 350 + 50/3 ≈ 366.7,
		// roughly centering it in the band.
		paint.setTextSize(height / 8f);
		canvas.drawText(empText, width / 2f, height * 7 / 8f + paint.getTextSize() / 3, paint);
		imageView.setImageBitmap(image);
	}
}
