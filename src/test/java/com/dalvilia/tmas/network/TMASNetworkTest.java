/*
 * Drives TMASNetwork against TMASAdminServer on loopback; success reads as 0 and each server
 * refusal as its own negative code. KNOWN is the apps JSON for this package, with hash key k123
 * and a version 7 policy. startServer and stopServer are shared with TMASTest. The tests cover
 * registration and policy fetch, events sent with and without waiting, a state notice, and the
 * create-then-check hash comparison. They also cover refusals for an unknown app or a missing
 * policy, and a stopped server.
 */
package com.dalvilia.tmas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvilia.tmas.TMASPolicy;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.stub.TMASAdminServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TMASNetworkTest {
	/**
	 * startServer wraps this in an apps object. The policy holds no hashKey of its own, so the
	 * server copies k123 into it when answering a policy request.
	 */
	public static final String KNOWN = "{\"com.dalvilia.security\": {\"hashKey\": \"k123\", \"policy\": "
			+ "{\"MASGroup\": {\"A001\": \"Y\"}, \"WatermarkGroup\": {\"A300\": \"20\"}}}}";

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	private TMASAdminServer server;

	// starts the stand-in on a free loopback port with these apps and points the client at it
	public static TMASAdminServer startServer(TemporaryFolder tmp, String apps) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), ("{\"apps\": " + apps + "}").getBytes("UTF-8"));
		TMASAdminServer server = new TMASAdminServer(file.toPath());
		// Port 0 lets the system pick a free port; url() reports the port actually bound, and
		// mStrDomainURL is where the client sends every request.
		server.start(0);
		TMASData.mStrDomainURL = server.url();
		return server;
	}

	// stops the stand-in, if one was started, and forgets the server and user it set
	public static void stopServer(TMASAdminServer server) {
		// server is null when a test already stopped it itself. The static fields are cleared
		// either way because they persist across tests in one JVM.
		if (server != null) server.stop();
		TMASData.mStrDomainURL = null;
		TMASData.mStrUserID = null;
		TMASData.mStrCompany = null;
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void knownAppRegistersAndGetsItsPolicy() throws Exception {
		server = startServer(tmp, KNOWN);
		assertEquals(0, new TMASNetwork().sendRegisterApplication(context));

		TMASNetwork network = new TMASNetwork();
		assertEquals(0, network.getMobilePolicy(context));
		// the system log keeps neither the policy nor the cipher text that carries its key
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("k123") || item.msg.matches("(?s).*[0-9a-f]{64}.*"));
		TMASPolicy policy = new TMASPolicy();
		// getReason holds the decrypted policy document, which parses as version 7: A001 turns on
		// the rooting check and the string 20 in A300 becomes the alpha.
		policy.setPolicyData(network.getReason(), 7);
		assertTrue(policy.getRootingCheck());
		assertEquals(20, policy.getWMAlpha());
		assertEquals("k123", new JSONObject(network.getReason()).getString("hashKey"));
	}

	@Test
	public void eventsReportsAndNoticesReachTheServer() throws Exception {
		server = startServer(tmp, KNOWN);
		// putReportEvent returns 0 on success. The two sendEventLog calls return nothing, and the
		// NoWait one may arrive later, hence the polling below.
		assertEquals(0, new TMASNetwork().putReportEvent(context, "RO"));
		new TMASNetwork().sendEventLogWait(context, "A001");
		new TMASNetwork().sendEventLogNoWait(context, "A012");
		TMASNetwork notice = new TMASNetwork();
		notice.sendNotifyStateWait(context, "k123", 1, "app");
		// The notice reports the server's own success value 1, not the 0 the other calls return.
		assertEquals(1, notice.getTMASResponseInfo().getResult());

		// Polls for up to five seconds until all three events arrived; events() returns a copy, so
		// each loop test reads a snapshot.
		long end = System.currentTimeMillis() + 5000;
		while (server.events().size() < 3 && System.currentTimeMillis() < end) Thread.sleep(10);
		List<JSONObject> events = server.events();
		assertEquals(3, events.size());
		assertEquals("RO", events.get(0).getString("policyCode"));
		assertEquals("A001", events.get(1).getString("policyCode"));
		assertEquals("A012", events.get(2).getString("policyCode"));
	}

	@Test
	public void checkComparesTheHashCreatedUnderItsId() throws Exception {
		server = startServer(tmp, KNOWN);
		// one client for all three: each request waits for its own answer
		TMASNetwork network = new TMASNetwork();
		// Create stores hashA under id nonce1. A check with the same id and hash passes, while
		// hashB makes the server answer reason 201, mapped to -2002.
		assertEquals(0, network.sendCreateApplication(context, "nonce1", "hashA"));
		assertEquals(0, network.sendCheckApplication(context, "nonce1", "hashA"));
		assertEquals(-2002, network.sendCheckApplication(context, "nonce1", "hashB"));
	}

	@Test
	public void unknownAppOrMissingPolicyIsRefused() throws Exception {
		// This server knows only another package, so each call gets its own code: register maps
		// reason 101 to -1002, a check for an id never created maps 102 to -2003, and the report
		// event gives -106.
		server = startServer(tmp, "{\"com.example.other\": {\"hashKey\": \"x\"}}");
		assertEquals(-1002, new TMASNetwork().sendRegisterApplication(context));
		assertEquals(-2003, new TMASNetwork().sendCheckApplication(context, "nonce1", "hashA"));
		assertEquals(-106, new TMASNetwork().putReportEvent(context, "RO"));
		server.stop();

		server = startServer(tmp, "{\"com.dalvilia.security\": {\"hashKey\": \"x\"}}");
		// The package is known but has no policy, so register maps reason 104 to -1004, and
		// nothing is stored as an event.
		assertEquals(-1004, new TMASNetwork().sendRegisterApplication(context));
		assertTrue(server.events().isEmpty());
	}

	@Test
	public void stoppedServerGivesNetworkError() throws Exception {
		server = startServer(tmp, KNOWN);
		server.stop();
		// server is set to null so tearDown does not stop it a second time. The refused connection
		// then surfaces as -104.
		server = null;
		assertEquals(-104, new TMASNetwork().sendRegisterApplication(context));
	}
}
