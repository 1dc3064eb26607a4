/*
 * Launches aerserv_interstitial and hands AerServManager's private listener each AerServ event by
 * hand. It then checks the NMALib log to confirm each event is reported under the launched
 * placement. Click, dismiss and ad completion map to the click, closed and completed callbacks.
 * VIDEO_COMPLETED reports a completed rewarded video. AD_FAILED reports an unknown-error failure
 * with its first argument as text. VC_REWARDED reports the currency's amount.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServVirtualCurrency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AerServManagerTest {

    @Test
    public void eventsOfALaunchedAdReachTheCallbacksWithItsPlacement() throws Exception {
        Ads.start();
        NMALib.launchInterstitial("aerserv_interstitial");
        idle();
        // After the launch has run, the show flag reads false.
        assertFalse(NMALib.getShowAd());
        // The listener is an instance field of the singleton that the launch used.
        AerServEventListener listener = field(AerServManager.class, AerServManager.getInstance(), "listener");
        List<Object> none = Collections.emptyList();

        listener.onAerServEvent(AerServEvent.AD_CLICKED, none);
        listener.onAerServEvent(AerServEvent.AD_DISMISSED, none);
        listener.onAerServEvent(AerServEvent.AD_COMPLETED, none);
        listener.onAerServEvent(AerServEvent.VIDEO_COMPLETED, none);
        // The failure reason travels as the first element of the event's argument list and ends
        // the logged line.
        listener.onAerServEvent(AerServEvent.AD_FAILED, Collections.<Object>singletonList("no ad in stock"));
        listener.onAerServEvent(AerServEvent.VC_REWARDED,
                Collections.<Object>singletonList(new AerServVirtualCurrency("gold", new BigDecimal("2.5"))));

        assertTrue(logged("NMALib", "onAdClicked aerserv_interstitial AERSERV INTERSTITIAL"));
        assertTrue(logged("NMALib", "onAdDismiss aerserv_interstitial AERSERV NMA_DISMISS_STATUS_CLOSED INTERSTITIAL"));
        assertTrue(logged("NMALib", "onAdDismiss aerserv_interstitial AERSERV NMA_DISMISS_STATUS_COMPLETED INTERSTITIAL"));
        assertTrue(logged("NMALib", "onAdDismiss aerserv_interstitial AERSERV NMA_DISMISS_STATUS_COMPLETED REWARDED_VIDEO"));
        assertTrue(logged("NMALib", "onAdFailure aerserv_interstitial AERSERV NMA_FAILED_STATUS_UNKNOWN_ERROR INTERSTITIAL no ad in stock"));
        // The BigDecimal amount 2.5 appears as 2.5 in the reward line.
        assertTrue(logged("NMALib", "onRewardReceived 2.5 false"));
    }
}
