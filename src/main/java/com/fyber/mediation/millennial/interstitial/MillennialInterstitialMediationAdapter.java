/*
 * Wraps a Millennial Media interstitial for Fyber's interstitial mediation. The constructor
 * creates the ad from the configured app id and builds one keyword string from the configured
 * metadata keys and the runtime metadata values. It then starts loading right away. Millennial
 * listener callbacks drive the Fyber events: a load, or failure code 203, marks an ad as
 * available, other load failures become validation errors, and show failures, impressions, clicks
 * and closes are forwarded. A click is remembered until the ad closes, and that close then reports
 * a click instead of a close.
 */
package com.fyber.mediation.millennial.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.millennial.MillennialMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.InterstitialAd.InterstitialAdMetadata;
import com.millennialmedia.InterstitialAd.InterstitialErrorStatus;
import com.millennialmedia.InterstitialAd.InterstitialListener;
import com.millennialmedia.MMException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MillennialInterstitialMediationAdapter extends InterstitialMediationAdapter<MillennialMediationAdapter> implements InterstitialListener {

	// ---------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------	

	/** Class tag for Logging **/
	public static final String TAG = MillennialInterstitialMediationAdapter.class.getSimpleName();
	public static final String METADATA_KEY = "metadata";
	public static final String RUNTIME_METADATA_KEY = "runtimeMetadata";
	
	/**
	 * Set in onClicked and cleared in onClosed; it decides which single event the close produces.
	 */
	private boolean mAdClicked = false;

	/**
	 * Stays null if createInstance throws, and then both loading and showing are skipped.
	 */
	private InterstitialAd mInterstitial;
	/**
	 * Built once in the constructor, so every load sends the same keywords.
	 */
	private InterstitialAdMetadata mMetaData;
	private final Map<String, Object> configs;
	
	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------

	public MillennialInterstitialMediationAdapter(MillennialMediationAdapter mediationAdapter, Activity activity, Map<String, Object> configs) {
		super(mediationAdapter);
		this.configs = configs;
		// A weak reference does not stop the activity from being garbage collected.
		mActivityRef = new WeakReference<Activity>(activity);
		String appId = MediationAdapter.getConfiguration(configs, "app.id",String.class);
		// If creation fails, the error is only logged and construction goes on with a null
		// interstitial.
		try {
			mInterstitial = InterstitialAd.createInstance(appId);
			mInterstitial.setListener(this);
		} catch (MMException e) {
			FyberLogger.e(TAG, "Error creating interstitial ad", e);
		}
		
		// Config keys come first, then runtime values. For example, metadata keys "sport" and
		// "music" with runtime ["news"] give the keywords "sport,music,news", with the keys in
		// iterator order.
		ArrayList<String> requestMetadata = new ArrayList<String>();
		requestMetadata.addAll(getConfigMetadata());
		requestMetadata.addAll(getRuntimeMetadata());
		
		mMetaData = new InterstitialAdMetadata();
		mMetaData.setKeywords(TextUtils.join(",", requestMetadata));
		
		// Loading starts inside the constructor, so the ad may already be ready when show is
		// called.
		checkForAds(activity.getApplicationContext());
	}
	
	// ---------------------------------------------------------------------------------------------
	// Implemented Methods - Base Class
	// ---------------------------------------------------------------------------------------------

	@Override
	public boolean show(Activity parentActivity) {
		boolean startedToShow = false;
		
		// If the ad was never created or is not ready yet, show reports an error and returns false
		// without starting a new load.
		if (mInterstitial != null && mInterstitial.isReady()) {
			try {
				mInterstitial.show(getActivity());
				startedToShow = true;
			} catch (MMException e) {
				fireShowErrorEvent("Unable to show interstitial ad content: " + e.getMessage());
			}
		} else {
			fireShowErrorEvent("Unable to show interstitial. Ad not loaded.");
		}
		
		// True only means the SDK show call did not throw; the impression is reported later
		// through onShown.
		return startedToShow;
	}

	@Override
	protected void checkForAds(final Context context) {
		
		// When creation failed this does nothing, and no error event is fired for the missing ad.
		if (mInterstitial != null) {
			mInterstitial.load(getActivity(), mMetaData);
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Private Helper Methods
	// ---------------------------------------------------------------------------------------------

	/*
	 * Method to collect the metadata keys coming from the Fyber configuration
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> getConfigMetadata() {
		JSONObject metadata = MediationAdapter.getConfiguration(configs, METADATA_KEY, JSONObject.class);
		ArrayList<String> list;
		// Only the keys of the metadata object are used and its values are ignored; missing
		// metadata gives an empty list.
		if(metadata!=null){
			list = new ArrayList<String>(metadata.length());
			
			Iterator<String> itr = metadata.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				list.add(key);
			}
		} else {
			list = new ArrayList<String>();
		}
		
		return list;
	}
	
	/*
	 * Method to collect the runtime metadata values provided by the Fyber SDK
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> getRuntimeMetadata() {
		ArrayList<String> runtimeMetadata = MediationAdapter.getConfiguration(configs, RUNTIME_METADATA_KEY, ArrayList.class);
		
		// Null is replaced by an empty list so that addAll in the constructor always gets a list.
		return (runtimeMetadata != null) ? runtimeMetadata : new ArrayList<String>();
	}
	
	// ---------------------------------------------------------------------------------------------
	// Implemented Methods - InterstitialListener
	// ---------------------------------------------------------------------------------------------
	@Override
	public void onLoaded(InterstitialAd interstitialAd) {
		setAdAvailable();
	}
	
	@Override
	public void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus interstitialErrorStatus) {
		// Error code 203 still counts as an available ad
		if (interstitialErrorStatus.getErrorCode() == 203) {
			setAdAvailable();
		} else {
			// Any other code is reported as "code: description", for example "500: some
			// description".
			fireValidationErrorEvent(interstitialErrorStatus.getErrorCode() + ": " + interstitialErrorStatus.getDescription());
		}
	}
	
	@Override
	public void onAdLeftApplication(InterstitialAd interstitialAd) {
		//Do nothing
	}
	
	@Override
	public void onExpired(InterstitialAd interstitialAd) {
		//Do nothing
	}
	
	@Override
	public void onShown(InterstitialAd interstitialAd) {
		fireImpressionEvent();
	}
	
	@Override
	public void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus interstitialErrorStatus) {
		fireShowErrorEvent(interstitialErrorStatus.getErrorCode() + ": " + interstitialErrorStatus.getDescription());
	}
	
	@Override
	public void onClosed(InterstitialAd interstitialAd) {
		// For example, a click followed by a close fires one click event and no close event.
		// Resetting the flag makes the next close without a click fire a close event.
		if (mAdClicked) {
			mAdClicked = false;
			fireClickEvent();
		} else {
			fireCloseEvent();
		}
	}
	
	@Override
	public void onClicked(InterstitialAd interstitialAd) {
		mAdClicked = true;
	}
}
