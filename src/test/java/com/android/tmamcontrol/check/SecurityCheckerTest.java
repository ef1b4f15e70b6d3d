/*
 * Robolectric tests of SecurityChecker's device-admin request, network status codes and app-file
 * HMAC, together with AppChecker's HMAC and Validator's error code. The HMAC test computes the
 * expected value with javax.crypto HmacSHA256 over the whole file and compares both checkers
 * against it, reaching AppChecker's private computeHmac through reflection.
 */
package com.android.tmamcontrol.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.tmamcontrol.common.Codec;
import com.dalvilia.admin.device.AdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SecurityCheckerTest {

    @Test
    public void requestAdminAsksForTheAdminReceiverUntilItIsActive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName admin = new ComponentName(activity, AdminReceiver.class);

        // While AdminReceiver is not active, the request starts ACTION_ADD_DEVICE_ADMIN for a
        // result naming AdminReceiver.
        SecurityChecker.requestAdmin(activity);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        assertEquals(admin, intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Once the admin is active, no activity is started.
        shadowOf(activity.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        SecurityChecker.requestAdmin(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void networkStatusFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE);
        // Mobile gives 202, Wi-Fi 201, and no active network 200.
        assertEquals(202, SecurityChecker.getNetworkStatus(context));
        setNetwork(cm, ConnectivityManager.TYPE_WIFI);
        assertEquals(201, SecurityChecker.getNetworkStatus(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(200, SecurityChecker.getNetworkStatus(context));
    }

    /**
     * Installs a connected NetworkInfo of the given type as the active network.
     */
    static void setNetwork(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void bothChecksHashTheWholeAppFileAndNothingMore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The size is not a multiple of 8192, so a read in 8192-byte blocks must still include the
        // final 100 bytes.
        byte[] app = new byte[8192 + 100];
        // The cast wraps the values: index 256 gives 0 and index 200 gives -56.
        for (int i = 0; i < app.length; i++) app[i] = (byte) i;
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), app);
        context.getApplicationInfo().publicSourceDir = apk.getPath();
        byte[] key = "0123456789abcdef".getBytes();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        String expected = Codec.toText(mac.doFinal(app));

        SecurityChecker checker = new SecurityChecker();
        checker.context = context;
        assertEquals(expected, checker.computeHmac(key));
        // computeHmac is not accessible from here, so reflection opens it.
        Method appHmac = AppChecker.class.getDeclaredMethod("computeHmac", byte[].class);
        appHmac.setAccessible(true);
        assertEquals(expected, appHmac.invoke(new AppChecker(context), (Object) key));

        // a second check on the same checker waits for its own answer (no server: -104)
        context.getApplicationInfo().publicSourceDir = apk.getPath() + ".gone";
        // With the file missing the check fails with -2001 before any request is made.
        assertEquals(-2001, checker.checkSecurity(context, "id".getBytes(), key));
        context.getApplicationInfo().publicSourceDir = apk.getPath();
        // With the file restored the check gets as far as the request and fails with -104.
        assertEquals(-104, checker.checkSecurity(context, "id".getBytes(), key));
        apk.delete();
    }

    @Test
    public void validatorMapsTheUnreachableServerTo204() {
        Validator validator = new Validator();
        // The unreachable server maps to 204 and leaves no result.
        assertEquals(204, validator.validate(RuntimeEnvironment.getApplication(), "1", null));
        assertNull(validator.getResult());
    }
}
