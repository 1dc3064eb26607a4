package com.zenlelor.adMobMediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zenlelor.ads.NMALib;

import io.presage.Presage;
import io.presage.utils.IADHandler;

/**
 * This class implements the CustomEventInterstitial interface (a standard
 * interface for displaying interstitial ads with mediation) and connects Ogury
 * and AdMob's mediation control inside the application.
 */
@SuppressWarnings("UnusedDeclaration")
public class OguryMediationAdapter implements CustomEventInterstitial {

	private static final String DEBUG_TAG = "OguryMediationAdapter";
	private static final String SDK_VERSION = "1.8.1";

	/**
	 * Shared by every adapter instance, so Presage is started once per process; it is set only
	 * after start() returns.
	 */
	private static boolean m_bInitialised = false;

	private static final int NUMBER_OF_INTERSTITIALS_SKIPPED = 6;
	private static final String LAUNCH_INTERSTITIAL_PREF_KEY = "launchInterstitialPreferences";
	private static final String LAUNCH_INTERSTITIAL_COUNTER_KEY = "launchInterstitialCounter";

    @SuppressWarnings("FieldCanBeLocal")
	private static final int OGURY_ERROR_CODE = -1;

	@Override
	public void onDestroy() {}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}


	/**
	 * Forwards Ogury's ad events to AdMob's listener on the UI thread.
	 */
    private class OguryEventListener implements IADHandler {
        CustomEventInterstitialListener listener;

        OguryEventListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

		@Override
		public void onAdFound() {
			Log.i(DEBUG_TAG, "ad found");
			// AdMob's listener is always called on the UI thread, which needs
			// NMALib.getMainActivity() to be non-null when the event arrives.
			NMALib.getMainActivity().runOnUiThread(new Runnable() {
				public void run() {
					listener.onAdLoaded();
				}
			});

		}

		@Override
		public void onAdNotFound() {
			Log.i(DEBUG_TAG, "ad not found");
			NMALib.getMainActivity().runOnUiThread(new Runnable() {
				public void run() {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			});
		}

		@Override
		public void onAdClosed() {
			Log.i(DEBUG_TAG, "ad closed");
			NMALib.getMainActivity().runOnUiThread(new Runnable() {
				public void run() {
					listener.onAdClosed();
				}
			});
		}

		/**
		 * Display and error events are only logged; the AdMob listener receives nothing for them.
		 */
		@Override
		public void onAdDisplayed() {
            Log.i("PRESAGE", "ad displayed");
		}

		@Override
		public void onAdError(int e) {
			Log.i("PRESAGE", String.format("error with code %d", e));
		}
	}

	/**
	 * This method fetches the ad from the Ogury server, and notifies AdMob's
	 * SDK through the listener
	 */
	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		// The first request starts Presage with the main activity's base context, not the context
		// passed in.
		if (m_bInitialised == false) {
			Context ctx = NMALib.getMainActivity().getBaseContext();
			Presage p = Presage.getInstance();
            p.setContext(ctx);
            p.start();
			m_bInitialised = true;
			Log.d(DEBUG_TAG, "Ogury started");
		}

        // Determining to call handler's method when ad function fetches ad from internet.
		Presage.getInstance().adToServe("interstitial", new OguryEventListener(listener));
	}

	@Override
	public void showInterstitial() {
	}
}
