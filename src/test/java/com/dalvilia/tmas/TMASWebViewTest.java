/*
 * Tests TMASWebView in its three modes, chosen by the product constant given to setTMASWebView:
 * capture prevention, watermark, and full TMAS. Each mode accepts its own setPolicy overloads and
 * returns -2 for those of another mode. The WebAppInterface bridge starts and stops protection.
 * The results are observed through Robolectric's record of toasts, broadcasts, registered
 * receivers and bound services.
 */
package com.dalvilia.tmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmw.TMW;
import com.dalvilia.tmw.TMWDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TMASWebViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private TMASWebView webView(int mode) {
		TMASWebView view = new TMASWebView(app);
		view.setTMASWebView(app, view, mode);
		return view;
	}

	/**
	 * Scans every broadcast sent so far for one on TMCMDefine.RECEIVER whose MESSAGE extra equals
	 * the code; a missing extra counts as 0, so 0 should not be passed.
	 */
	private boolean protectionNoticed(int message) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (TMCMDefine.RECEIVER.equals(intent.getAction()) && intent.getIntExtra(TMCMDefine.MESSAGE, 0) == message) return true;
		}
		return false;
	}

	@Test
	public void mode700BridgeStartsAndEndsCapturePrevention() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity shadow reports a connected Wi-Fi network for the TYPE_WIFI policy set
		// below.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TMASWebView view = webView(TMAS.PRODUCT_TMCM);
		assertEquals(0, view.setPolicy(TMCMDefine.TYPE_WIFI));
		assertEquals(-2, view.setPolicy(TMWDefine.TMW_POLICY_TEXT, "text"));
		TMASWebView.WebAppInterface bridge = new TMASWebView.WebAppInterface(view);

		// Starting shows a toast, broadcasts MESSAGE_WIFI and registers a receiver for the pause
		// broadcast. Stopping shows a different toast and unregisters that receiver.
		bridge.startCapturePrevent();
		assertEquals("보호 시작", ShadowToast.getTextOfLatestToast());
		assertTrue(protectionNoticed(TMCMDefine.MESSAGE_WIFI));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TMCMDefine.TMCM_PAUSE_BROADCAST_MESSAGE)));

		bridge.stopCapturePrevent();
		assertEquals("보호 종료", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(TMCMDefine.TMCM_PAUSE_BROADCAST_MESSAGE)));
	}

	@Test
	public void mode701WatermarkIsRefusedByItsLicence() {
		TMASWebView view = webView(TMAS.PRODUCT_TMW);
		assertEquals(0, view.setPolicy(TMWDefine.TMW_POLICY_TEXT, "text"));
		assertEquals(-2, view.setPolicy(TMCMDefine.TYPE_WIFI));
		new TMASWebView.WebAppInterface(view).startCapturePrevent();
		// No service binding is recorded, so starting in watermark mode brings up no watermark
		// service for this package.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void mode702MakesTheFallbackWatermarkWhenInitIsRefused() throws Exception {
		TMASWebView view = webView(TMAS.PRODUCT_TMAS);
		assertEquals(-2, view.setPolicy(TMWDefine.TMW_POLICY_TEXT, true));
		// The four-string overload takes sender, server URL, employee and company. With port 1 on
		// loopback as the server, no domain URL is left in TMASData.
		assertEquals(0, view.setPolicy("sender", "http://127.0.0.1:1", "emp1", "company"));
		assertNull(TMASData.mStrDomainURL);

		new TMASWebView.WebAppInterface(view).startCapturePrevent();
		// The watermark field is private, so reflection reads it to confirm that the start still
		// built a TMW with its default text.
		Field field = TMASWebView.class.getDeclaredField("watermark");
		field.setAccessible(true);
		assertEquals("워터마크", ((TMW) field.get(view)).getPolicy(TMWDefine.TMW_POLICY_TEXT));
	}
}
