/*
 * Tests OguryMediationAdapter the way AdMob mediation drives a custom event. The class is created
 * by name and asked for an interstitial, with a listener that records each callback and whether it
 * ran on the main looper. Before each test the adapter's static m_bInitialised flag is cleared and
 * NMALib is initialised with empty settings on a fresh activity, so each test's first request
 * starts Presage again. Callbacks delivered to Presage's handler on another thread must reach
 * AdMob only after the main looper is idled.
 */
package com.zenlelor.adMobMediation;

import static com.syravan.flightcontrol.demo.TestSupport.count;
import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.parser;
import static com.syravan.flightcontrol.demo.TestSupport.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zenlelor.ads.NMALib;

import io.presage.Presage;
import io.presage.utils.IADHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OguryMediationAdapterTest {

    /** AdMob's side: records each event with whether it came on the main thread. */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Each entry ends with the onMain result, so an assertion checks the thread as well as the
     * event.
     */
    private final CustomEventInterstitialListener admob = new CustomEventInterstitialListener() {
        public void onAdLoaded() {
            heard.add("loaded " + onMain());
        }

        public void onAdFailedToLoad(int errorCode) {
            heard.add("failed " + errorCode + " " + onMain());
        }

        public void onAdClosed() {
            heard.add("closed " + onMain());
        }
    };

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private Activity main;

    @Before
    public void startAds() throws Exception {
        // The flag is static and survives between tests, so without this reset a later test would
        // see no "Ogury started" log.
        setField(OguryMediationAdapter.class, null, "m_bInitialised", false);
        main = Robolectric.buildActivity(Activity.class).setup().get();
        NMALib.init(main, parser("<settings/>"));
    }

    /** What AdMob's mediation does with a custom event named in its settings. */
    private void request() throws Exception {
        // Creating it by class name with newInstance needs a public no-argument constructor, the
        // same thing mediation requires.
        CustomEventInterstitial event = (CustomEventInterstitial) Class.forName(OguryMediationAdapter.class.getName()).newInstance();
        event.requestInterstitialAd(main, admob, "", null, new Bundle());
    }

    @Test
    public void theFirstRequestStartsPresageOnceAndAFoundAdIsLoadedOnTheMainThread() throws Exception {
        request();
        // Two requests in a row must start Presage only once.
        request();
        idle();

        assertEquals(1, count("OguryMediationAdapter", "Ogury started"));
        // Presage keeps the activity's base context rather than the activity itself.
        assertSame(main.getBaseContext(), field(Presage.class, Presage.getInstance(), "mContext"));
        // Both requests are answered, and the first answer is a load on the main thread.
        assertEquals(2, heard.size());
        assertEquals("loaded true", heard.get(0));
    }

    @Test
    public void notFoundAndClosedReachAdMobOnTheMainThread() throws Exception {
        request();
        idle();
        heard.clear();
        // The handler Presage holds is the adapter's entry point for the SDK's callbacks.
        IADHandler ogury = field(Presage.class, Presage.getInstance(), "mHandler");

        // A separate thread plays the SDK calling back off the main thread.
        Thread sdk = new Thread(() -> {
            ogury.onAdNotFound();
            ogury.onAdClosed();
            ogury.onAdDisplayed();
        });
        sdk.start();
        sdk.join();
        // Nothing has reached AdMob yet, so the adapter posts these callbacks to the main looper
        // instead of calling through.
        assertTrue(heard.isEmpty());
        idle();

        // onAdDisplayed produces no AdMob event. Not-found becomes failure code 3, and close
        // becomes closed, both on the main thread.
        assertEquals(2, heard.size());
        assertEquals("failed 3 true", heard.get(0));
        assertEquals("closed true", heard.get(1));
    }
}
