/*
 * Tests FlurryAdManager, whose fetched ad is displayed only while NMALib's show flag is on. An ad
 * fetched with the flag off waits, and the next launch shows it under that launch's placement and
 * type. Close, video completion and error are fed to the manager directly and are reported under
 * the last launched placement. A table checks how Flurry's numeric error codes map to NMAStatus.
 * All but the last test start from Ads.start.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.count;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.zenlelor.ads.NMALib.NMAStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlurryAdManagerTest {

    @Test
    public void aFetchedAdWaitsForTheNextLaunchWhenTheShowFlagIsOff() throws Exception {
        Ads.start();
        NMALib.launchRewardedVideo("flurry_video", "", false);
        // The flag is cleared after the launch call but before idle runs the posted work, so the
        // fetch completes with the flag off.
        NMALib.setCanSetShowAd(false);
        idle();
        assertFalse(logged("NMALib", "onAdDisplay flurry_video FLURRY REWARDED_VIDEO"));

        NMALib.launchInterstitial("flurry_interstitial");
        idle();

        // The waiting ad is reported under the new placement and as an interstitial, never as the
        // earlier rewarded video.
        assertTrue(logged("NMALib", "onAdDisplay flurry_interstitial FLURRY INTERSTITIAL"));
        assertFalse(logged("NMALib", "onAdDisplay flurry_interstitial FLURRY REWARDED_VIDEO"));
    }

    @Test
    public void aFetchedAdIsShownAndReportedOnceWhileTheShowFlagIsOn() throws Exception {
        Ads.start();
        NMALib.launchRewardedVideo("flurry_video", "", false);
        idle();

        // Exactly one display is logged, so a fetched ad is not reported twice.
        assertEquals(1, count("NMALib", "onAdDisplay flurry_video FLURRY REWARDED_VIDEO"));
    }

    @Test
    public void closeCompletionAndErrorsReportTheLastPlacement() throws Exception {
        Ads.start();
        NMALib.launchInterstitial("flurry_interstitial");
        idle();
        FlurryAdManager manager = FlurryAdManager.getInstance();
        // The ad object is built here only to be passed to the callbacks; the reports take their
        // placement from the last launch, not from this ad.
        FlurryAdInterstitial ad = new FlurryAdInterstitial(NMALib.getMainActivity(), "flurry_interstitial");

        manager.onVideoCompleted(ad);
        manager.onClose(ad);
        // Code 20 maps to no fill, and the error type name FETCH ends the failure line.
        manager.onError(ad, FlurryAdErrorType.FETCH, 20);

        assertTrue(logged("NMALib", "onAdDismiss flurry_interstitial FLURRY NMA_DISMISS_STATUS_COMPLETED REWARDED_VIDEO"));
        assertTrue(logged("NMALib", "onAdDismiss flurry_interstitial FLURRY NMA_DISMISS_STATUS_CLOSED REWARDED_VIDEO"));
        // All three reports carry REWARDED_VIDEO as their type, even after an interstitial launch.
        assertTrue(logged("NMALib", "onAdFailure flurry_interstitial FLURRY NMA_FAILED_STATUS_NO_FILL REWARDED_VIDEO FETCH"));
    }

    @Test
    public void errorCodesMapEachFlurryCode() {
        // No Ads.start here, since the mapping needs only the instance and not an initialised
        // library.
        FlurryAdManager manager = FlurryAdManager.getInstance();
        // Several codes share a status: 2 and 17 both mean not ready, and 3 and 21 both mean
        // request error. Code 0 falls through to unknown. Codes not listed here are not checked.
        Object[][] expected = {
            { 1, NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR },
            { 2, NMAStatus.NMA_FAILED_STATUS_AD_NOT_READY },
            { 17, NMAStatus.NMA_FAILED_STATUS_AD_NOT_READY },
            { 3, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR },
            { 21, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR },
            { 4, NMAStatus.NMA_FAILED_STATUS_INVALID_LOCATION },
            { 18, NMAStatus.NMA_FAILED_STATUS_WRONG_ORIENTATION },
            { 20, NMAStatus.NMA_FAILED_STATUS_NO_FILL },
            { 22, NMAStatus.NMA_FAILED_STATUS_DEVICE_LOCKED },
            { 0, NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR },
        };
        for (Object[] row : expected) {
            assertEquals("code " + row[0], row[1], manager.getStatusFromFlurryErrorCode((Integer) row[0]));
        }
    }
}
