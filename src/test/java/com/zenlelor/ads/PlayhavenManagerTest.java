/*
 * Checks PlayhavenManager through NMALib: how a finished content activity's result becomes a
 * reward, click or dismiss line, when placements get cached, and that a refused configuration
 * leaves the manager off. Results go in through the dismiss helper, which builds the intent extras
 * the manager reads. The request code comes from the activity the launch started.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.lastLog;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.data.Reward;
import com.playhaven.android.view.PlayHavenView.DismissType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayhavenManagerTest {

    /**
     * Builds the result intent with placement tag, dismiss type and data bundle; a null bundle is
     * still put as the data extra.
     */
    private static void dismiss(int requestCode, String tag, DismissType type, Bundle data) {
        NMALib.onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("placementTag", tag).putExtra("dismissType", type).putExtra("data", data));
    }

    @Test
    public void theContentResultReportsRewardsClicksClosesAndErrors() throws Exception {
        Activity activity = Ads.start();
        NMALib.launchInterstitial("playhaven_interstitial");
        ShadowActivity.IntentForResult content = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("playhaven_interstitial", content.intent.getStringExtra("placementTag"));
        // The code is read from the started activity, so the test does not depend on which request
        // code the manager chooses.
        int code = content.requestCode;
        Bundle rewarded = new Bundle();
        ArrayList<Reward> rewards = new ArrayList<Reward>();
        rewards.add(new Reward("coins", 5));
        // Rewards go under data.reward; this single reward of 5 coins is logged as [5 coins].
        rewarded.putParcelableArrayList("data.reward", rewards);

        dismiss(code, "playhaven_interstitial", DismissType.NoThanks, rewarded);
        assertEquals("onAdDismissedWithReward playhaven_interstitial [5 coins]", lastLog("NMALib"));
        // The tag in the result, not the launched placement, decides the reported name and type:
        // more_games gives MORE_GAMES.
        dismiss(code, "more_games", DismissType.NoThanks, new Bundle());
        assertEquals("onAdDismiss more_games PLAYHAVEN NMA_DISMISS_STATUS_CLOSED MORE_GAMES", lastLog("NMALib"));
        dismiss(code, "playhaven_interstitial", DismissType.NoThanks, null);
        assertEquals("onAdDismiss playhaven_interstitial PLAYHAVEN NMA_DISMISS_STATUS_CLOSED INTERSTITIAL", lastLog("NMALib"));
        dismiss(code, "playhaven_interstitial", DismissType.Purchase, null);
        assertEquals("onAdClicked playhaven_interstitial PLAYHAVEN INTERSTITIAL", lastLog("NMALib"));
        // SelfClose is reported as a close with error, and the expected type for more_games here
        // is INTERSTITIAL.
        dismiss(code, "more_games", DismissType.SelfClose, null);
        assertEquals("onAdDismiss more_games PLAYHAVEN NMA_DISMISS_STATUS_CLOSED_WITH_ERROR INTERSTITIAL", lastLog("NMALib"));
        // A different request code is ignored: the last log line must still be the one from the
        // previous result.
        dismiss(code + 1, "playhaven_interstitial", DismissType.NoThanks, null);
        assertEquals("onAdDismiss more_games PLAYHAVEN NMA_DISMISS_STATUS_CLOSED_WITH_ERROR INTERSTITIAL", lastLog("NMALib"));
    }

    @Test
    public void placementsAreCachedOnlyWithCachingOn() throws Exception {
        Ads.start();

        NMALib.cacheMoreGames("more_games");
        idle();
        // Caching starts off after Ads.start(), so the first cache request loads nothing.
        assertFalse(logged("PlayHavenManager", "contentLoaded"));
        PlayhavenManager.getInstance().setCachingEnabled(true);
        NMALib.cacheMoreGames("more_games");
        idle();
        assertTrue(logged("PlayHavenManager", "contentLoaded"));
    }

    @Test
    public void aConfigurationThatPlayHavenRefusesLeavesItUninitialised() throws Exception {
        // An empty token value makes PlayHaven refuse the configuration, so its placements are
        // refused too.
        Ads.start(Ads.CREDENTIALS.replace("value='ph-token'", "value=''") + Ads.CAMPAIGNS);

        assertFalse(PlayhavenManager.getInstance().isInitialised());
        assertFalse(NMALib.launchInterstitial("playhaven_interstitial"));
    }
}
