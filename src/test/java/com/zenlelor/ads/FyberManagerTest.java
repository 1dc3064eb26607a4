/*
 * Drives the Fyber manager through NMALib's activity-result entry point and through its request
 * listener, then checks the NMALib log line each outcome produces. Each test calls Ads.start() and
 * launches a Fyber placement first, and that placement's name appears in every expected line.
 * Results go in through NMALib.onActivityResult with the request codes FyberManager exposes.
 * Request errors go straight into the listener held in its m_interstitialListener field. Expected
 * strings follow one pattern: event, placement, network, status, ad type, and for failures a
 * description.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.lastLog;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.zenlelor.ads.NMALib.NMAStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.EnumMap;

@RunWith(RobolectricTestRunner.class)
public class FyberManagerTest {

    /**
     * Log line the offer-wall test waits for after the dismiss; it is matched whole, so any change
     * in the reward line the manager writes must be mirrored here.
     */
    private static final String REWARD = "onRewardReceived 0.0 false";

    @Test
    public void theOfferWallResultDismissesAndThenRequestsCoins() throws Exception {
        Activity activity = Ads.start();
        NMALib.launchOfferWall("fyber_offerwall", "", false);
        idle();
        // The launch must have started an activity for result with the offer-wall request code,
        // since that code is what routes the result below back to this manager.
        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FyberManager.REQUEST_CODE_OFFER_WALL, wall.requestCode);

        NMALib.onActivityResult(wall.requestCode, Activity.RESULT_OK, null);
        idle();
        assertTrue(logged("NMALib", "onAdDismiss fyber_offerwall FYBER NMA_DISMISS_STATUS_CLOSED OFFER_WALL"));
        // The reward must not be logged yet: it follows the dismiss and arrives later, which is
        // why the loop below polls for it.
        assertFalse(logged("NMALib", REWARD));

        // Polls up to 60 times at 100 ms, so the reward has about six seconds to arrive before the
        // final assertion fails.
        for (int i = 0; i < 60 && !logged("NMALib", REWARD); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(logged("NMALib", REWARD));
    }

    @Test
    public void rewardedVideoResultsDismissWithTheStatusTheirExtrasGive() throws Exception {
        Ads.start();
        NMALib.launchRewardedVideo("fyber_video", "", false);
        // Each row pairs an ENGAGEMENT_STATUS extra with the dismiss status it must map to; for
        // example, CLOSE_FINISHED gives NMA_DISMISS_STATUS_COMPLETED.
        String[][] expected = {
            { "CLOSE_FINISHED", "NMA_DISMISS_STATUS_COMPLETED" },
            { "CLOSE_ABORTED", "NMA_DISMISS_STATUS_CLOSED" },
            { "ERROR", "NMA_DISMISS_STATUS_CLOSED_WITH_ERROR" },
        };
        for (String[] row : expected) {
            NMALib.onActivityResult(FyberManager.REQUEST_CODE_REWARDED_VIDEO, Activity.RESULT_OK,
                    new Intent().putExtra("ENGAGEMENT_STATUS", row[0]));
            // No idle() runs between the call and the check, so the dismiss must be logged before
            // onActivityResult returns.
            assertEquals("onAdDismiss fyber_video FYBER " + row[1] + " REWARDED_VIDEO", lastLog("NMALib"));
        }

        // A status outside the three known ones falls to the error status, while a cancelled
        // result with no intent counts as a plain close.
        NMALib.onActivityResult(FyberManager.REQUEST_CODE_REWARDED_VIDEO, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "OTHER"));
        assertEquals("onAdDismiss fyber_video FYBER NMA_DISMISS_STATUS_CLOSED_WITH_ERROR REWARDED_VIDEO", lastLog("NMALib"));
        NMALib.onActivityResult(FyberManager.REQUEST_CODE_REWARDED_VIDEO, Activity.RESULT_CANCELED, null);
        assertEquals("onAdDismiss fyber_video FYBER NMA_DISMISS_STATUS_CLOSED REWARDED_VIDEO", lastLog("NMALib"));
    }

    @Test
    public void interstitialResultsDismissOrClickByTheirCloseReason() throws Exception {
        Ads.start();
        NMALib.launchInterstitial("fyber_interstitial");
        int code = FyberManager.REQUEST_CODE_INTERSTITIAL;

        // AD_STATUS carries the close reason; a user click is reported as a click rather than a
        // dismiss, and the other two reasons become dismiss statuses.
        NMALib.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonError));
        assertEquals("onAdDismiss fyber_interstitial FYBER NMA_DISMISS_STATUS_CLOSED_WITH_ERROR INTERSTITIAL", lastLog("NMALib"));
        NMALib.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClickedOnAd));
        assertEquals("onAdClicked fyber_interstitial FYBER INTERSTITIAL", lastLog("NMALib"));
        NMALib.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClosedAd));
        assertEquals("onAdDismiss fyber_interstitial FYBER NMA_DISMISS_STATUS_CLOSED INTERSTITIAL", lastLog("NMALib"));
    }

    @Test
    public void requestErrorsMapEachFyberError() throws Exception {
        Ads.start();
        NMALib.launchInterstitial("fyber_interstitial");
        // Reads the manager's request listener with no instance given, then calls it directly, so
        // every error can be reported without a real ad request.
        RequestCallback listener = field(FyberManager.class, null, "m_interstitialListener");
        EnumMap<RequestError, NMAStatus> expected = new EnumMap<RequestError, NMAStatus>(RequestError.class);
        expected.put(RequestError.DEVICE_NOT_SUPPORTED, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR);
        expected.put(RequestError.CONNECTION_ERROR, NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR);
        expected.put(RequestError.ERROR_REQUESTING_ADS, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR);
        expected.put(RequestError.MISMATCH_CALLBACK_TYPE, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR);
        expected.put(RequestError.NULL_CONTEXT_REFERENCE, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR);
        expected.put(RequestError.SDK_NOT_STARTED, NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED);
        expected.put(RequestError.SECURITY_TOKEN_NOT_PROVIDED, NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED);
        expected.put(RequestError.UNABLE_TO_REQUEST_ADS, NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR);

        // Iterates every RequestError constant, so a constant missing from the map gets null in
        // the expected string and fails; new constants need an entry.
        for (RequestError error : RequestError.values()) {
            listener.onRequestError(error);
            assertEquals("onAdFailure fyber_interstitial FYBER " + expected.get(error) + " INTERSTITIAL " + error.getDescription(),
                    lastLog("NMALib"));
        }
        // A no-fill answer is reported as a failure with its own status and the fixed text ad not
        // available.
        listener.onAdNotAvailable(null);
        assertEquals("onAdFailure fyber_interstitial FYBER NMA_FAILED_STATUS_NO_FILL INTERSTITIAL ad not available", lastLog("NMALib"));
    }
}
