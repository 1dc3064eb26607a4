/*
 * Checks how NMALib starts the six ad managers, routes each placement to the manager it names, and
 * passes activity lifecycle and results on to them. Outcomes are read from log lines and launch
 * return values. Tests either build the FlightControl game activity, which sets everything up from
 * its own settings, or call Ads.start with a configuration built from Ads.CREDENTIALS and
 * Ads.CAMPAIGNS. The managers are singletons shared across tests, so every test begins with
 * Ads.start or Ads.resetManagers before asserting on their state.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syravan.flightcontrol.demo.FlightControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NMALibTest {

    /**
     * One instance of each manager these tests start; each class's simple name labels the
     * assertion failures.
     */
    private static ManagerBase[] managers() {
        return new ManagerBase[] { AdMobManager.getInstance(), AerServManager.getInstance(), ChartBoostManager.getInstance(),
                FlurryAdManager.getInstance(), FyberManager.getInstance(), PlayhavenManager.getInstance() };
    }

    @Test
    public void flightControlStartsTheSixManagersFromTheBuildSettings() throws Exception {
        Ads.resetManagers();
        // setup() takes the game activity through creation into the resumed state, so the game's
        // own start-up code is what configures NMALib here.
        FlightControl game = Robolectric.buildActivity(FlightControl.class).setup().get();

        assertEquals(game, NMALib.getMainActivity());
        // The PLC value shows the AerServ placement was read from the game's settings rather than
        // from a test configuration string.
        assertEquals("YOUR_AERSERV_PLC", NMALib.getSetting("PLC"));
        for (ManagerBase manager : managers()) {
            assertTrue(manager.getClass().getSimpleName(), manager.isInitialised());
        }
        assertTrue(NMALib.launchInterstitial("chartboost_interstitial"));
    }

    @Test
    public void managersWithoutCredentialsStayUninitialisedAndRefuseLaunches() throws Exception {
        // Campaigns only, with no credentials, so every manager must decline to initialise.
        Ads.start(Ads.CAMPAIGNS);

        for (ManagerBase manager : managers()) {
            assertFalse(manager.getClass().getSimpleName(), manager.isInitialised());
        }
        // Tags and texts are matched as each manager writes them: two say credentials in lower
        // case, and the PlayHaven tag differs in case from the class name.
        assertTrue(logged("AdMobManager", "No credentials"));
        assertTrue(logged("AerServManager", "No credentials"));
        assertTrue(logged("ChartBoostManager", "No Credentials"));
        assertTrue(logged("FlurryAdManager", "No Credentials"));
        assertTrue(logged("FyberManager", "No Credentials"));
        assertTrue(logged("PlayHavenManager", "No Credentials"));
        // Every launch kind must return false for every network, including more_games, which
        // otherwise displays through PlayHaven.
        for (String placement : new String[] { "admob_interstitial", "aerserv_interstitial", "chartboost_interstitial",
                "flurry_interstitial", "fyber_interstitial", "playhaven_interstitial" }) {
            assertFalse(placement, NMALib.launchInterstitial(placement));
        }
        for (String placement : new String[] { "aerserv_video", "chartboost_video", "flurry_video", "fyber_video" }) {
            assertFalse(placement, NMALib.launchRewardedVideo(placement, "", false));
        }
        assertFalse(NMALib.launchOfferWall("fyber_offerwall", "", false));
        assertFalse(NMALib.launchMoreGames("chartboost_more_games"));
        assertFalse(NMALib.launchMoreGames("more_games"));
    }

    @Test
    public void credentialsAreLoggedOnlyWithDebugOn() throws Exception {
        // Two starts in one test: the first, with Debug off, must log no App ID; the second, with
        // Debug on, logs it with the spelling the manager uses.
        Ads.start(Ads.CREDENTIALS + "<setting name='Debug' value='false'/>");
        assertFalse(logged("ChartBoostManager", "CharBoost App ID: cb-app"));

        Ads.start(Ads.CREDENTIALS + "<setting name='Debug' value='true'/>");
        assertTrue(logged("ChartBoostManager", "CharBoost App ID: cb-app"));
    }

    /**
     * The launch must succeed at once, while the display line is checked only after idle(), so
     * display is expected to come from work the launch queued.
     */
    private static void assertShown(boolean launched, String display) {
        assertTrue(display, launched);
        idle();
        assertTrue(display, logged("NMALib", display));
    }

    @Test
    public void eachPlacementLaunchesThroughTheManagerItNames() throws Exception {
        Ads.start();

        assertShown(NMALib.launchInterstitial("admob_interstitial"), "onAdDisplay admob_interstitial ADMOB INTERSTITIAL");
        assertShown(NMALib.launchInterstitial("chartboost_interstitial"), "onAdDisplay chartboost_interstitial CHARTBOOST INTERSTITIAL");
        // The expected line is as FlurryAdManager reports it, with REWARDED_VIDEO as the type for
        // this interstitial placement.
        assertShown(NMALib.launchInterstitial("flurry_interstitial"), "onAdDisplay flurry_interstitial FLURRY REWARDED_VIDEO");
        assertShown(NMALib.launchInterstitial("fyber_interstitial"), "onAdDisplay fyber_interstitial FYBER INTERSTITIAL");
        assertShown(NMALib.launchInterstitial("playhaven_interstitial"), "onAdDisplay playhaven_interstitial PLAYHAVEN INTERSTITIAL");
        assertShown(NMALib.launchRewardedVideo("chartboost_video", "", false), "onAdDisplay chartboost_video CHARTBOOST REWARDED_VIDEO");
        assertShown(NMALib.launchRewardedVideo("fyber_video", "", false), "onAdDisplay fyber_video FYBER REWARDED_VIDEO");
        assertShown(NMALib.launchOfferWall("fyber_offerwall", "", false), "onAdDisplay fyber_offerwall FYBER OFFER_WALL");
        assertShown(NMALib.launchMoreGames("chartboost_more_games"), "onAdDisplay chartboost_more_games CHARTBOOST MORE_GAMES");
        assertShown(NMALib.launchMoreGames("more_games"), "onAdDisplay more_games PLAYHAVEN MORE_GAMES");
        // The AerServ interstitial class only reports PRELOAD_READY and never reports a display,
        // so the manager's ready log is the only sign this launch reached it.
        assertTrue(NMALib.launchRewardedVideo("aerserv_video", "", false));
        idle();
        assertTrue(logged("AerServManager", "Ad is ready to be shown"));

        // Unknown placement names are refused for interstitials and rewarded videos alike.
        assertFalse(NMALib.launchInterstitial("no_such_placement"));
        assertFalse(NMALib.launchRewardedVideo("no_such_placement", "", false));
    }

    @Test
    public void aSecondInterstitialInsideItsCampaignsCooldownIsRefused() throws Exception {
        Ads.start();

        // The second call comes at once and must fall inside the cooldown that Ads.CAMPAIGNS gives
        // timed_interstitial; after 350 ms that cooldown must have expired, so it has to stay
        // under 350 ms.
        assertTrue(NMALib.launchInterstitial("timed_interstitial"));
        assertFalse(NMALib.launchInterstitial("timed_interstitial"));
        Thread.sleep(350);
        assertTrue(NMALib.launchInterstitial("timed_interstitial"));
    }

    @Test
    public void theShowingManagerConsumesTheShowFlagAndAnAdReadyWhileItIsOffIsNotShown() throws Exception {
        Activity activity = Ads.start();

        assertTrue(NMALib.launchInterstitial("admob_interstitial"));
        // The launch raises the show flag and the queued show work lowers it, which is seen as the
        // flag flipping across idle().
        assertTrue(NMALib.getShowAd());
        idle();
        assertFalse(NMALib.getShowAd());

        assertTrue(NMALib.launchInterstitial("fyber_interstitial"));
        // Turned off after the launch but before idle(), so the Fyber ad that becomes ready in the
        // queued work finds the flag off and neither logs a display nor starts its activity.
        NMALib.setCanSetShowAd(false);
        idle();
        assertFalse(logged("NMALib", "onAdDisplay fyber_interstitial FYBER INTERSTITIAL"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theGameScreensLifecycleReachesTheInitialisedManagers() throws Exception {
        Ads.resetManagers();
        ActivityController<FlightControl> controller = Robolectric.buildActivity(FlightControl.class).setup();
        FlightControl game = controller.get();
        // setup() has already run onStart and onResume, and each initialised manager logs its own
        // hook.
        assertTrue(logged("ChartBoostManager", "OnStart()"));
        assertTrue(logged("FlurryAdManager", "onResume"));
        assertTrue(logged("PlayHaven", "open request sent for " + game.getPackageName()));

        controller.pause().stop();
        assertTrue(logged("ChartBoostManager", "onPause"));
        assertTrue(logged("ChartBoostManager", "onStop()"));
        assertTrue(logged("FlurryAdManager", "onStop"));

        // The Chartboost class posts its display and its close-and-dismiss callbacks to the main
        // looper, so each step needs idle() before the next check.
        NMALib.launchInterstitial("chartboost_interstitial");
        idle();
        game.onBackPressed();
        idle();
        assertTrue(logged("NMALib", "onAdDismiss chartboost_interstitial CHARTBOOST NMA_DISMISS_STATUS_CLOSED INTERSTITIAL"));

        NMALib.launchRewardedVideo("fyber_video", "", false);
        idle();
        // The result is delivered to the game activity itself, so the game must forward
        // onActivityResult to NMALib for the dismiss line to appear.
        Intent video = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        assertTrue(logged("NMALib", "onAdDismiss fyber_video FYBER NMA_DISMISS_STATUS_COMPLETED REWARDED_VIDEO"));
    }

    @Test
    public void lifecycleSkipsManagersThatDidNotInitialise() throws Exception {
        // Renaming the Flurry credential leaves Flurry uninitialised while ChartBoost still
        // starts, so the direct onStart must reach only ChartBoost.
        Ads.start(Ads.CREDENTIALS.replace("appID_flurry", "no_flurry") + Ads.CAMPAIGNS);

        NMALib.onStart();

        assertTrue(logged("ChartBoostManager", "OnStart()"));
        assertFalse(logged("FlurryAdManager", "onStart"));
    }
}
