/*
 * Robolectric tests of TmamManager's init, setAppModified, verify and reset calls and of its
 * static checkApplication. setUp writes a small file, names it as the application's
 * publicSourceDir, and points TMASData.mStrDomainURL at an address where nothing listens, so
 * requests fail until startServer serves stubs/tmas-policy.json locally. tearDown stops the server
 * and clears the static URL so no later test sees it.
 */
package com.android.tmamcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.stub.TMASAdminServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class TmamManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private File apk;
    private TMASAdminServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        apk = tmp.newFile("app.apk");
        // Gives the code a real app file to read; the tests below expect -2001 or 302 once the
        // path points at a missing file.
        Files.write(apk.toPath(), "the installed app".getBytes());
        // the file an installed app's ApplicationInfo names
        context.getApplicationInfo().publicSourceDir = apk.getPath();
        TMASData.mStrDomainURL = "http://127.0.0.1:9"; // nothing listens there
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        TMASData.mStrDomainURL = null;
    }

    private void startServer() throws Exception {
        server = new TMASAdminServer(Paths.get("stubs/tmas-policy.json"));
        // Port 0 lets the system choose a free port; url() then reports the address actually in
        // use.
        server.start(0);
        TMASData.mStrDomainURL = server.url();
    }

    @Test
    public void initNeedsASessionId() {
        TmamManager manager = new TmamManager();
        // An empty session ID fails with 100, and verify after that failed init also gives 100.
        assertEquals(100, manager.init(context, "", "account"));
        assertEquals(100, manager.verify());
        assertEquals(0, manager.init(context, "session", "account"));
    }

    @Test
    public void nullContextGivesError100() {
        TmamManager manager = new TmamManager();
        // A null context fails init with 100, and setAppModified on the uninitialised manager also
        // gives 100.
        assertEquals(100, manager.init(null, "S-1", "acct-kim"));
        assertEquals(100, manager.setAppModified(1, true));
    }

    @Test
    public void verifyChecksTheAppWithTmasOnceItIsMarkedModified() throws Exception {
        startServer();
        TmamManager manager = new TmamManager();
        assertEquals(0, manager.init(context, "session", "account"));
        // While no app is marked modified, verify succeeds without producing a token.
        assertEquals(0, manager.verify());
        assertNull(manager.getEncodedResult());

        assertEquals(0, manager.setAppModified(0, true));
        assertEquals(0, manager.verify());
        // the stand-in's reason for an app it knows, as the token
        assertEquals("0", new String(Base64.decode(manager.getEncodedResult(), Base64.NO_WRAP)));

        manager.reset();
        assertNull(manager.getEncodedResult());

        // marked unmodified again: verify checks nothing and gives no token
        assertEquals(0, manager.setAppModified(0, false));
        assertEquals(0, manager.verify());
        assertNull(manager.getEncodedResult());
    }

    @Test
    public void verifyFailsWithoutServerOrAppFile() {
        TmamManager manager = new TmamManager();
        manager.init(context, "session", "account");
        manager.setAppModified(0, true);
        // Marked modified but with the server unreachable, verify gives -104 and no token.
        assertEquals(-104, manager.verify());
        assertNull(manager.getEncodedResult());

        context.getApplicationInfo().publicSourceDir = apk.getPath() + ".gone";
        // With the file gone the result is -2001 rather than -104, so the file is read before any
        // request is sent.
        assertEquals(-2001, manager.verify());
    }

    @Test
    public void checkApplicationSendsTheCreatedAppOnlyForAnAccountOnTheDevice() throws Exception {
        String path = apk.getPath();
        // A missing app file gives 302.
        assertEquals(302, TmamManager.checkApplication(context, "", path + ".gone", "user", "imei", "1.0", "id", "user"));
        // no account named, or one the device lacks: nothing is sent (the server is unreachable)
        String phone = "010-1234-5678";
        assertEquals(0, TmamManager.checkApplication(context, "", path, null, "imei", "1.0", "id", phone));
        assertEquals(0, TmamManager.checkApplication(context, "", path, "user", "imei", "1.0", "id", phone));

        // The device now holds an account named "User"; the lowercase "user" below matches it, so
        // the match ignores case.
        shadowOf(AccountManager.get(context)).addAccount(new Account("User", "com.dalvilia"));
        // With a matching account the request is sent and fails with -104; after startServer the
        // same call succeeds.
        assertEquals(-104, TmamManager.checkApplication(context, "", path, "user", "imei", "1.0", "id", phone));
        startServer();
        assertEquals(0, TmamManager.checkApplication(context, "", path, "user", "imei", "1.0", "id", phone));
    }
}
