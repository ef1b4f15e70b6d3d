/*
 * Checks with Robolectric that ExampleActivity, once driven to its resumed state, has FLAG_SECURE
 * on its window and no message recorded. It then runs the activity through pause, stop and destroy
 * so that its teardown path also executes.
 */
package com.dalvilia.security.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void protectionStartsWithTheActivityAndEndsWithIt() {
        // setup() runs create, start, postCreate, resume and visible, so the assertions see the
        // resumed activity.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(TMCMDefine.MESSAGE_NONE, activity.lastMessage);

        controller.pause().stop().destroy();
    }
}
