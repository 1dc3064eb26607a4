/*
 * Serves AdMob interstitials for the NMA ad layer. init reads the "PublisherKey" setting and
 * prepares a shared InterstitialAd and AdRequest, and launchInterstitial points the ad at the
 * requested placement and loads it on the UI thread. Loading finishes later in the static
 * mInterstitialListener, which shows the ad once it is loaded if NMALib allows it, and reports
 * open, close and failure back to NMALib under the most recently launched placement. Every launch
 * path depends on init having succeeded first; more games, rewarded video and offer walls always
 * return false.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobManager extends ManagerBase {
	private static final String TAG = "AdMobManager";
	private static AdMobManager sharedInstance;

	/**
	 * Lazily creates one shared instance on the first call and returns it afterwards.
	 */
	static AdMobManager getInstance() { if (sharedInstance == null) { sharedInstance = new AdMobManager(); } return sharedInstance; }

	private static InterstitialAd mInterstitialAd = null;
	/**
	 * Placement of the latest launchInterstitial call; every listener callback reports under this
	 * name, so events of an earlier load are attributed to whichever placement was launched last.
	 */
	private static String m_sLastLaunchedPlacement = null;
	private static AdRequest m_pAdRequest = null;

	private static String m_sAdMobPublisherKey = null;

	@Override
	public void init() {
		// Repeated calls are ignored once setup has succeeded; a failed setup leaves the flag
		// false, so a later call tries again.
		if (m_bInitialised == true) {
			return;
		}

		m_sAdMobPublisherKey = NMALib.getSetting("PublisherKey");
		// Without the setting nothing is created and the manager stays uninitialised, which makes
		// launchInterstitial return false.
		if (m_sAdMobPublisherKey == null) {
			NMALib.Log.d(TAG, "No credentials");
			return;
		} else {
			mInterstitialAd = new InterstitialAd(NMALib.getMainActivity());
			mInterstitialAd.setAdListener(mInterstitialListener);

			if (NMALib.isTestDevice() == true) {
				m_pAdRequest = new AdRequest.Builder().build();
			} else {
				m_pAdRequest = new AdRequest.Builder().build();
			}

			m_bInitialised = true;
		}
	}

	@Override
	public void adBannerViewToAdLayout() {
	}

	@Override
	public void onBannerVisibilityChange(boolean bIsVisible) {
	}

    @Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean launchInterstitial(Activity activity, String sPlacement) {
		boolean bReturnValue = false;

		if (m_bInitialised == true) {
			m_sLastLaunchedPlacement = sPlacement;
			// The placement string is used as the AdMob ad unit id; when it differs from the
			// current ad's unit, a fresh InterstitialAd is built on the given activity with the
			// shared listener and that unit, while an unchanged placement reuses the existing
			// object.
			if (!sPlacement.equals(mInterstitialAd.getAdUnitId())) {
				mInterstitialAd = new InterstitialAd(activity);
				mInterstitialAd.setAdListener(mInterstitialListener);
				mInterstitialAd.setAdUnitId(sPlacement);
			}

			// The load is posted to the main activity's UI thread and completes later in
			// onAdLoaded or onAdFailedToLoad, so true means only that a load was requested; with
			// no main activity nothing is loaded and false is returned.
			if (NMALib.getMainActivity() != null) {
				NMALib.getMainActivity().runOnUiThread(new Runnable() {
					public void run() {
						mInterstitialAd.loadAd(m_pAdRequest);
					}
				});
				
				bReturnValue = true;
			}
		}

		return bReturnValue;
	}

	@Override
	public boolean launchMoreGames(Activity activity, String sPlacement) {
		NMALib.Log.d(TAG, "More games is not supported by this provider");

		return false;
	}

	@Override
	public boolean launchRewardedVideo(Activity activity, String sPlacement, String sUserID, boolean bShowAlert) {
		NMALib.Log.d(TAG, "Rewarded video is not supported by this provider");

		return false;
	}

	@Override
	public boolean launchOfferWall(Activity activity, String sPlacement, String sUserID, boolean bShowAlert) {
		NMALib.Log.d(TAG, "Offer wall is not supported by this provider");

		return false;
	}

	@Override
	public void cacheInterstitial(String placement) {
	}

	@Override
	public void cacheMoreGames(String placement) {
	}

	@Override
	public void cacheRewardedVideo(String placement) {
	}

	/* Get a NMA status from an AdMob error code */
	private static NMALib.NMAStatus getStatusFromAdMobErrorCode(int errorCode) {
		// Starts from the unknown-error status so that any code not matched below maps to it;
		// ERROR_CODE_NO_FILL, for instance, yields NMA_FAILED_STATUS_NO_FILL.
		NMALib.NMAStatus r = NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
		
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				r = NMALib.NMAStatus.NMA_FAILED_STATUS_INTERNAL_ERROR;
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				r = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				r = NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				r = NMALib.NMAStatus.NMA_FAILED_STATUS_NO_FILL;
				break;
		}

		return r;
	}

	private static String getErrorMessageFromAdMobErrorCode(int errorCode) {
		// Covers the same four codes as getStatusFromAdMobErrorCode, giving readable text for
		// onAdFailure; any other code keeps the generic message.
		String errorMessage = "Unknown status code received from provider";
		
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorMessage = "Something happened internally; for instance, an invalid response was received from the ad server";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorMessage = "The ad request was invalid; for instance, the ad unit ID was incorrect";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorMessage = "The ad request was unsuccessful due to network connectivity.";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory";
				break;
		}

		return errorMessage;
	}

	// ======================== Callbacks ========================
	/* Forward call to the manager */
	private static AdListener mInterstitialListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(final int errorCode ) {
        	NMALib.Log.d(TAG, "onAdFailedToLoad with error code " + String.valueOf(errorCode));
            // Converts the AdMob code twice, once to an NMA status and once to a message, and
            // reports both as an interstitial failure for the last launched placement.
            NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, getStatusFromAdMobErrorCode(errorCode), NMALib.ADType.INTERSTITIAL, getErrorMessageFromAdMobErrorCode(errorCode));
        }
    
        @Override
        public void onAdLeftApplication() {
        	NMALib.Log.d(TAG, "onAdLeftApplication");
        }
    
        @Override
        public void onAdOpened() {
        	/* Called when an Ad is opened */
        	NMALib.Log.d(TAG, "onAdOpened");
            NMALib.onAdDisplay(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, NMALib.ADType.INTERSTITIAL);
        }
        
        @Override
        public void onAdClosed() {
          	/* Called when an ad is closed */
        	NMALib.Log.d(TAG, "onAdClosed");
            NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.INTERSTITIAL);
        }
        
        @Override
        public void onAdLoaded() {
        	NMALib.Log.d(TAG, "onAdLoaded");
        	
        	// The ad is shown only when getShowAd returns true, and setCanSetShowAd(false) is
        	// called before show(); a load that completes while showing is not allowed stays
        	// loaded but unshown.
        	if (mInterstitialAd.isLoaded()) {
        		boolean canLaunch = NMALib.getShowAd();
        		
        		if (canLaunch == true) {
	    			NMALib.setCanSetShowAd(false);
	        		mInterstitialAd.show();
        		}
			}
        }
    };
}
