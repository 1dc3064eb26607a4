/*
 * Adapts the Fyber ad SDK to the ManagerBase contract. init reads the app key and security token
 * from NMALib settings and starts the SDK, and each launch method then records the placement and
 * queues an SDK request on the activity's UI thread. Each ad kind has a static callback that, when
 * an ad is available, reports the display to NMALib and starts the ad Intent with its own request
 * code. onActivityResult matches that code to turn the returned Intent into dismiss or click
 * events, and after an offer wall closes it queries virtual currency so earned coins reach
 * NMALib.onRewardReceived. The callbacks and the placement field are static, so every callback
 * reports whichever placement was launched last.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.LoggerListener;
import com.jirbo.adcolony.AdColony;
import com.zenlelor.ads.NMALib.ADType;
import com.zenlelor.ads.NMALib.ManagerType;
import com.zenlelor.ads.NMALib.NMAStatus;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fyber version 8.0.0
 * 
 */
public class FyberManager extends ManagerBase 
{
	// Debug TAG
	private static final String DEBUG_TAG = "FyberManager";
	// Singleton
	private static FyberManager sharedInstance = null;
	
    // USER ID
	private static String m_fyberUserId = null;
    
	// app id
	private String m_fyberAppId;
	
	// security token
	private String m_fyberSecurityToken;
	
	/**
	 * Set true when an offer wall result arrives and false when a rewarded video result arrives,
	 * so it records which of the two returned last.
	 */
	private static boolean isTokensRequestForOfferWall = false;
	
	// placement Id
	private static String m_sLastLaunchedPlacement = null;
	
	// Offer Wall request code
	public static final int REQUEST_CODE_OFFER_WALL = 11;
	// Interstitial request code
	public static final int REQUEST_CODE_INTERSTITIAL = 12;
	// Rewarded video request code
	public static final int REQUEST_CODE_REWARDED_VIDEO = 13; 
	
