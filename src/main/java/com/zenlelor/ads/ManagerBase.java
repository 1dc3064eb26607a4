/*
 * Defines what each ad network manager provides: init, forwarding of activity lifecycle events,
 * and cache and launch calls per ad format, with shared initialised and caching flags. Launch
 * methods return whether a request was issued, not whether an ad was shown.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

public abstract class ManagerBase
{
	/**
	 * Set by the subclass once its init succeeds; FyberManager's launch methods check it before
	 * issuing any request.
	 */
	protected boolean m_bInitialised = false;
	protected boolean m_bCachingEnabled = false;
	
	public boolean isInitialised() 
	{
		return m_bInitialised;
	}
	
	public void setCachingEnabled(boolean bCachingEnabled)
	{
		// Either branch simply stores the argument.
		if(bCachingEnabled)
		{
			m_bCachingEnabled = true;
		}
		else
		{
			m_bCachingEnabled = false;
		}
	}
	
	public boolean isCachingEnabled()
	{
		return m_bCachingEnabled;
	}
	
	public abstract void init();
	
	public abstract void adBannerViewToAdLayout();
	
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onDestroy();
	/**
	 * Receives every activity result, so each manager must match its own request codes, such as
	 * FyberManager's 11 to 13.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onBannerVisibilityChange(boolean bIsVisible);
	public abstract void onBackPressed();
	
	public abstract boolean launchRewardedVideo(Activity activity, String placementId, String rewardData, boolean hasReward);

	public abstract void cacheInterstitial(String placementId);
	
	public abstract boolean launchInterstitial(Activity activity, String placementId);
	
	public abstract boolean launchMoreGames(Activity activity, String placementId);
	
	public abstract void cacheRewardedVideo(String placementId);
	
	public abstract void cacheMoreGames(String placementId);
	
	public abstract boolean launchOfferWall(Activity activity, String placementId, String rewardData, boolean hasReward);
}
