/*
 * Covers the TMAS entry points against a local TMASAdminServer. Init is refused for this test
 * package, and every call that needs init fails after that. The tests also cover a report carrying
 * device details to the server, device info without phone-state permission, and the ANDROID_ID
 * unique key. They check setProtect's mapping of types onto policy values and the forwarding of
 * configuration and handler messages to the watermark. tearDown stops the server and clears the
 * static TMASData fields, which would otherwise leak into the next test.
 */
package com.dalvilia.tmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.common.TMASDeviceUtil;
import com.dalvilia.tmas.network.TMASNetworkTest;
import com.dalvilia.tmas.stub.TMASAdminServer;
import com.dalvilia.tmw.TMW;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TMASTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private TMASAdminServer server;

	@After
	public void tearDown() {
		TMASNetworkTest.stopServer(server);
	}

	@Test
	public void initIsRefusedForThisPackageAndStartNeedsInit() throws Exception {
		server = TMASNetworkTest.startServer(tmp, TMASNetworkTest.KNOWN);
		TMAS tmas = new TMAS();
		// start before any init reports TMAS_ERR_INIT, while a null context, or a bare init() with
		// no context given before, gives TMAS_ERR_CONTEXT.
		assertEquals(TMAS.TMAS_ERR_INIT, tmas.start(app));
		assertEquals(TMAS.TMAS_ERR_CONTEXT, tmas.init(null, "key", "company"));
		assertEquals(TMAS.TMAS_ERR_CONTEXT, tmas.init());

		// With a valid context and a running server, the admin check refuses this package. After
		// that, init, registration, startTMAS and checkApp all fail, and no user ID is stored.
		assertEquals(TMAS.TMAS_ERR_ADMIN_CHECK, tmas.init(app, "emp1", "key", server.url(), "company"));
		assertEquals(TMAS.TMAS_ERR_ADMIN_CHECK, tmas.init());
		assertEquals(TMAS.TMAS_ERR_ADMIN_CHECK, tmas.registerApplication(app, "emp1", "company"));
		assertEquals(TMAS.TMAS_ERR_INIT, tmas.startTMAS(app));
		assertEquals(TMAS.TMAS_ERR_INIT, tmas.checkApp());
		assertNull(TMASData.mStrUserID);
	}

	@Test
	public void sendReportReachesTheServerWithTheDeviceDetails() throws Exception {
		// ANDROID_ID is fixed so the uuid in the stored event can be matched.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		server = TMASNetworkTest.startServer(tmp, TMASNetworkTest.KNOWN);
		// sendReport returns 0 once the server accepted the event; the osType A and the datetime
		// in the event come from the client.
		assertEquals(0, TMASCore.sendReport(app, "CA"));

		JSONObject event = server.events().get(0);
		assertEquals("CA", event.getString("policyCode"));
		assertEquals("com.dalvilia.security", event.getString("packageName"));
		assertEquals("a1b2c3d4", event.getString("uuid"));
		assertEquals("A", event.getString("osType"));
		assertTrue(event.has("datetime"));
	}

	@Test
	public void deviceInfoPrintsWithoutPhoneStatePermission() {
		// Without READ_PHONE_STATE, printing device info must not throw, and printTelephonyValue
		// is expected to yield an empty string.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		TMASDeviceUtil util = new TMASDeviceUtil(app);
		util.printDeviceInfo();
		assertEquals("", util.printTelephonyValue());
	}

	@Test
	public void uniqueKeyOneIsTheAndroidId() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		TMAS tmas = new TMAS();
		// The init result is not checked here; the test only needs the key read back to equal the
		// ANDROID_ID set above.
		tmas.init(app, "key", "company");
		assertEquals("a1b2c3d4", tmas.getDeviceUniqueKey(TMAS.FLAG_ANDROID_UNIQUE_KEY_ID));
	}

	@Test
	public void setProtectSetsThePolicyValueOfItsType() {
		TMASCore core = new TMASCore();
		// Each value travels in the argument matching its kind: boolean types use the flag, alpha
		// the int, and text types the string.
		core.setProtect(TMAS.TYPE_SHORTKEY, true, 0, null);
		core.setProtect(TMAS.TYPE_DATANET, true, 0, null);
		core.setProtect(TMAS.TYPE_WATERMARK_ALPHA, false, 30, null);
		core.setProtect(TMAS.TYPE_WATERMARK_TEXT, false, 0, "secret");
		core.setProtect(TMAS.TYPE_WATERMARK_FIFTH_TEXT, false, 0, "fifth");
		assertTrue(core.policy.getShortkeyCheck());
		assertTrue(core.policy.getDataCheck());
		assertEquals(30, core.policy.getWMAlpha());
		assertEquals("secret", core.policy.getWMText());
		assertEquals("fifth", core.policy.getWMFifthText());
	}

	@Test
	public void configurationAndDebuggerChangesReachTheWatermark() {
		TMASCore core = new TMASCore();
		List<String> calls = new ArrayList<>();
		// An anonymous TMW subclass records calls in place of a real overlay, so the order config,
		// pause, resume can be asserted.
		core.watermark = new TMW(app) {
			@Override public void configurationChanged(Configuration newConfig) { calls.add("config"); }
			@Override public void pause() { calls.add("pause"); }
			@Override public void resume() { calls.add("resume"); }
		};
		core.configurationChanged(new Configuration());
		// Messages 1 and 2 are expected to pause and then resume the watermark; they sit on the
		// main looper until idle() drains it.
		TMASCoreHandler handler = new TMASCoreHandler(core, Looper.getMainLooper());
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("config", "pause", "resume"), calls);
	}
}
