/*
 * Wraps Flurry interstitial ads behind the ManagerBase interface and reports their events to
 * NMALib. init reads the app ID through NMALib.getSetting, starts FlurryAgent and sets
 * m_bInitialised, which every launch method checks alongside network availability. Each launch
 * either shows the ad already held in the shared static mFlurryAdInterstitial when it is ready, or
 * creates and fetches a new one for the placement with this object as its listener. Flurry
 * callbacks then forward display, dismiss and failure events to NMALib under the placement stored
 * in m_sLastLaunchedPlacement. The activity lifecycle handlers only log.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

public class FlurryAdManager extends ManagerBase implements FlurryAdInterstitialListener
{
	private static final String DEBUG_TAG = "FlurryAdManager";
	
	//Singleton object to enforce only one instance can be created
	private static FlurryAdManager instance 	 		= null;
	
	/**
	 * One ad object serves interstitial, rewarded video and more-games launches; a launch that
	 * finds no ready ad replaces it, and the earlier object is dropped.
	 */
	private static FlurryAdInterstitial mFlurryAdInterstitial = null;
	
	private String 		m_FlurryAppID					= null;
	/**
	 * Placement reported by the listener callbacks; it defaults to "video_ad" so a callback
	 * arriving before any launch still has a name to report.
	 */
	private static 		String m_sLastLaunchedPlacement	= "video_ad";
	
	private FlurryAdManager()
	{
		// Only the first construction registers itself as the singleton; getInstance is the sole
		// caller because the constructor is private.
		if(null == instance)
		{
			//Initialize the base
			m_bInitialised    = false;
			m_bCachingEnabled = false;
			
			instance = this;
		}
	}
	
	public static FlurryAdManager getInstance() 
	{
		// Created lazily on first use, and every later call returns the same object.
		if(null == instance)
		{
			instance = new FlurryAdManager();
		}
		
		return instance;
	}

	@Override
	public void init()
	{
		// A successful init is never repeated, while a failed one leaves the flag false so init
		// can be retried and every launch keeps returning false.
		if( !m_bInitialised )
		{
			//Check for main activity
			Activity gameActivity = NMALib.getMainActivity();		
			if( gameActivity == null )
			{
				NMALib.Log.e(DEBUG_TAG, "AdManager's main activity is null");
			}
			else
			{
				//Get the credentials
				m_FlurryAppID = NMALib.getSetting("appID_flurry");
				// A missing "appID_flurry" setting leaves the manager uninitialised.
				if( m_FlurryAppID == null )
				{
					NMALib.Log.e(DEBUG_TAG, "No Credentials");
				}
				else
				{
					NMALib.Log.credentials(DEBUG_TAG, "Flurry App ID: "+ m_FlurryAppID);

			        FlurryAgent.init(gameActivity, m_FlurryAppID);			        
			        NMALib.Log.d(DEBUG_TAG, "FlurryAdManager version: " + FlurryAgent.getReleaseVersion());

			        // Extra SDK logging is turned on only when NMALib reports a debug build.
			        if( NMALib.isDebugEnabled() )
			        {
			        	FlurryAgent.setLogEnabled(true);
			        	FlurryAgent.setLogLevel(2);
			        }
			        
			        if( NMALib.isTestDevice() )
			        {
			        	FlurryAds.enableTestAds(true);
			        }
					
		        	m_bInitialised = true;
				}
			}
		}
	}	
	
	//Activity handlers
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}	
	
	public void onStart()
	{
		NMALib.Log.d(DEBUG_TAG, "onStart");
	}
	
	public void onStop()
	{
		NMALib.Log.d(DEBUG_TAG, "onStop");

	}

	public void onPause()
	{
		NMALib.Log.d(DEBUG_TAG, "onPause");
	}
	
	public void onResume()
	{
		NMALib.Log.d(DEBUG_TAG, "onResume");
	}
	
	@Override
	public void onBackPressed() 
	{		
	}
	
	@Override
	public void onDestroy()
	{
		NMALib.Log.d(DEBUG_TAG, "onDestroy");
	}
	
	public void onBannerVisibilityChange(boolean isVisible)
	{
		NMALib.Log.d(DEBUG_TAG, "onBannerVisibilityChange " + isVisible);
	}
	
	public void adBannerViewToAdLayout() {
		NMALib.Log.d(DEBUG_TAG, "adBannerViewToAdLayout");		
	}

	@Override
	public synchronized boolean launchInterstitial(Activity activity, String adSpace) 
	{
		// Returns false only when uninitialised or offline; true means either the ad was shown now
		// or a fetch was started.
		if (!m_bInitialised) 
		{
			NMALib.Log.e(DEBUG_TAG, "Manager is not initialised");
			return false;
		}
		
		if( !Utils.isNetworkAvailable(activity) )
		{
			NMALib.Log.w(DEBUG_TAG, "No internet");
			
			return false;
		}
				
		NMALib.Log.d(DEBUG_TAG,  "Flurry Launching Interstitial."+ "Placement: " + adSpace);
		// Recorded before displaying or fetching so the callbacks this request triggers report
		// this placement.
		m_sLastLaunchedPlacement = adSpace; 

		// isReady is checked on the shared object whatever placement it was fetched for, so an ad
		// fetched by an earlier request is shown here even when adSpace differs.
		if(null != mFlurryAdInterstitial && mFlurryAdInterstitial.isReady() )
		{
			mFlurryAdInterstitial.displayAd();
			
			NMALib.onAdDisplay(adSpace, NMALib.ManagerType.FLURRY, NMALib.ADType.INTERSTITIAL);
		}
		else 
		{			
			//Create the ad
			mFlurryAdInterstitial = new FlurryAdInterstitial(activity, adSpace);
			
			// The listener must be set before fetchAd so onFetched or onError reach this manager.
			mFlurryAdInterstitial.setListener(this);

			// The fetch is asynchronous, and its result arrives in onFetched or onError.
			mFlurryAdInterstitial.fetchAd();
		}
		
		return true;
	}

	@Override
	public void cacheInterstitial(String adSpace) {
		// Only logs; nothing is prefetched.
		NMALib.Log.e(DEBUG_TAG, "Caching not supported yet");			
	}

	@Override
	public boolean launchRewardedVideo(Activity activity, String adSpace, String customData, boolean bAutoplay)
	{
		if (!m_bInitialised) 
		{
			NMALib.Log.e(DEBUG_TAG, "Flurry Manager is not initialised");
			return false;
		}
		
		if( !Utils.isNetworkAvailable(activity) )
		{
			NMALib.Log.w(DEBUG_TAG, "No internet");
			
			return false;
		}
		
		NMALib.Log.d(DEBUG_TAG,  "Flurry Launching Rewarded Video."+ "Placement: " + adSpace);
		m_sLastLaunchedPlacement = adSpace; 
		
		// Same flow as launchInterstitial, but the display is reported to NMALib as
		// REWARDED_VIDEO.
		if(null != mFlurryAdInterstitial && mFlurryAdInterstitial.isReady() )
		{
			mFlurryAdInterstitial.displayAd();
			
			NMALib.onAdDisplay(adSpace, NMALib.ManagerType.FLURRY, NMALib.ADType.REWARDED_VIDEO);
		}
		else 
		{
			//Create the ad
			mFlurryAdInterstitial = new FlurryAdInterstitial(activity, adSpace);
			
			mFlurryAdInterstitial.setListener(this);

			mFlurryAdInterstitial.fetchAd();
		}
		
		return true;
	}
		
	public boolean launchOfferWall(Activity activity, String adSpace, String customData, boolean bAutoplay)
	{
		// Offer walls are never served by this manager, so callers always get false.
		return false;
	}

	@Override
	public void cacheRewardedVideo(String adSpace) 
	{
	}
	
	@Override
	public boolean launchMoreGames(Activity activity, String adSpace)
	{
		if (!m_bInitialised) 
		{
			NMALib.Log.e(DEBUG_TAG, "Manager is not initialised");
			return false;
		}
		
		if( !Utils.isNetworkAvailable(activity) )
		{
			NMALib.Log.w(DEBUG_TAG, "No internet");
			
			return false;
		}
		
		// Unlike the other two launchers, this one leaves m_sLastLaunchedPlacement unchanged, so
		// later callbacks report the placement of the previous interstitial or rewarded launch.
		NMALib.Log.d(DEBUG_TAG,  "Flurry Launching Interstitial."+ "Placement: " + adSpace);
		
		if(null != mFlurryAdInterstitial && mFlurryAdInterstitial.isReady() )
		{
			mFlurryAdInterstitial.displayAd();
			NMALib.onAdDisplay(adSpace, NMALib.ManagerType.FLURRY, NMALib.ADType.MORE_GAMES);
		}
		else 
		{
			//Create the ad
			mFlurryAdInterstitial = new FlurryAdInterstitial(activity, adSpace);
			
			mFlurryAdInterstitial.setListener(this);

			mFlurryAdInterstitial.fetchAd();
		}	
		return true;
	}
	
	@Override
	public void cacheMoreGames(String adSpace) 
	{
		NMALib.Log.e(DEBUG_TAG, "Caching not supported yet");		
	}

	@Override
	public void onAppExit(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.d(DEBUG_TAG, "onApplicationExit " + interstitial);
		
	}

	@Override
	public void onClicked(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.w(DEBUG_TAG, "Ad Clicked. "+ interstitial.toString());
	}

	/**
	 * All callbacks report the ad type as rewarded video, whichever launch method started the ad.
	 * Displays are reported where displayAd is called, so onDisplay only logs.
	 */
	@Override
	public void onClose(FlurryAdInterstitial interstitial) 
	{		 
		NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.FLURRY, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.REWARDED_VIDEO);
		
		NMALib.Log.d(DEBUG_TAG, "Ad closed."+ interstitial.hashCode());				
	}

	@Override
	public void onDisplay(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.d(DEBUG_TAG, "didDisplay interstitial "+ "video_ad");		
	}

	@Override
	public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType error, int errorCode) 
	{
		NMALib.Log.w(DEBUG_TAG, "Failed to reciece add for flurry_video");		
		// The numeric code becomes an NMAStatus through getStatusFromFlurryErrorCode, and the
		// Flurry error enum name is passed along as text.
		NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.FLURRY, getStatusFromFlurryErrorCode(errorCode), NMALib.ADType.REWARDED_VIDEO, error.name());
	}

	@Override
	public void onFetched(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.d(DEBUG_TAG, "didReceiveAd. Ad Space:" + "flurry video_ad");
		
		// A fetched ad is shown at once only while NMALib.getShowAd() is true, and the flag is
		// cleared through setCanSetShowAd(false) before display; otherwise the ad stays in
		// mFlurryAdInterstitial and the next launch shows it through the isReady branch.
		boolean bCanShowAd = NMALib.getShowAd(); 
		if( bCanShowAd )
		{
			NMALib.setCanSetShowAd(false);
			
			interstitial.displayAd();
			NMALib.onAdDisplay(m_sLastLaunchedPlacement, NMALib.ManagerType.FLURRY, NMALib.ADType.REWARDED_VIDEO);
		}
	}

	@Override
	public void onRendered(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.d(DEBUG_TAG, "onRender "+ interstitial.toString());
		
	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial interstitial) 
	{
		NMALib.Log.d("FlurryManager", "onVideoCompleted");
		// Reported as a COMPLETED dismissal, while onClose reports CLOSED.
		NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.FLURRY, NMALib.NMAStatus.NMA_DISMISS_STATUS_COMPLETED, NMALib.ADType.REWARDED_VIDEO);
	}

	//Get status constant from flurry error code
	NMALib.NMAStatus getStatusFromFlurryErrorCode(int errorCode)
	{
		NMALib.NMAStatus status;
		// Several codes share a status through fall-through, for example 17 maps like 2 to
		// AD_NOT_READY and 21 maps like 3 to REQUEST_ERROR; any unlisted code, such as 5, gives
		// UNKNOWN_ERROR.
		switch(errorCode)
		{
			case 1:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
				break;
				
			case 2:
			case 17:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_AD_NOT_READY;
				break;
				
			case 3:
			case 21:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
				
			case 4:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_INVALID_LOCATION;
				break;
				
			case 18:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_WRONG_ORIENTATION;
				break;
					
			case 20:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_NO_FILL;
				break;
				
			case 22:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_DEVICE_LOCKED;
				break;

			default:
				status = NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
				break;
		}
		
		return status;
	}


}
