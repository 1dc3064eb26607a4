/*
 * Sets up the ads library for tests. resetManagers clears each network manager's static singleton,
 * then start creates a plain activity and hands NMALib.init a parser over the given XML wrapped in
 * a settings root. The default settings join CREDENTIALS, the named keys each network reads, with
 * CAMPAIGNS, the placements tests launch. Because start always resets first, every test that calls
 * it gets newly built managers rather than ones left over from an earlier test.
 */
package com.zenlelor.ads;

import static com.syravan.flightcontrol.demo.TestSupport.parser;
import static com.syravan.flightcontrol.demo.TestSupport.setField;

import android.app.Activity;

import org.robolectric.Robolectric;

/** Starts the ads library on a plain activity with the settings a test gives. */
final class Ads {

    /**
     * Each setting is a name and value pair. One entry or pair is given per network so that init
     * has keys for every manager.
     */
    static final String CREDENTIALS =
            "<setting name='PublisherKey' value='admob-key'/>"
            + "<setting name='PLC' value='aerserv-plc'/>"
            + "<setting name='appID' value='cb-app'/><setting name='appSignature' value='cb-signature'/>"
            + "<setting name='appID_flurry' value='flurry-key'/>"
            + "<setting name='ApplicationKey_fyber' value='fyber-app'/><setting name='SecurityToken' value='fyber-token'/>"
            + "<setting name='token' value='ph-token'/><setting name='secret' value='ph-secret'/>";

    /**
     * Three campaigns are defined: interstitials and rewards with cooldown 0, and timed with
     * cooldown 300. Each placement names the manager that serves it. Names must differ within a
     * campaign, since Campaign.addPlacement refuses a duplicate name.
     */
    static final String CAMPAIGNS =
            "<campaign name='interstitials' cooldown='0'>"
            + "<placement name='admob_interstitial' manager='ADMOB'/>"
            + "<placement name='aerserv_interstitial' manager='AERSERV'/>"
            + "<placement name='chartboost_interstitial' manager='CHARTBOOST'/>"
            + "<placement name='flurry_interstitial' manager='FLURRY'/>"
            + "<placement name='fyber_interstitial' manager='FYBER'/>"
            + "<placement name='playhaven_interstitial' manager='PLAYHAVEN'/>"
            + "</campaign>"
            + "<campaign name='rewards' cooldown='0'>"
            + "<placement name='aerserv_video' manager='AERSERV'/>"
            + "<placement name='chartboost_video' manager='CHARTBOOST'/>"
            + "<placement name='flurry_video' manager='FLURRY'/>"
            + "<placement name='fyber_video' manager='FYBER'/>"
            + "<placement name='fyber_offerwall' manager='FYBER'/>"
            + "<placement name='chartboost_more_games' manager='CHARTBOOST'/>"
            + "<placement name='more_games' manager='PLAYHAVEN'/>"
            + "</campaign>"
            + "<campaign name='timed' cooldown='300'><placement name='timed_interstitial' manager='CHARTBOOST'/></campaign>";

    private Ads() {
    }

    /** Drops the six managers' singletons, so the next init makes fresh ones. */
    static void resetManagers() throws ReflectiveOperationException {
        // The field names differ by class (sharedInstance or instance) and must match each
        // manager's own static field.
        setField(AdMobManager.class, null, "sharedInstance", null);
        setField(AerServManager.class, null, "sharedInstance", null);
        setField(ChartBoostManager.class, null, "instance", null);
        setField(FlurryAdManager.class, null, "instance", null);
        setField(FyberManager.class, null, "sharedInstance", null);
        setField(PlayhavenManager.class, null, "instance", null);
    }

    static Activity start(String settings) throws Exception {
        resetManagers();
        // setup takes the activity through create, start and resume before the library is given
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // settings is only a fragment, so the root element is added here.
        NMALib.init(activity, parser("<settings>" + settings + "</settings>"));
        return activity;
    }

    static Activity start() throws Exception {
        return start(CREDENTIALS + CAMPAIGNS);
    }
}
