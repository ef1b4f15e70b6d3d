/*
 * Exercises TMCM end to end in Robolectric. Each test initializes protection on a real activity,
 * enables one protect type and starts it. It then provokes the matching event, such as a
 * screenshot file, a usage-stats row, an SMS broadcast, a Wi-Fi change or a remote-helper
 * broadcast, and checks the notice broadcast to the app and checkStatus. awaitNotice reads notices
 * from the application's recorded broadcasts and is shared with ProtectModulesTest. tearDown runs
 * finalProtect after every test so watchers and threads do not carry into the next one, and stops
 * the stub admin server.
 */
package com.dalvilia.mcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.TMASCore;
import com.dalvilia.tmas.network.TMASNetworkTest;
import com.dalvilia.tmas.stub.TMASAdminServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TMCMTest implements TMCMDefine {

	/**
	 * Holds the logo, protected folder and scanned files the capture test creates; JUnit deletes
	 * it after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final TMCM tmcm = new TMCM();
	/**
	 * Set only by tests that start the admin server; it stays null elsewhere, and tearDown passes
	 * it to stopServer either way.
	 */
	private TMASAdminServer server;

	@After
	public void tearDown() {
		tmcm.finalProtect();
		TMASNetworkTest.stopServer(server);
	}

	/** The notice with this MESSAGE that the SDK sent the app, waiting up to timeoutMs for it. */
	public static Intent awaitNotice(int message, long timeoutMs) throws InterruptedException {
		// The main looper is idled before each scan so broadcasts posted from other threads are
		// delivered. The deadline is checked only after a scan, so a timeout of 0 still makes
		// exactly one pass. A match needs action RECEIVER and the given MESSAGE extra; a missing
		// extra reads as 0.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (RECEIVER.equals(intent.getAction()) && intent.getIntExtra(MESSAGE, 0) == message) return intent;
			}
			if (System.currentTimeMillis() > end) return null;
			// Polls every 20 ms until the deadline has passed, then returns null.
			Thread.sleep(20);
		}
	}

	/**
	 * Polls every 20 ms for up to five seconds and reports whether the file was removed by then.
	 */
	private static boolean awaitGone(File file) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (file.exists() && System.currentTimeMillis() < end) Thread.sleep(20);
		return !file.exists();
	}

	private int musicVolume() {
		return ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * True while FLAG_SECURE, which keeps the window out of screenshots, is set on the activity's
	 * window.
	 */
	private boolean secure() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
	}

	@Test
	public void lifecycleReturnsItsCodes() {
		// Before initProtect succeeds, every call answers ERR_INIT, and a null activity does not
		// count as initialized.
		assertEquals(ERR_INIT, tmcm.checkStatus());
		assertEquals(ERR_INIT, tmcm.setProtect(TYPE_PROCESS));
		assertEquals(ERR_INIT, tmcm.initProtect(null));
		assertEquals(OK_INIT, tmcm.initProtect(activity));
		// TYPE_GPS is refused with ERR_INVALID, while TYPE_PROCESS is accepted.
		assertEquals(ERR_INVALID, tmcm.setProtect(TYPE_GPS));
		assertEquals(OK_SET, tmcm.setProtect(TYPE_PROCESS));
		assertEquals(OK_START, tmcm.start(activity));
		tmcm.pause();
		tmcm.resume(activity);
		tmcm.checkProtect();
		assertEquals(MESSAGE_NONE, tmcm.checkStatus());
		tmcm.stop();
		tmcm.finalProtect();
		// After finalProtect the object is back in its uninitialized state.
		assertEquals(ERR_INIT, tmcm.checkStatus());
	}

	@Test
	public void rootOnThisMachineIsNoticed() throws Exception {
		tmcm.initProtect(activity);
		assertEquals(OK_SET, tmcm.setProtect(TYPE_ROOTING));
		tmcm.start(activity);
		// A timeout of 0 means the rooting notice must already be among the recorded broadcasts
		// after one idle of the main looper once start returns.
		Intent notice = awaitNotice(MESSAGE_ROOTING, 0);
		assertNotNull(notice);
		// The notice is addressed to the app's own package and names that package in PACKAGE_NAME.
		assertEquals(activity.getPackageName(), notice.getPackage());
		assertEquals(activity.getPackageName(), notice.getStringExtra(PACKAGE_NAME));
		assertEquals(MESSAGE_ROOTING, tmcm.checkStatus());
	}

	/**
	 * Registered under MediaStore.AUTHORITY, it answers every query with one row: the _data path
	 * from the static path field and date_added set to the current time in seconds.
	 */
	public static class ImagesProvider extends ContentProvider {
		/**
		 * Set by the test before each notifyChange so the row points at the file under test.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "date_added"});
			cursor.addRow(new Object[] {path, System.currentTimeMillis() / 1000});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void capturesAndProtectedFilesAreRemoved() throws Exception {
		// The public Screenshots folder is where the test places new captures; it exists before
		// start.
		File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
		File folder = tmp.newFolder("secret");
		File logo = tmp.newFile("logo.png");
		Files.write(logo.toPath(), new byte[] {1, 2, 3});
		File scanned = tmp.newFile("Screenshot_old.png");
		Files.write(scanned.toPath(), new byte[] {9, 9, 9, 9, 9});
		// mkdirs returns false when the folder already exists, hence the isDirectory fallback.
		assertTrue(shots.mkdirs() || shots.isDirectory());

		tmcm.initProtect(activity);
		tmcm.setLogoImagePath(logo.getPath());
		assertEquals(OK_SET, tmcm.setProtect(TYPE_SHORTKEY));
		// Marks the temporary folder as protected; files written into it are expected to be
		// deleted.
		assertEquals(OK_SET, tmcm.setProtect(folder.getPath(), false));
		tmcm.start(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// Starting the shortkey protection sets FLAG_SECURE on the window once the looper has run.
		assertTrue(secure());

		// Files last changed in the second protection started are ignored.
		Thread.sleep(1010 - System.currentTimeMillis() % 1000);
		File shot = new File(shots, "Screenshot_20250101.png");
		Files.write(shot.toPath(), new byte[] {7, 7, 7, 7, 7, 7, 7, 7});
		File secret = new File(folder, "contract.txt");
		Files.write(secret.toPath(), new byte[] {5});
		// The file in the protected folder is removed, and the screenshot raises a shortkey notice
		// within five seconds.
		assertTrue(awaitGone(secret));
		assertNotNull(awaitNotice(MESSAGE_SHORTKEY, 5000));
		// Seen on creation with its content it is deleted; seen when closed, overwritten by the logo.
		long end = System.currentTimeMillis() + 5000;
		while (shot.exists() && shot.length() != logo.length() && System.currentTimeMillis() < end) Thread.sleep(20);
		assertTrue(!shot.exists() || Arrays.equals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(shot.toPath())));

		// A row in MediaStore's images: a screenshot last changed before now is left alone, one
		// made now is replaced by the logo too.
		ImagesProvider.path = scanned.getPath();
		// Registering the provider under MediaStore.AUTHORITY lets the images observer's query
		// reach ImagesProvider.
		Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
		Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		activity.getContentResolver().notifyChange(row, null);
		// scanned was written before start, so its last-change second precedes protection and it
		// keeps its five bytes.
		assertArrayEquals(new byte[] {9, 9, 9, 9, 9}, Files.readAllBytes(scanned.toPath()));
		// Crosses the next second boundary again so the rewrite below counts as made during
		// protection.
		Thread.sleep(1010 - System.currentTimeMillis() % 1000);
		Files.write(scanned.toPath(), new byte[] {9, 9, 9, 9, 9});
		activity.getContentResolver().notifyChange(row, null);
		assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(scanned.toPath()));
		assertEquals(MESSAGE_SHORTKEY, tmcm.checkStatus());

		// A scan request for a screenshot whose name holds a space: its file is replaced as well.
		File spaced = tmp.newFile("Screenshot 2.png");
		Files.write(spaced.toPath(), new byte[] {8, 8});
		// The scan request's file URI holds the space encoded as %20; the file is still replaced
		// once the looper delivers the broadcast.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(spaced)));
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(spaced.toPath()));

		// A gallery photo's row is no capture: its file stays and nothing is noticed.
		shadowOf(activity.getApplication()).clearBroadcastIntents();
		File photo = tmp.newFile("holiday_2026.jpg");
		Files.write(photo.toPath(), new byte[] {4, 4, 4, 4});
		ImagesProvider.path = photo.getPath();
		activity.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"), null);
		assertArrayEquals(new byte[] {4, 4, 4, 4}, Files.readAllBytes(photo.toPath()));
		// A timeout of 0 makes one scan of what is already recorded.
		assertNull(awaitNotice(MESSAGE_SHORTKEY, 0));

		// A screenshot that appears with its content (a link made in one step) is noticed once.
		File made = new File(shots.getParentFile(), "Screenshot_linked.png");
		Files.write(made.toPath(), new byte[] {6, 6, 6, 6});
		File linked = Files.createLink(new File(shots, made.getName()).toPath(), made.toPath()).toFile();
		assertTrue(awaitGone(linked));
		assertNotNull(awaitNotice(MESSAGE_SHORTKEY, 5000));
		Thread.sleep(200);
		// Exactly one broadcast since the clear: the linked screenshot is not reported twice, and
		// the gallery photo produced none.
		assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void remoteControlAppInUsageStatsIsNoticed() throws Exception {
		String app = "com.teamviewer.teamviewer.market.mobile";
		long now = System.currentTimeMillis();
		UsageStatsManager usm = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
		// Adds a daily usage record for the package, first used a minute ago and last used one
		// second ago.
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder
				.newBuilder().setPackageName(app).setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
		tmcm.initProtect(activity);
		tmcm.setProtect(TYPE_REMOTE);
		tmcm.start(activity);
		Intent notice = awaitNotice(MESSAGE_REMOTECHECK, 5000);
		assertNotNull(notice);
		// The notice names the package found in the usage stats.
		assertEquals(app, notice.getStringExtra(PACKAGE_NAME));
		assertEquals(MESSAGE_REMOTECHECK, tmcm.checkStatus());

		// a pause and resume at once leave one checker running, not two
		tmcm.checkProtect();
		// Gives a replaced checker 1.5 s to end before the threads are counted.
		Thread.sleep(1500);
		int checkers = 0;
		// Counts each live thread once if any frame of its stack belongs to a class named
		// RemoteProcessChecker.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(".RemoteProcessChecker")) { checkers++; break; }
			}
		}
		assertEquals(1, checkers);
	}

	@Test
	public void receivedSmsIsNoticed() throws Exception {
		tmcm.initProtect(activity);
		tmcm.setProtect(TYPE_SMS);
		tmcm.start(activity);
		// Only the action is set; no message content is needed for the notice.
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		assertNotNull(awaitNotice(MESSAGE_SMS, 1000));
		assertEquals(MESSAGE_SMS, tmcm.checkStatus());
	}

	/**
	 * Shadows a connected Wi-Fi network and a WifiInfo with the given SSID and security type, for
	 * the checks run at start and resume.
	 */
	private void connectWifi(String ssid, int security) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes())
				.setCurrentSecurityType(security).build());
	}

	@Test
	public void wifiBreakingTheRuleIsNoticed() {
		connectWifi("cafe", WifiInfo.SECURITY_TYPE_OPEN);
		tmcm.initProtect(activity);
		// Only password-protected Wi-Fi is allowed, so the open network is reported at start.
		assertEquals(OK_SET, tmcm.setAllowPasswordWiFi());
		tmcm.start(activity);
		assertEquals(MESSAGE_WIFI, tmcm.checkStatus());

		connectWifi("cafe", WifiInfo.SECURITY_TYPE_PSK);
		// The rule is checked again on resume, where a PSK network passes.
		tmcm.resume(activity);
		assertEquals(MESSAGE_NONE, tmcm.checkStatus());

		// Adding an allowed SSID narrows the rule: the PSK network named cafe fails from now on,
		// until the device joins office.
		assertEquals(OK_SET, tmcm.setAllowSpecialWiFi("office"));
		tmcm.resume(activity);
		assertEquals(MESSAGE_WIFI, tmcm.checkStatus());
		connectWifi("office", WifiInfo.SECURITY_TYPE_PSK);
		tmcm.resume(activity);
		assertEquals(MESSAGE_NONE, tmcm.checkStatus());
	}

	@Test
	public void remoteHelperBroadcastsPauseAndResume() {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5 so that muting and restoring can be told apart.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		tmcm.initProtect(activity);
		tmcm.setProtect(TYPE_PROCESS);
		// With audio muting on, start sets the music stream to 0.
		tmcm.setAudioVolumeZero(true);
		tmcm.start(activity);
		assertEquals(0, musicVolume());

		// A remote start broadcast to the app's own package restores the saved volume of 5; idling
		// the looper delivers it.
		activity.sendBroadcast(new Intent(REMOTE_START_MESSAGE).setPackage(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, musicVolume());
		// The finish broadcast mutes the stream again.
		activity.sendBroadcast(new Intent(REMOTE_FINISH_MESSAGE).setPackage(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, musicVolume());
	}

	@Test
	public void rootFindingReachesTheServerAsEvent() throws Exception {
		// Starts the admin server with the KNOWN set-up; tearDown stops it.
		server = TMASNetworkTest.startServer(tmp, TMASNetworkTest.KNOWN);
		tmcm.setTMASCore(new TMASCore());
		tmcm.initProtect(activity);
		HashMap<String, Boolean> policy = new HashMap<>();
		// The log policy enables the usage and rooting codes, so the rooting finding is sent to
		// the server as an event.
		policy.put(LOG_RESPONSE_POLICY_CODE_USEING, true);
		policy.put(LOG_RESPONSE_POLICY_CODE_ROOTING, true);
		tmcm.setLogPolicy(policy);
		tmcm.setProtect(TYPE_ROOTING);
		tmcm.start(activity);
		boolean found = false;
		// Scans every event the server received for the policy code that the rooting finding is
		// logged with.
		for (JSONObject event : server.events()) found |= "A001".equals(event.optString("policyCode"));
		assertTrue(found);
	}

	@Test
	public void webViewFollowsItsActivity() {
		TMCMWebView webView = new TMCMWebView(activity);
		// Starting the web view sets FLAG_SECURE once the looper has run its posted work.
		webView.startTMCMWebView(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(secure());
		webView.TMCMResume();
		long before = System.currentTimeMillis();
		webView.TMCMPause();
		// TMCMPause blocks the caller for at least 500 ms.
		assertTrue(System.currentTimeMillis() - before >= 500);
		webView.TMCMDestroy();
		shadowOf(Looper.getMainLooper()).idle();
		// TMCMDestroy clears FLAG_SECURE again.
		assertFalse(secure());
	}

	@Test
	public void helpersAndBackgroundMode() {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		tmcm.initProtect(activity);
		// The top activity is the plain Activity the test built.
		assertEquals(Activity.class.getName(), tmcm.getTopActivityClassName());
		String key = tmcm.getUniqueKey(FLAG_ANDROID_UNIQUE_KEY_UUID);
		assertFalse(key.isEmpty());
		// The UUID key stays the same between calls.
		assertEquals(key, tmcm.getUniqueKey(FLAG_ANDROID_UNIQUE_KEY_UUID));
		// No time limit has been set, so getTimeLimit is null and isTimeOut is false.
		assertEquals(null, tmcm.getTimeLimit());
		assertFalse(tmcm.isTimeOut());
		tmcm.setTMASInputFlag(true);
		assertTrue(tmcm.isTMASInputFlag());

		tmcm.setProtect(TYPE_PROCESS);
		tmcm.setAudioVolumeZero(true);
		// In background mode, pause keeps the stream muted, and only stop restores the volume of 4
		// set above.
		tmcm.setBackGround(true);
		tmcm.start(activity);
		assertEquals(0, musicVolume());
		tmcm.pause();
		assertEquals(0, musicVolume());
		tmcm.stop();
		assertEquals(4, musicVolume());
	}
}
