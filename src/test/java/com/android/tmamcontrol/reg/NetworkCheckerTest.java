/*
 * Drives NetworkChecker.checkNetwork through Robolectric's ConnectivityManager shadow. With no
 * active network it returns 204. With a connected Wi-Fi network but no server answer it returns
 * 203, keeps "error" as its result and records "NetWork" as the session response code.
 */
package com.android.tmamcontrol.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.tmamcontrol.common.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    @Test
    public void checkNetworkNeedsANetworkAndAServer() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // A null active network is the first case, so 204 comes before any request could be made.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(204, new NetworkChecker().checkNetwork(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long start = System.currentTimeMillis();
        NetworkChecker checker = new NetworkChecker();
        // RequestSender has no server address: no response, and the failure marker is recorded
        assertEquals(203, checker.checkNetwork(context));
        assertEquals("error", checker.getResult());
        assertEquals("NetWork", SessionInfo.getResponseCode());
        // The five-second bound shows the failed request returns promptly rather than hanging on a
        // long network wait.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
