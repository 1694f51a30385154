/*
 * Checks that the splash screen opens the main screen on its own and then closes. The test waits
 * in real time for the splash to start its next activity, then builds that activity from the same
 * intent and checks that its pager and redeem button are present.
 */
package com.altetor.gdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Before
    public void serve() throws Exception {
        // Runs before each test, so every test starts from the default vouchers data file,
        // stubs/vouchers.json.
        Screens.serve(VoucherServer.DEFAULT_DATA);
    }

    @Test
    public void splashOpensMainScreenAndFinishes() throws Exception {
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
        Intent next = null;
        // Polls up to 60 times with 100 ms between rounds, about six seconds in all, and stops as
        // soon as an activity has been started.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            // Idling the main looper runs any work posted to it since the last round, so the
            // splash can act on what finished in the background.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(startup.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself, so that the back button does not return to it.
        assertTrue(startup.get().isFinishing());

        // Built from the very intent the splash sent, so the main screen gets any extras the
        // splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.pager));
        assertNotNull(main.findViewById(R.id.buttonRedeem));
    }
}
