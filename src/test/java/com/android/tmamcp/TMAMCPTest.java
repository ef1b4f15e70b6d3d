/*
 * Checks that each TMAMCP protection step returns 0 and that isNetworkMode maps the shadowed
 * mobile and Wi-Fi states to the TMCMDefine modes. The pause, resume and checkProtect calls only
 * need to return without throwing.
 */
package com.android.tmamcp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TMAMCPTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Registers a mobile or Wi-Fi NetworkInfo under the given type, connected or disconnected, on
	 * the activity's ConnectivityManager shadow.
	 */
	private void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void stepsReturnZeroAndNetworkModeFollowsTheNetwork() {
		TMAMCP tmamcp = new TMAMCP();
		// Before initProtect has been given a context, isNetworkMode gives -100.
		assertEquals(-100, tmamcp.isNetworkMode());
		assertEquals(0, tmamcp.initProtect(activity));
		assertEquals(0, tmamcp.setProtect(TMCMDefine.TYPE_PROCESS));
		assertEquals(0, tmamcp.start(activity));
		tmamcp.pause();
		tmamcp.resume(activity);
		tmamcp.checkProtect();

		network(ConnectivityManager.TYPE_MOBILE, true);
		network(ConnectivityManager.TYPE_WIFI, true);
		// With both mobile and Wi-Fi connected, the result is MOBILE.
		assertEquals(TMCMDefine.MOBILE, tmamcp.isNetworkMode());
		network(ConnectivityManager.TYPE_MOBILE, false);
		assertEquals(TMCMDefine.WIFI, tmamcp.isNetworkMode());
		network(ConnectivityManager.TYPE_WIFI, false);
		// With neither connected the result is NOT_CONNECTED; the sequence shows mobile is checked
		// before Wi-Fi.
		assertEquals(TMCMDefine.NOT_CONNECTED, tmamcp.isNetworkMode());
		tmamcp.finalProtect();
	}
}
