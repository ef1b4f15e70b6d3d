/*
 * Drives TMCMCore's protect modules directly: a capture app in the shadowed process list, a copy
 * of sleep run under a recorder name so that it shows in ps, and the path rules of the media
 * module. Modules are reached through core.modules by protect type, and awaitNotice is shared with
 * TMCMTest. tearDown ends protection, stops the admin server and kills any spawned process.
 */
package com.dalvilia.mcm.module;

import static com.dalvilia.mcm.TMCMTest.awaitNotice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.mcm.data.ProcessData;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProtectModulesTest implements TMCMDefine {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final TMCMCore core = new TMCMCore();
	private TMASAdminServer server;
	/**
	 * A process spawned by the recorder test, destroyed in tearDown so it does not outlive the
	 * test.
	 */
	private Process process;

	@After
	public void tearDown() {
		core.finalProtect();
		TMASNetworkTest.stopServer(server);
		if (process != null) process.destroy();
	}

	@Test
	public void runningCaptureAppIsFoundAndReported() throws Exception {
		server = TMASNetworkTest.startServer(tmp, TMASNetworkTest.KNOWN);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The list holds the app itself and one capture app; only the capture app is expected to
		// be reported.
		shadowOf(am).setProcesses(Arrays.asList(
				new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 100, null),
				new ActivityManager.RunningAppProcessInfo("com.bw.picme.local", 200, null)));
		core.setTMASCore(new TMASCore());
		core.initProtect(activity);
		core.setProtect(TYPE_PROCESS);
		core.start(activity);

		// start has already run the check, so the status reports the process finding.
		assertEquals(MESSAGE_PROCESSCHECK, core.checkStatus());
		// still running behind another process at the next check: reported once
		assertEquals(105, ((ProcessProtectModule) core.modules.get(TYPE_PROCESS)).checkCaptureProcess());
		int reports = 0;
		// Counts server events with policy code CA across both checks.
		for (JSONObject event : server.events()) if ("CA".equals(event.optString("policyCode"))) reports++;
		assertEquals(1, reports);
	}

	@Test
	public void screenRecorderInPsIsNoticed() throws Exception {
		// Linux's ps shows 15 characters of a name, shorter than the listed recorders' names, so a
		// recorder of that length is added and run here.
		File recorder = new File(tmp.getRoot(), "tmcmrecorder");
		// A copy of /bin/sleep under a 12-character name fits whole in ps output, and it runs 30
		// seconds, longer than the 10-second wait.
		Files.copy(Paths.get("/bin/sleep"), recorder.toPath());
		assertTrue(recorder.setExecutable(true));
		process = new ProcessBuilder(recorder.getPath(), "30").start();

		core.initProtect(activity);
		core.setProtect(TYPE_RECORD);
		((TMCMRecord) core.modules.get(TYPE_RECORD)).processList.add(new ProcessData("tmcmrecorder"));
		core.start(activity);
		assertNotNull(awaitNotice(MESSAGE_RECORD, 10000));
		assertEquals(MESSAGE_RECORD, core.checkStatus());
	}

	@Test
	public void detectAndProtectTargets() throws Exception {
		core.initProtect(activity);
		core.setProtect("/sdcard/secret", false);
		MediaProtectModule media = (MediaProtectModule) core.modules.get(TYPE_SHORTKEY);
		// Detection goes by file name, ignoring case and folder: a png named Screenshot counts,
		// but a jpg named photo inside Screenshots does not, and neither does a gif.
		assertTrue(media.isDetectTarget("/x/SCREENSHOT_1.PNG"));
		assertTrue(!media.isDetectTarget("/Pictures/Screenshots/photo.jpg"));
		assertTrue(!media.isDetectTarget("screenshot.gif"));
		assertTrue(media.isProtectTarget("/sdcard/secret/a/b.txt"));
		// A protected path matches only whole folder names under /sdcard/secret, so
		// /sdcard/secretary is outside it.
		assertTrue(!media.isProtectTarget("/sdcard/secretary/b.txt"));
		// The special-AP option is refused when its values are null.
		assertEquals(ERR_INVALID, core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, null, null));
	}
}
