/*
 * Tests the watermark library: TMW's policy clamping and reads, WatermarkDrawable's drawing, and a
 * TMWCore joined by hand to a Robolectric-built TMWService. The service's overlay, text
 * composition, image loading and clock refresh are checked. bind() stands in for the system
 * binding, which TMW refuses for this package, by feeding the service's binder straight into
 * core.connection. The overlay is read back from the shadow window manager, and the main looper is
 * idled by hand wherever work is posted to it.
 */
package com.dalvilia.tmw;

import static com.dalvilia.tmw.TMWDefine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TMWTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/** As the binding does: the service's binder handed to the core's CoreServiceConnection. */
	private TMWService bind(TMWCore core) {
		// create() runs onCreate before the binder is taken. Policies set on the core before this
		// call show up in the service right after it, which the tests below rely on.
		TMWService service = Robolectric.buildService(TMWService.class).create().get();
		core.connection.onServiceConnected(new ComponentName(app, TMWService.class), service.onBind(new Intent(app, TMWService.class)));
		return service;
	}

	private View overlay(TMWService service) {
		// Exactly one view is expected in the service's window manager, the overlay; more or none
		// fails the test here.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
		assertEquals(1, views.size());
		return views.get(0);
	}

	/**
	 * Builds an opaque white PNG with java.awt, outside Android's Bitmap, so file and HTTP sources
	 * carry known dimensions and colour.
	 */
	private static byte[] png(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, 0xFFFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private String pngFile(int width, int height) throws Exception {
		// The fixed name allows one call per test, since TemporaryFolder.newFile throws when the
		// file already exists.
		File file = folder.newFile("w.png");
		java.nio.file.Files.write(file.toPath(), png(width, height));
		return file.getAbsolutePath();
	}

	private static Bitmap shownBitmap(TMWService service) {
		// The cast assumes the image policy put a BitmapDrawable in imageView; any other drawable
		// throws ClassCastException.
		return ((BitmapDrawable) service.imageView.getDrawable()).getBitmap();
	}

	@Test
	public void policyClampsAndCoreKeepsUserCodes() throws Exception {
		TMW tmw = new TMW(app);
		// Alpha 150 is clamped to 100, position 5 to 4, and spacing 20 raised to 50. getPolicy
		// returns every value as a String, and null for an unknown index such as 28.
		tmw.setPolicy(TMW_POLICY_ALPHA, 150);
		tmw.setPolicy(TMW_POLICY_TEXT_POSITION, 5);
		tmw.setPolicy(TMW_POLICY_TEXT_SPACING, 20);
		tmw.setPolicy(TMW_POLICY_EMPNO_VISIBLE, true);
		tmw.setPolicy(TMW_POLICY_THIRD_TEXT, "row3");
		tmw.setPolicy(TMW_POLICY_EMPNO, "E7");
		assertEquals("100", tmw.getPolicy(TMW_POLICY_ALPHA));
		assertEquals("4", tmw.getPolicy(TMW_POLICY_TEXT_POSITION));
		assertEquals("50", tmw.getPolicy(TMW_POLICY_TEXT_SPACING));
		assertEquals("true", tmw.getPolicy(TMW_POLICY_EMPNO_VISIBLE));
		// LINE_BREAK was never set and reads as its default false.
		assertEquals("false", tmw.getPolicy(TMW_POLICY_LINE_BREAK));
		assertEquals("row3", tmw.getPolicy(TMW_POLICY_THIRD_TEXT));
		assertEquals("E7", tmw.getPolicy(TMW_POLICY_EMPNO));
		assertNull(tmw.getPolicy(28));

		// a policy goes into an Intent or Bundle by serialization
		TMWTextPolicy policy = new TMWTextPolicy(app);
		policy.setPolicy(TMW_POLICY_TEXT, false, 0, "SECRET");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(policy);
		Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// writeObject throws if the policy cannot be serialized, and the copy must keep its text.
		assertEquals("SECRET", ((TMWTextPolicy) copy).getText());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawingLeavesTheCanvasMatrixAndNullTextDrawsNothing() {
		WatermarkDrawable drawable = new WatermarkDrawable(app, new Point(200, 400), "", Configuration.ORIENTATION_PORTRAIT);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
		// Null text is stored as empty and draws nothing without throwing.
		drawable.setText(null);
		drawable.draw(canvas);
		assertEquals("", drawable.getText());

		canvas.translate(10, 20);
		// The canvas is translated first so the check sees a non-identity matrix. draw must
		// restore it both tiled and after setTiled(false).
		Matrix before = canvas.getMatrix();
		drawable.setText("ROW1\n\nROW2");
		drawable.draw(canvas);
		assertEquals(before, canvas.getMatrix());
		drawable.setTiled(false);
		drawable.draw(canvas);
		assertEquals(before, canvas.getMatrix());
	}

	@Test
	public void startIsRefusedForThisPackage() {
		TMW tmw = new TMW(app);
		// startWatermark fails with TMW_ERR_CORE_INIT before any bind, so no connection is
		// recorded and no service runs.
		assertEquals(TMW_ERR_CORE_INIT, tmw.startWatermark(app));
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertFalse(tmw.isServiceRunning());
	}

	@Test
	public void boundServiceShowsComposedWatermark() {
		TMWCore core = new TMWCore(app);
		core.setPolicy(TMW_POLICY_TEXT, false, 0, "SECRET");
		core.setPolicy(TMW_POLICY_DATE_VISIBLE, true, 0, null);
		core.setPolicy(TMW_POLICY_LINE_BREAK, true, 0, null);
		core.setPolicy(TMW_POLICY_EMPNO, false, 0, "E7");
		core.setPolicy(TMW_POLICY_EMPNO_VISIBLE, true, 0, null);
		core.setPolicy(TMW_POLICY_FIRST_TEXT, false, 0, "ROW1");
		core.setPolicy(TMW_POLICY_SECOND_TEXT, false, 0, "ROW2");
		core.setPolicy(TMW_POLICY_SCREEN_CAPTURE, true, 0, null);
		core.setPolicy(TMW_POLICY_ALPHA, false, 50, null);
		// The activity is marked resumed before binding, so the overlay starts out visible.
		core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_RESUMED);
		TMWService service = bind(core);

		assertTrue(core.isServiceRunning());
		// Alpha 50 shows as view alpha 0.5, a percentage scaled to the range 0 to 1.
		assertEquals(0.5f, service.imageView.getAlpha(), 0.001f);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		// With line break on, employee number, text and date each take a line because both visible
		// flags are set. The first and second texts follow, each after a blank line.
		assertEquals("E7\nSECRET\n" + today + "\n\nROW1\n\nROW2", service.watermark.getText());
		View view = overlay(service);
		int flags = ((WindowManager.LayoutParams) view.getLayoutParams()).flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		// SCREEN_CAPTURE true adds FLAG_SECURE to the overlay, and NOT_TOUCHABLE keeps the overlay
		// from taking touches.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		assertEquals(View.VISIBLE, view.getVisibility());

		// Changes after binding reach the live overlay: clearing SCREEN_CAPTURE removes
		// FLAG_SECURE, and clearing LINE_BREAK joins the top three with spaces while the
		// blank-line rows remain.
		core.setPolicy(TMW_POLICY_SCREEN_CAPTURE, false, 0, null);
		assertEquals(0, ((WindowManager.LayoutParams) view.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SECURE);
		core.setPolicy(TMW_POLICY_LINE_BREAK, false, 0, null);
		assertEquals("E7 SECRET " + today + "\n\nROW1\n\nROW2", service.watermark.getText());

		// Pausing hides the overlay as GONE, and resuming makes it visible again.
		core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_PAUSED);
		assertEquals(View.GONE, view.getVisibility());
		core.notifyActivityStatus(TMWData.ACTIVITY_STATUS_RESUMED);
		assertEquals(View.VISIBLE, view.getVisibility());

		// In landscape the drawable's bounds swap and widen: its height becomes the portrait
		// width, its width grows, and the text is unchanged.
		int portraitWidth = service.watermark.getBounds().width();
		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		core.configurationChanged(landscape);
		assertEquals(portraitWidth, service.watermark.getBounds().height());
		assertTrue(service.watermark.getBounds().width() > portraitWidth);
		assertEquals("E7 SECRET " + today + "\n\nROW1\n\nROW2", service.watermark.getText());

		// stopWatermark unbinds the very connection bind() fed, after which isServiceRunning
		// reports false.
		core.stopWatermark(app);
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(core.connection));
		assertFalse(core.isServiceRunning());
	}

	@Test
	public void imageFromFileAndFromHttp() throws Exception {
		TMWCore core = new TMWCore(app);
		// A local file path is shown at once: the 40-pixel-wide PNG is in imageView right after
		// bind, with no looper idling.
		core.setPolicy(TMW_POLICY_IMAGE, false, 0, pngFile(40, 30));
		TMWService service = bind(core);
		assertEquals(40, shownBitmap(service).getWidth());

		byte[] body = png(24, 12);
		AtomicInteger requests = new AtomicInteger();
		// Port 0 on loopback picks a free port, and the counter checks that the image is fetched
		// exactly once.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/w.png", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			core.setPolicy(TMW_POLICY_IMAGE, false, 0, "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png");
			// The HTTP image arrives asynchronously, so the loop sleeps, drains the main looper,
			// and stops once the 24-pixel-wide bitmap shows or ten seconds pass.
			long end = System.nanoTime() + 10_000_000_000L;
			do {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			} while (shownBitmap(service).getWidth() != 24 && System.nanoTime() < end);
		} finally {
			server.stop(0);
		}
		assertEquals(1, requests.get());
		assertEquals(24, shownBitmap(service).getWidth());
	}

	@Test
	public void imageWithEmpNoGetsEmployeeText() throws Exception {
		TMWCore core = new TMWCore(app);
		core.setPolicy(TMW_POLICY_SYSTEM_NAME, false, 0, "SYS");
		core.setPolicy(TMW_POLICY_EMPNO, false, 0, "E7");
		// IMAGE_WITH_EMPNO turns on image processing in the service. For the 40x40 white source,
		// pixel row 35 falls in the drawn band while row 5 stays untouched white.
		core.setPolicy(TMW_POLICY_IMAGE_WITH_EMPNO, false, 0, pngFile(40, 40));
		TMWService service = bind(core);

		assertTrue(service.imageProcessingEnabled);
		Bitmap shown = shownBitmap(service);
		// the band across the bottom quarter under the text
		assertEquals(0xFFFFFFFF, shown.getPixel(0, 5));
		assertNotEquals(0xFFFFFFFF, shown.getPixel(0, 35));
		// getEmployeeNoWithName joins the system name and employee number with one space, so SYS
		// and E7 give SYS E7.
		assertEquals("SYS E7", core.getEmployeeNoWithName(core.mWMSystemName));
	}

	@Test
	public void timeRefreshesEachSecondOrMinute() {
		TMWCore core = new TMWCore(app);
		// TIME_VISIBLE 2 shows seconds and refreshes every second; with no text set, the watermark
		// is just date and time.
		core.setPolicy(TMW_POLICY_TIME_VISIBLE, false, 2, null);
		TMWService service = bind(core);
		assertTrue(service.watermark.getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// core.text is written directly so that the next timed refresh, not a policy call, is what
		// brings it into the watermark.
		core.text = "NOW";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(service.watermark.getText().startsWith("NOW "));

		// TIME_VISIBLE 1 drops the seconds and refreshes by the minute.
		core.setPolicy(TMW_POLICY_TIME_VISIBLE, false, 1, null);
		assertTrue(service.watermark.getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		core.text = "LATER";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second after switching to minutes, no refresh has happened yet; within the following
		// 59 seconds the minute tick brings in the new text.
		assertFalse(service.watermark.getText().startsWith("LATER"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(service.watermark.getText().startsWith("LATER "));
	}
}