	// Listeners
    private static RequestCallback m_offerWallListener = new RequestCallback() 
    {
        // The display is reported before the activity starts, and REQUEST_CODE_OFFER_WALL routes
        // the close back to onActivityResult, which reports the dismiss and schedules the coin
        // query.
        @Override
        public void onAdAvailable(Intent intent) 
        {
			NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.OFFER_WALL);
			NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_OFFER_WALL);
        }

        @Override
        public void onRequestError(RequestError requestError) 
        {
        	NMALib.Log.e(DEBUG_TAG, "Interstitial failed with error " + requestError.getDescription());
        	// getNMAStatusFromFyberErrorCode maps the SDK error to an NMA status; a plain no-fill
        	// arrives through onAdNotAvailable instead and is reported as NO_FILL.
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(requestError), ADType.OFFER_WALL, requestError.getDescription());
        }

        @Override
        public void onAdNotAvailable(AdFormat ad) 
        {
        	NMALib.Log.e(DEBUG_TAG, "No interstitials available");
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.OFFER_WALL, "ad not available");
        }
    };
    
    private static RequestCallback m_interstitialListener = new RequestCallback() 
    {
        @Override
        public void onAdAvailable(Intent intent) 
        {
        	// The Intent is started only when NMALib's showAd flag is set; otherwise the available
        	// ad is neither shown nor reported, and no onActivityResult follows for it.
        	boolean bForceShowAd = NMALib.getShowAd();
			if(bForceShowAd)
			{
				// we now consumed showAd if it is true
				NMALib.setCanSetShowAd(false);
				NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.INTERSTITIAL);
				NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_INTERSTITIAL);
			}
        }

        @Override
        public void onRequestError(RequestError requestError) 
        {
        	NMALib.Log.e(DEBUG_TAG, "Interstitial did not load " + requestError.getDescription());
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(requestError), ADType.INTERSTITIAL, requestError.getDescription());
        }

        @Override
        public void onAdNotAvailable(AdFormat ad) 
        {
        	NMALib.Log.e(DEBUG_TAG, "Interstitial not available");
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.INTERSTITIAL, "ad not available");
        }
    };
    
    private static RequestCallback m_RewardedVideoListener = new RequestCallback() 
    {
        @Override
        public void onAdAvailable(Intent intent) 
        {
			// Same showAd gate as the interstitial callback; the video's outcome comes back to
			// onActivityResult under REQUEST_CODE_REWARDED_VIDEO.
			boolean bForceShowAd = NMALib.getShowAd();
			if(bForceShowAd)
			{
				// we now consumed showAd if it is true
				NMALib.setCanSetShowAd(false);
				
				NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.REWARDED_VIDEO);
				NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_REWARDED_VIDEO);
			}
        }  

        @Override
        public void onRequestError(RequestError requestError) 
        {
        	NMALib.Log.e(DEBUG_TAG, "Rewarded video failed with error " + requestError.getDescription());
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(requestError), ADType.REWARDED_VIDEO, requestError.getDescription());
        }

        @Override
        public void onAdNotAvailable(AdFormat ad) 
        {
        	NMALib.Log.e(DEBUG_TAG, "No ad available");
        	NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.REWARDED_VIDEO, "ad not available");
        }
    };	
	
    // Currency callback (virtual currency is used)
    private static VirtualCurrencyCallback m_currencyCallback = new VirtualCurrencyCallback() 
    {
        // Currency query errors are only logged; no failure event reaches NMALib.
        @Override public void onRequestError( final RequestError requestError ) 
        {
        	NMALib.Log.d(DEBUG_TAG, requestError.getDescription() );
        }

        @Override public void onSuccess( final VirtualCurrencyResponse virtualCurrencyResponse ) 
        {
			// Passes on the coin delta the response reports, not a balance; a null response is
			// ignored without logging.
			if ( null != virtualCurrencyResponse ) 
			{
				NMALib.Log.d( DEBUG_TAG, virtualCurrencyResponse.getCurrencyName() + ": " + virtualCurrencyResponse.getDeltaOfCoins() );

				NMALib.onRewardReceived(virtualCurrencyResponse.getDeltaOfCoins(), false);
			}	
        }

        @Override public void onError(final VirtualCurrencyErrorResponse err) 
        {
        	NMALib.Log.d(DEBUG_TAG, err.getErrorMessage());
        }
    };
    
    /**
     * Shared currency requester, built once with m_currencyCallback, attached to each rewarded
     * video request; requestNewCoins builds its own requester with the same callback instead.
     */
    private static VirtualCurrencyRequester virtualCurrencyRequester = VirtualCurrencyRequester.create(m_currencyCallback);
    
    /**
     * Create and return an instance of the FyberManager
     * 
     * @return FyberManger instance
     */
    public static FyberManager getInstance()
	{
		// Lazy creation without synchronization, so the first call must not race with another
		// thread.
		if ( null == sharedInstance ) 
		{
			sharedInstance = new FyberManager();
		}
		
		return sharedInstance;
	}
    
    /**
     * Set Fyber user id which will be saved
     * @param userId Fyber user id
     */
	public static void initFyberUserId( String userId )
	{
		// Must be called before init succeeds, since init reads this value only while
		// m_bInitialised is false; a later call does not change the started SDK.
		m_fyberUserId = userId;
	}
	
	/**
	 * This should be called once in the startup of your application (e.g. in the MainActivity onCreate method)
	 */
	@Override
	public void init()
	{
		// Each early return below leaves m_bInitialised false, so a later call to init tries again
		// from the start.
		if(m_bInitialised == false)
		{
			// get application key and security token
			m_fyberAppId = NMALib.getSetting("ApplicationKey_fyber");
			m_fyberSecurityToken = NMALib.getSetting("SecurityToken");
				
			// Both settings are required; with either missing the SDK is never started and every
			// launch method returns false.
			if(m_fyberAppId == null || m_fyberSecurityToken == null)
			{
				NMALib.Log.e(DEBUG_TAG, "No Credentials");
				return;
			}
	            
			NMALib.Log.credentials(DEBUG_TAG, "Fyber app id: " + m_fyberAppId);
			
			// get main activity
		    final Activity mainActivity = NMALib.getMainActivity();
		    if(mainActivity == null)
		    {
		    	NMALib.Log.e(DEBUG_TAG, "Fyber init: failed to get main activity");
		    	return;
		    }
		    // enable logs in Fyber
		    if(NMALib.isDebugEnabled())
		    {
			    // SDK logging is forwarded to NMALib's debug log only in debug builds.
			    FyberLogger.enableLogging(true);
			    FyberLogger.addLoggerListener(new LoggerListener() 
			    {		
			        @Override public void log(final FyberLogger.Level level,
			                                  final String tag,
			                                  final String message,
			                                  final Exception exception) 
			        {
			            NMALib.Log.d(tag, message);
			        }
			    });
		    }
			
		    Fyber.Settings settings = null;
		    // Without a user id the SDK is still started, just without withUserId, and init goes
		    // on to succeed after logging the error.
		    if(m_fyberUserId == null)
		    {
		    	NMALib.Log.e(DEBUG_TAG,"Fyber user id is null; Call NMALib.initFyberUserId() before calling NMALib.init()");
		    	
		    	settings = Fyber.with(m_fyberAppId, mainActivity)
	            	.withSecurityToken(m_fyberSecurityToken)
	            	.start();
		    }
		    else
		    {
		    	// provide the user ID set through initFyberUserId()
		    	settings = Fyber.with(m_fyberAppId, mainActivity)
	            	.withSecurityToken(m_fyberSecurityToken)
	            	.withUserId(m_fyberUserId)
	            	.start();
		    }
		    
		    // A null Settings from start() is treated as a failed start and leaves the manager
		    // uninitialised.
		    if(settings == null)
		    {
		    	NMALib.Log.e(DEBUG_TAG, "Fyber init failed!");
		    	return;
		    }
		    	
		    //	If you want to receive notification right after the Ad is completed / when the user should be rewarded
		    settings.notifyUserOnCompletion(false).notifyUserOnReward(false);	            	
		    
			// mark as ready
			m_bInitialised = true;
			
			NMALib.Log.d(DEBUG_TAG, "FyberManager initialised with version: 8.0.0");
		}
	}
	
	/**
	 * This will check with the fyber server if any new coins are available and announce them.
	 * @param currencyId not used
	 * @param hasReward not used
	 * @return true if the coins were requested
	 */
	public boolean requestNewCoins(final String currencyId, final boolean hasReward)
	{
		// The result means the query was issued, not that coins arrived; coins come later through
		// m_currencyCallback. Both parameters are ignored, and when uninitialised nothing is
		// requested and false is returned.
		boolean bCoinsRequested = false;
		
		// if initialised request new coins and announce them on callback
		if(m_bInitialised)
		{
			// A fresh requester per call, using NMALib's main activity rather than a
			// caller-supplied one.
			VirtualCurrencyRequester.create(m_currencyCallback).request( NMALib.getMainActivity() );
			bCoinsRequested = true;
		}
		
		return bCoinsRequested;
	}
	
	@Override
	public boolean launchRewardedVideo(final Activity activity, final String placementId, final String rewardData, final boolean hasReward)
	{		
		// true means only that a request was queued on the UI thread; the outcome arrives later
		// through m_RewardedVideoListener. rewardData and hasReward are not used here.
		boolean bVideoLaunchIssued = false;
		if(m_bInitialised)
		{
			if(activity == null)
			{
				NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch rewarded video");
				return bVideoLaunchIssued;
			}
			
			// store the placement ID for the ad callbacks
			m_sLastLaunchedPlacement = placementId;
			
			// The SDK request runs on the activity's UI thread, so it may run after this method
			// has already returned true.
			activity.runOnUiThread( new Runnable() 
			{
				
				@Override
				public void run()
				{
					// withPlacementId returns a more general requester type, hence the cast back
					// before attaching the currency requester.
					RewardedVideoRequester partialRequester = (RewardedVideoRequester) RewardedVideoRequester.create(m_RewardedVideoListener)
			                .withPlacementId(placementId);
					partialRequester.withVirtualCurrencyRequester(virtualCurrencyRequester).request(activity);
				}
			});
			
			bVideoLaunchIssued = true;
		}
		else
		{
			Log.e(DEBUG_TAG, "launchRewardedVideo: manager is not initialised");
		}
		
		return bVideoLaunchIssued;
	}
	
	/**
	 * This will launch the Interstitial
	 * @param activity activity used to request the interstitial
	 * @param placementId placement to request
	 */
	@Override
	public boolean launchInterstitial(final Activity activity, final String placementId)
	{
		boolean bInterstitialLaunchIssued = false;
		// Unlike the rewarded video and offer wall launches, an uninitialised manager here returns
		// false without logging.
		if(m_bInitialised)
		{
			if(activity == null)
			{
				NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch interstitial");
				return bInterstitialLaunchIssued;
			}
			
			// store the placement ID for the ad callbacks
			m_sLastLaunchedPlacement = placementId;
			activity.runOnUiThread( new Runnable() 
			{
				
				@Override
				public void run()
				{
					InterstitialRequester.create(m_interstitialListener)
						.withPlacementId(placementId)
						.request(activity);
				}
			});
			
			bInterstitialLaunchIssued = true;
		}
		return bInterstitialLaunchIssued;
	}
	
	@Override
	public boolean launchMoreGames(final Activity activity, final String placementId)
	{
		// Always returns false; no request is made for this format.
		return false;
	}
	
	/**
	 * This will launch the OfferWall
	 * @param activity
	 * @param placementId placement to request
	 * @param rewardData
	 * @param hasReward
	 */
	@Override
	public boolean launchOfferWall(final Activity activity, final String placementId, final String rewardData, final boolean hasReward)
	{
		// Same flow as launchRewardedVideo: the result only says the request was queued, and
		// rewardData and hasReward are not used.
		boolean bOfferWallLaunchIssued = false;
		if(m_bInitialised)
		{
			if(activity == null)
			{
				NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch offer wall");
				return bOfferWallLaunchIssued;
			}
			
			// store the placement ID for the ad callbacks
			m_sLastLaunchedPlacement = placementId;
			
			activity.runOnUiThread( new Runnable() 
			{
				
				@Override
				public void run()
				{
					OfferWallRequester.create( m_offerWallListener )
						.withPlacementId(placementId)
		                .request(activity);
				}
			});
			
			bOfferWallLaunchIssued = true;
		}
		else
		{
			Log.e(DEBUG_TAG, "launchOfferWall: manager is not initialised");
		}
		
		return bOfferWallLaunchIssued;
	}

	/**
	 * Caching is a no-op for this manager; ads are requested only when launched.
	 */
	@Override
	public void cacheRewardedVideo(String placementId) 
	{
	}

	@Override
	public void cacheInterstitial(String placementId) 
	{
	}
	
	@Override
	public void cacheMoreGames(String placementId) 
	{
	}
	
	@Override
	public void adBannerViewToAdLayout() 
	{
	}

	@Override
	public void onStart() 
	{
		
	}

	@Override
	public void onStop() 
	{
		
	}

	@Override
	public void onPause() 
	{
		// AdColony pause and resume are forwarded only when AdColony reports it is configured.
		if(AdColony.isConfigured())
		{
			AdColony.pause();
		}
	}

	@Override
	public void onResume() 
	{
		if(AdColony.isConfigured())
		{
			AdColony.resume(NMALib.getMainActivity());
		}
	}
	
	@Override
	public void onDestroy() 
	{
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The three request codes are distinct, so at most one branch runs per result; resultCode
		// is not consulted.
		if(requestCode==REQUEST_CODE_OFFER_WALL) 
		{
			// request new coins after a short delay
			ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
			// The coin query runs 3 seconds after the offer wall result, on the executor's single
			// thread rather than the UI thread.
			executor.schedule(new Runnable()
			{
				@Override
				public void run()
				{
					requestNewCoins(null, false);
				}
			},3,TimeUnit.SECONDS);
			// The delayed request still runs after shutdown, and then the thread ends.
			executor.shutdown();
			
			// The dismiss is reported at once, before the delayed query, so any reward from the
			// offer wall reaches NMALib after the dismiss event.
			NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.OFFER_WALL);
			isTokensRequestForOfferWall=true;
		}
		
		if(requestCode==REQUEST_CODE_REWARDED_VIDEO) 
		{
			if(data != null)
			{
				// Three status values are recognised; any other non-null value reports no dismiss
				// at all, while a null status or a null Intent counts as a plain close.
				String status = data.getStringExtra("ENGAGEMENT_STATUS");
				
				NMALib.Log.d(DEBUG_TAG, status);
				
				if(status != null)
				{
					if(status.equals("CLOSE_FINISHED"))
					{
						// It means that the "End Card"/watching the video was finished
						NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_COMPLETED, ADType.REWARDED_VIDEO);
					}
					if(status.equals("CLOSE_ABORTED"))
					{
						// The engagement was closed before finishing the video
						NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
					}
					if(status.equals("ERROR"))
					{
						// Video could not be loaded
						NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, ADType.REWARDED_VIDEO);
					}
				}
				else
				{
					NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
				}
			}
			else
			{
				NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
			}
			isTokensRequestForOfferWall=false;
		}	
		
		if(requestCode==REQUEST_CODE_INTERSTITIAL) 
		{
			if(data != null)
			{
				// A click reports onAdClicked only, with no dismiss; error and user-close report a
				// dismiss with the matching status.
				InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason)data.getSerializableExtra("AD_STATUS");
				
				NMALib.Log.d(DEBUG_TAG, "Interstitial dismiss status: " + adStatus.toString());
				
				if(adStatus.equals(InterstitialAdCloseReason.ReasonError))
				{
					// An error occurred
					NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, ADType.INTERSTITIAL);
				}
				if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClickedOnAd))
				{
					NMALib.onAdClicked(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.INTERSTITIAL);
				}
				if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClosedAd))
				{
					// User closed the ad
					NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
				}
			}
			else
			{
				NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
			}
		}
	}
	
	@Override
	public void onBannerVisibilityChange(boolean bIsVisible)
	{
	}
	
	@Override
	public void onBackPressed()
	{
	}
	
	/**
	 * Starts from UNKNOWN_ERROR, so any constant not listed keeps it. For example,
	 * CONNECTION_ERROR gives NETWORK_ERROR, SDK_NOT_STARTED and SECURITY_TOKEN_NOT_PROVIDED give
	 * SESSION_NOT_STARTED, and the other listed constants give REQUEST_ERROR.
	 */
	private static NMALib.NMAStatus getNMAStatusFromFyberErrorCode(RequestError requestError)
	{
		NMALib.NMAStatus returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
		switch(requestError)
		{
			case DEVICE_NOT_SUPPORTED:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			case CONNECTION_ERROR:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
				break;
			case ERROR_REQUESTING_ADS:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			case MISMATCH_CALLBACK_TYPE:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			case NULL_CONTEXT_REFERENCE:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			case SDK_NOT_STARTED:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
				break;
			case SECURITY_TOKEN_NOT_PROVIDED:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
				break;
			case UNABLE_TO_REQUEST_ADS:
				returnCode = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
				break;
			default:
				break;
		}
		
		return returnCode;
	}

}
