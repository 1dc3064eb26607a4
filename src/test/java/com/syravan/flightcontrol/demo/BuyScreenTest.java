/*
 * Robolectric tests for the buy screen. The screen shows a LinearLayout, opens the store search
 * after a five-second delay and then finishes; both the back key and a pause finish it early. The
 * timing checks use real sleeps and poll the started-activity queue.
 */
package com.syravan.flightcontrol.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BuyScreenTest {

    @Test
    public void showsItsLayoutThenOpensTheMarketAfterFiveSecondsAndFinishes() throws Exception {
        BuyScreen activity = Robolectric.buildActivity(BuyScreen.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);

        // At four seconds nothing may have started yet. The poll then waits up to 300 × 10 ms = 3
        // s more, so a launch anywhere from 4 to about 7 seconds passes.
        Thread.sleep(4000);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        Intent market = null;
        for (int i = 0; i < 300 && market == null; i++) {
            Thread.sleep(10);
            market = shadowOf(activity).peekNextStartedActivity();
        }

        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pname:com.syravan.flightcontrol", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        BuyScreen activity = Robolectric.buildActivity(BuyScreen.class).setup().get();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseFinishesAndStopsTheTimer() throws Exception {
        ActivityController<BuyScreen> controller = Robolectric.buildActivity(BuyScreen.class).setup();
        BuyScreen activity = controller.pause().get();

        assertTrue(activity.isFinishing());
        // Sleeping 300 ms past the five-second delay shows that pausing cancelled the pending
        // launch, and did not only finish the activity.
        Thread.sleep(5300);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
