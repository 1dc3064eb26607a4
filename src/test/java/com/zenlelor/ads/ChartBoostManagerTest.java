/*
 * Tests ChartBoostManager through NMALib calls and its private static ChartboostDelegate. A
 * completed rewarded video must log display, completed dismissal and the reward. The back key must
 * close more-games with a closed dismissal. Interstitials are cached only after caching is
 * switched on, and shown only while the show flag is set. Each CBImpressionError must map to one
 * NMAStatus. Every test starts from Ads.start, so the managers and their delegate are new each
 * time.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.zenlelor.ads.NMALib.NMAStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumMap;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostManagerTest {

    @Test
    public void aCompletedRewardedVideoIsDismissedThenRewarded() throws Exception {
        Ads.start();
        NMALib.launchRewardedVideo("chartboost_video", "", false);
        idle();
        // The delegate is static, so it is read with a null target.
        ChartboostDelegate delegate = field(ChartBoostManager.class, null, "m_ChartBoostDelegate");

        // The reward 10 is logged as 10.0, so the amount is reported as a floating-point value.
        delegate.didCompleteRewardedVideo("chartboost_video", 10);

        assertTrue(logged("NMALib", "onAdDisplay chartboost_video CHARTBOOST REWARDED_VIDEO"));
        assertTrue(logged("NMALib", "onAdDismiss chartboost_video CHARTBOOST NMA_DISMISS_STATUS_COMPLETED REWARDED_VIDEO"));
        // These checks look only for each line's presence, not for the order the lines were logged
        // in.
        assertTrue(logged("NMALib", "onRewardReceived 10.0 false"));
    }

    @Test
    public void backClosesTheMoreGamesOnScreen() throws Exception {
        Ads.start();
        NMALib.launchMoreGames("chartboost_more_games");
        idle();

        // Back is idled too, because closing more-games reaches the callbacks through the main
        // looper.
        NMALib.onBackPressed();
        idle();

        assertTrue(logged("NMALib", "onAdDismiss chartboost_more_games CHARTBOOST NMA_DISMISS_STATUS_CLOSED MORE_GAMES"));
    }

    @Test
    public void interstitialsAreCachedOnlyWithCachingOnAndShownOnlyWithTheShowFlag() throws Exception {
        Ads.start();
        ChartBoostManager manager = ChartBoostManager.getInstance();

        NMALib.cacheInterstitial("chartboost_interstitial");
        idle();
        // Caching is off after a fresh start, so a cache request produces no cache log.
        assertFalse(logged("ChartBoostManager", "didCacheInterstitial: chartboost_interstitial"));
        manager.setCachingEnabled(true);
        NMALib.cacheInterstitial("chartboost_interstitial");
        idle();
        assertTrue(logged("ChartBoostManager", "didCacheInterstitial: chartboost_interstitial"));

        // With the flag off, even a direct call to the manager's launch must not display the ad.
        NMALib.setCanSetShowAd(false);
        manager.launchInterstitial(NMALib.getMainActivity(), "chartboost_interstitial");
        idle();
        assertFalse(logged("NMALib", "onAdDisplay chartboost_interstitial CHARTBOOST INTERSTITIAL"));
    }

    @Test
    public void failuresMapEachChartboostError() throws Exception {
        Ads.start();
        // The test loops over every CBImpressionError value, so any value missing from this map
        // expects null. An error type added later must be added here, or mapped to null by the
        // manager.
        EnumMap<CBImpressionError, NMAStatus> expected = new EnumMap<CBImpressionError, NMAStatus>(CBImpressionError.class);
        expected.put(CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED, NMAStatus.NMA_FAILED_STATUS_FIRST_SESSION_DISABLED);
        expected.put(CBImpressionError.INTERNAL, NMAStatus.NMA_FAILED_STATUS_INTERNAL_ERROR);
        expected.put(CBImpressionError.INVALID_LOCATION, NMAStatus.NMA_FAILED_STATUS_INVALID_LOCATION);
        expected.put(CBImpressionError.NO_AD_FOUND, NMAStatus.NMA_FAILED_STATUS_NO_FILL);
        expected.put(CBImpressionError.IMPRESSION_ALREADY_VISIBLE, NMAStatus.NMA_FAILED_STATUS_AD_ALREADY_VISIBLE);
        expected.put(CBImpressionError.INTERNET_UNAVAILABLE, NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR);
        // Both connectivity errors share the network-error status.
        expected.put(CBImpressionError.NETWORK_FAILURE, NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR);
        expected.put(CBImpressionError.SESSION_NOT_STARTED, NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED);
        expected.put(CBImpressionError.TOO_MANY_CONNECTIONS, NMAStatus.NMA_FAILED_STATUS_TOO_MANY_CONNECTIONS);
        expected.put(CBImpressionError.USER_CANCELLATION, NMAStatus.NMA_FAILED_STATUS_USER_CANCELLATION);
        expected.put(CBImpressionError.WRONG_ORIENTATION, NMAStatus.NMA_FAILED_STATUS_WRONG_ORIENTATION);

        for (CBImpressionError error : CBImpressionError.values()) {
            assertEquals(error.name(), expected.get(error), ChartBoostManager.getInstance().getStatusFromChartboostErrorCode(error));
        }
        ChartboostDelegate delegate = field(ChartBoostManager.class, null, "m_ChartBoostDelegate");
        delegate.didFailToLoadInterstitial("chartboost_interstitial", CBImpressionError.NO_AD_FOUND);
        // A delegate failure logs the mapped status and ends with the Chartboost error name.
        assertTrue(logged("NMALib", "onAdFailure chartboost_interstitial CHARTBOOST NMA_FAILED_STATUS_NO_FILL INTERSTITIAL NO_AD_FOUND"));
    }
}
