/*
 * Robolectric tests for the video activity, which hands its offer to the presentation activity and
 * uses the returned result code to decide whether to finish. Each test starts a fresh activity,
 * answers its pending offer request with one result code and reads the outcome from isFinishing.
 */
package com.fyber.mediation.hyprmx.rv;

import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyprmx.android.sdk.HyprMXPresentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HyprMXVideoActivityTest {

    /**
     * Starts the activity and checks that its first request-for-result carries the show-offer
     * action. It then feeds back resultCode and checks that the adapter logged that code.
     */
    private static HyprMXVideoActivity shownAndAnswered(int resultCode) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HyprMXVideoActivity.class);
        HyprMXVideoActivity activity = Robolectric.buildActivity(HyprMXVideoActivity.class, start).setup().get();
        ShadowActivity.IntentForResult offer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HyprMXPresentation.ACTION_SHOW_OFFER, offer.intent.getAction());

        shadowOf(activity).receiveResult(offer.intent, resultCode, null);
        assertTrue(logged("HyprMXVideoMediationAdapter", "offer finished with result " + resultCode));
        return activity;
    }

    @Test
    public void resultsOneAndTwoEndThePresentation() {
        // Codes 1 and 2 finish the activity; code 3 is the sample of any other code and keeps it
        // open.
        assertTrue(shownAndAnswered(1).isFinishing());
        assertTrue(shownAndAnswered(2).isFinishing());
    }

    @Test
    public void otherResultsKeepItOpen() {
        assertFalse(shownAndAnswered(3).isFinishing());
    }
}
