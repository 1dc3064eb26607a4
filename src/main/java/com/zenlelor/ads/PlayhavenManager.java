/*
 * Bridges PlayHaven ads into the NMALib ad framework as a lazily created singleton. init reads the
 * token and secret settings, configures PlayHaven against the main activity and opens a session,
 * and onResume repeats that session request. Launch and cache calls do nothing until init
 * succeeds. An interstitial is preloaded and shown in a full-screen activity started for result.
 * onActivityResult rebuilds the placement from the returned extras and hands it to the shared
 * placementListener, which reports load, failure, click, reward or dismissal to NMALib and then
 * re-caches the same placement; offer walls and rewarded videos report unsupported.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.Reward;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import java.util.ArrayList;

public class PlayhavenManager extends ManagerBase
{
	private static final String DEBUG_TAG = "PlayHavenManager";
	
	/**
	 * Request code that ties the full-screen ad activity to onActivityResult; only results
	 * carrying this code are routed to the listener.
	 */
	private static final int PH_REQUEST_CODE = 101;
	
	/**
	 * Singleton registered by the constructor on first creation and returned by getInstance.
	 */
	private static PlayhavenManager instance = null;
	
	/**
	 * Credentials read from settings in init; both must be non-null before PlayHaven is
	 * configured.
	 */
	private String m_PHToken = null;
	private String m_PHSecret = null;
	
	private PlayhavenManager()
	{
		super();
		// Only the first instance resets the flags and registers itself as the singleton.
		if(instance == null)
		{
			m_bInitialised = false;
			m_bCachingEnabled = false;
			instance = this;
		}
	}
	
	// update PH Session activity
    public void SendNewSessionRequest()
    {
    	// Also reached from init, which sets the flag before calling here so this guard passes.
    	if(!m_bInitialised)
    	{
    		NMALib.Log.w(DEBUG_TAG, "SendNewSessionRequest: playhaven's Init not called");
    		return;
    	}
    	
    	Activity act = NMALib.getMainActivity();
		if(act == null)
		{
			NMALib.Log.e(DEBUG_TAG, "SendNewSessionRequest: failed to get main activity");
			return;
		}
    	
    	// Sending an open request against the main activity starts a new PlayHaven session.
    	OpenRequest openRequest = new OpenRequest();
    	openRequest.send(act);
    }
	
	public static PlayhavenManager getInstance()
	{
		if(instance == null)
			instance = new PlayhavenManager();
		return instance;
	}

	@Override
	public void init() 
	{
		// Calls after a success do nothing. A failed call (missing settings, no main activity or a
		// configure exception) leaves the flag false, so init can be retried.
		if(!m_bInitialised)
		{
			m_PHToken = NMALib.getSetting("token");
			m_PHSecret = NMALib.getSetting("secret");
			
			if(m_PHToken != null && m_PHSecret != null)
			{
				NMALib.Log.credentials(DEBUG_TAG, "PHToken: " + m_PHToken);
				NMALib.Log.credentials(DEBUG_TAG, "PHSecret: ***");
				
				Activity act = NMALib.getMainActivity();
				if(act == null)
				{
					NMALib.Log.e(DEBUG_TAG, "playhaven init: failed to get main activity");
					return;
				}
				
				// Set before configure so that SendNewSessionRequest below passes its guard; the
				// catch clears it again when configure throws.
				m_bInitialised = true;
				
				try
				{	
					PlayHaven.configure(act, m_PHToken, m_PHSecret);
				}
				catch(PlayHavenException e)
				{
					NMALib.Log.e(DEBUG_TAG, "playhaven init: PlayHaven.configure failed: " + e.toString());
					m_bInitialised = false;
				}
				
				if(m_bInitialised)
				{
					NMALib.Log.d(DEBUG_TAG, "Playhaven version: 3.1.5");
					// update PH Session activity
					SendNewSessionRequest();
				}
			}
			else
				NMALib.Log.e(DEBUG_TAG, "No Credentials");
		}
	}

	@Override
	public boolean launchInterstitial(Activity activity, String placementName) 
	{
		boolean bSuccess = false;
		if(!m_bInitialised)
		{
			NMALib.Log.d(DEBUG_TAG,"Not Launching Playhaven Interstitial." + "Placement: " + placementName + ".Not Initialised");
			return bSuccess;
		}
		
		if(activity == null)
		{
			NMALib.Log.e(DEBUG_TAG, "launchInterstitial: illegal null activity received as param.");
			return bSuccess;
		}
		
		// True only means the request was issued; load, failure and display results arrive later
		// through placementListener.
		bSuccess = true;
		NMALib.Log.d(DEBUG_TAG,"Launching Playhaven Interstitial." + "Placement: " + placementName);
		com.playhaven.android.Placement placement = new com.playhaven.android.Placement(placementName);
		placement.setListener(placementListener);
		// Preloads with the application context, then starts FullScreen for result so the
		// dismissal returns through onActivityResult with PH_REQUEST_CODE.
		placement.preload(activity.getApplicationContext());
		activity.startActivityForResult(FullScreen.createIntent(activity, placement, 0), PH_REQUEST_CODE);
			
		return bSuccess;
	}

	@Override
	public boolean launchOfferWall(Activity activity, String placementName, String userCallBackData, boolean bCloseOnDismiss)
	{
		// not supported
		return false;
	}
	
	@Override
	public boolean launchMoreGames(Activity activity, String placementName) 
	{
		// More-games placements share the interstitial path; the listener tells them apart by the
		// tag "more_games".
		return launchInterstitial(activity, placementName);
	}
	
	@Override
	public boolean launchRewardedVideo(Activity activity, String placementName, String userCallBackData, boolean bCloseOnDismiss)
	{
		// not supported
		return false;
	}

	@Override
	public void onStart() 
	{
		// nothing to do here
	}

	@Override
	public void onResume() 
	{
		// Each resume after a successful init sends a fresh session request.
		if(!m_bInitialised)
    	{
    		NMALib.Log.d(DEBUG_TAG, "Init not called");
    		return;
    	}
    	
    	Activity act = NMALib.getMainActivity();
		if(act == null)
		{
			NMALib.Log.e(DEBUG_TAG, "onResume: failed to get main activity");
			return;
		}
		
    	// update PH Session activity
    	SendNewSessionRequest();
	}

	@Override
	public void onPause() 
	{
		// nothing to do here
	}

	@Override
	public void onStop() 
	{
		// nothing to do here
	}

	@Override
	public void onDestroy() 
	{
		// nothing to do here
	}
	
	@Override
	public void onBackPressed() 
	{
		// nothing to do here
	}
	
	@Override
	public void adBannerViewToAdLayout() 
	{
		// nothing to do here
	}
	
	
	@Override
	public void onBannerVisibilityChange(boolean visible)
	{
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) 
	{
		if(data != null)
		{
			// Rebuilds a Placement from the tag in the result extras and feeds the dismiss type
			// and data bundle into the same contentDismissed path the listener uses.
			if(requestCode == PH_REQUEST_CODE)
			{
				String placementTag = data.getStringExtra("placementTag");
				PlayHavenView.DismissType dismissType = (PlayHavenView.DismissType) data.getSerializableExtra("dismissType");
				Bundle adData = data.getBundleExtra("data");
				com.playhaven.android.Placement placement = new com.playhaven.android.Placement(placementTag);
				placementListener.contentDismissed(placement, dismissType, adData);
			}
		}
	} 
	
	@Override
	public void cacheInterstitial(String placementName)
	{
		// Nothing happens unless caching is enabled. The main activity is checked before the init
		// flag, so a missing activity is logged as an error even before init.
		if(isCachingEnabled())
		{
			Activity act = NMALib.getMainActivity();
			if(act == null)
			{
				NMALib.Log.e(DEBUG_TAG, "playhaven cacheInterstitial: failed to get main activity");
				return;
			}
			
			if(!m_bInitialised)
			{
				NMALib.Log.w(DEBUG_TAG, "PlayHaven cacheInterstitial failed for placement: " + placementName +  ". Reason: AdManagerLib Main activity was not set up");
				return;
			}
			
			NMALib.Log.d(DEBUG_TAG, "Caching Playhaven Interstitial." + "Placement: " + placementName);
			com.playhaven.android.Placement placement = new com.playhaven.android.Placement(placementName);
			placement.setListener(placementListener);
			placement.preload(act);
		}
	}
	
	@Override
	public void cacheMoreGames(String placementName)
	{
		cacheInterstitial(placementName);
	}
	
	@Override
	public void cacheRewardedVideo(String placementName)
	{
		// not supported
	}
	
	/**
	 * Shared listener for every placement this class creates. It maps the tag "more_games" to
	 * MORE_GAMES and any other tag, such as "level_end", to INTERSTITIAL.
	 */
	private PlacementListener placementListener = new PlacementListener() 
	{
		@Override
		public void contentLoaded(com.playhaven.android.Placement placement)
		{
			NMALib.Log.d(DEBUG_TAG, "contentLoaded");
			
			NMALib.onAdDisplay(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, placement.getPlacementTag().equals("more_games") ? NMALib.ADType.MORE_GAMES : NMALib.ADType.INTERSTITIAL);
		}
		
		@Override
		public void contentFailed(com.playhaven.android.Placement placement, PlayHavenException exception) {
			NMALib.Log.d(DEBUG_TAG, "contentFailed");
		
			NMALib.onAdFailure(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR, placement.getPlacementTag().equals("more_games") ? NMALib.ADType.MORE_GAMES : NMALib.ADType.INTERSTITIAL, exception.getMessage());
			
		}
		
		@Override
		public void contentDismissed(com.playhaven.android.Placement placement, PlayHavenView.DismissType type, Bundle data)
		{
			NMALib.Log.d(DEBUG_TAG,"didDismissContent");
			
			// SelfClose is reported as closed with error and is always typed INTERSTITIAL. Launch
			// and Purchase fall through to the click report. Any other type is a normal close, or
			// a reward when the data bundle holds a "data.reward" list.
			if(type == PlayHavenView.DismissType.SelfClose)
			{
				NMALib.onAdDismiss(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, NMALib.ADType.INTERSTITIAL);
			}
			else if(type != PlayHavenView.DismissType.Launch && type != PlayHavenView.DismissType.Purchase)
			{
				if(data != null)
				{
					ArrayList<Reward> rewards = data.getParcelableArrayList("data.reward");
					if(rewards != null)
					{
						NMALib.onAdDismissedWithReward(placement.getPlacementTag(), rewards);
					}
					else
					{
						NMALib.onAdDismiss(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, placement.getPlacementTag().equals("more_games") ? NMALib.ADType.MORE_GAMES : NMALib.ADType.INTERSTITIAL);
					}
				}
				else
				{
					NMALib.onAdDismiss(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, placement.getPlacementTag().equals("more_games") ? NMALib.ADType.MORE_GAMES : NMALib.ADType.INTERSTITIAL);
				}
			}
			else
			{
				NMALib.onAdClicked(placement.getPlacementTag(), NMALib.ManagerType.PLAYHAVEN, placement.getPlacementTag().equals("more_games") ? NMALib.ADType.MORE_GAMES : NMALib.ADType.INTERSTITIAL);
			}
			
			// Each dismissal re-caches the same placement, which only takes effect when caching is
			// enabled.
			cacheInterstitial(placement.getPlacementTag());
		}
	};

}
