/*
 * Checks that AdMobManager reports interstitial events to NMALib's callbacks under the launched
 * placement, reading the results from lines logged under the NMALib tag. Each test starts the ads
 * library with the default settings, launches admob_interstitial and then calls the manager's
 * private static AdListener directly.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.lastLog;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {

    private static AdListener launched() throws Exception {
        Ads.start();
        NMALib.launchInterstitial("admob_interstitial");
        // The launch work runs from the main looper, so it is idled before the static listener is
        // read.
        idle();
        return field(AdMobManager.class, null, "mInterstitialListener");
    }

    @Test
    public void openAndCloseReportTheLaunchedPlacement() throws Exception {
        AdListener listener = launched();
        assertTrue(logged("NMALib", "onAdDisplay admob_interstitial ADMOB INTERSTITIAL"));

        listener.onAdClosed();

        assertTrue(logged("NMALib", "onAdDismiss admob_interstitial ADMOB NMA_DISMISS_STATUS_CLOSED INTERSTITIAL"));
    }

    @Test
    public void failedLoadsMapEachAdMobErrorCode() throws Exception {
        AdListener listener = launched();
        // Each row holds an AdMob error code, the expected status name and the start of the
        // expected text. 99 is none of AdMob's codes and should map to the unknown status.
        Object[][] expected = {
            { AdRequest.ERROR_CODE_INTERNAL_ERROR, "NMA_FAILED_STATUS_INTERNAL_ERROR", "Something happened internally" },
            { AdRequest.ERROR_CODE_INVALID_REQUEST, "NMA_FAILED_STATUS_REQUEST_ERROR", "The ad request was invalid" },
            { AdRequest.ERROR_CODE_NETWORK_ERROR, "NMA_FAILED_STATUS_NETWORK_ERROR", "The ad request was unsuccessful" },
            { AdRequest.ERROR_CODE_NO_FILL, "NMA_FAILED_STATUS_NO_FILL", "The ad request was successful, but no ad" },
            { 99, "NMA_FAILED_STATUS_UNKNOWN_ERROR", "Unknown status code" },
        };
        for (Object[] row : expected) {
            listener.onAdFailedToLoad((Integer) row[0]);
            // Only a prefix is compared, so the logged line may carry more after the text.
            String prefix = "onAdFailure admob_interstitial ADMOB " + row[1] + " INTERSTITIAL " + row[2];
            // The latest NMALib line is also the failure message, which shows the actual line when
            // the mapping differs.
            assertTrue(lastLog("NMALib"), lastLog("NMALib").startsWith(prefix));
        }
    }
}
