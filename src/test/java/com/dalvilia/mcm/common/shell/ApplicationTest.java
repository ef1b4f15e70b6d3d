/*
 * Checks that Application.toast shows its text. The test runs with the package's own Application
 * class and reads the latest toast after the main looper has been idled.
 */
package com.dalvilia.mcm.common.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationTest {

    @Test
    public void toastShowsTheMessage() {
        Application.toast(RuntimeEnvironment.getApplication(), "보호 시작");
        // Runs any work the call posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("보호 시작", ShadowToast.getTextOfLatestToast());
    }
}
