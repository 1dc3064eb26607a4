/*
 * Connects the AerServ SDK to the NMA ad layer. init reads the "PLC" setting and builds one
 * preloading AerServConfig that carries the event listener, and each launch creates a new
 * AerServInterstitial from that config and calls show() on it. The listener turns AerServ events
 * into NMALib dismiss, click, failure and reward callbacks, naming the placement of the latest
 * launch. Interstitial and rewarded video launches share the same steps, and only the
 * VIDEO_COMPLETED event reports the rewarded-video type.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.aerserv.sdk.AerServVirtualCurrency;

import java.util.List;

public class AerServManager extends ManagerBase {
	private static final String TAG = "AerServManager";
	
	/* Singleton-esque */
	private static AerServManager sharedInstance;
	static AerServManager getInstance() { if (sharedInstance == null) { sharedInstance = new AerServManager(); } return sharedInstance; }

	/**
	 * Set on every launch and read by the event listener, so events are attributed to the most
	 * recent placement.
	 */
	private static String m_sLastLaunchedPlacement = null;

	/* AerServ data */
	private static AerServConfig m_pAerServConfig = null;
	private static String m_sAerServPLC = null;
	private static AerServInterstitial m_pInterstitial = null;

	@Override
	public void init() {
		if (m_bInitialised == true) {
			return;
		}
		
		m_sAerServPLC = NMALib.getSetting("PLC");
		// Without a PLC the config is never built, the flag stays false and launches return false;
		// init can be called again later.
		if (m_sAerServPLC == null) {
			NMALib.Log.d(TAG, "No credentials");
			return;
		}

		// With preloading on, the PRELOAD_READY event also tries show() on the current
		// interstitial when NMALib allows it.
		m_pAerServConfig = new AerServConfig(NMALib.getMainActivity(), m_sAerServPLC)
									.setPreload(true);
		if (listener != null) {
			m_pAerServConfig.setEventListener(listener);
		}
		m_bInitialised = true;
	}

	public void adBannerViewToAdLayout() {
	}

	public void onBannerVisibilityChange(boolean bBannerHidden) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public boolean launchInterstitial(Activity activity, String placement) {
		boolean bReturnValue = false;

		if (m_bInitialised) {
			// A new interstitial object is made from the shared config on every call, replacing
			// the one PRELOAD_READY would show; the result is true whenever init succeeded,
			// without waiting for any event.
			m_pInterstitial = new AerServInterstitial(m_pAerServConfig);
			m_sLastLaunchedPlacement = placement;
			m_pInterstitial.show();
			bReturnValue = true;
		}

		return bReturnValue;
	}

	public boolean launchMoreGames(Activity activity, String placement) {
		NMALib.Log.d(TAG, "More games is not supported by this provider");

		return false;
	}

	public boolean launchRewardedVideo(Activity activity, String sPlacement, String sUserID, boolean bShowAlert) {
		boolean bReturnValue = false;
		
		if (m_bInitialised) {
			// Same steps as launchInterstitial; sUserID and bShowAlert are not read, and the
			// rewarded type appears only when VIDEO_COMPLETED arrives.
			m_pInterstitial = new AerServInterstitial(m_pAerServConfig);
			m_sLastLaunchedPlacement = sPlacement;
			m_pInterstitial.show();
			bReturnValue = true;
		}

		return bReturnValue;
	}

	public boolean launchOfferWall(Activity activity, String sPlacement, String sUserID, boolean bShowAlert) {
		NMALib.Log.d(TAG, "Offer wall is not supported by this provider");

		return false;
	}

	public void cacheInterstitial(String placement) {
	}

	public void cacheMoreGames(String placement) {
	}

	public void cacheRewardedVideo(String placement) {
	}

	// ============================================================
	// Event listener
	// ============================================================
	private AerServEventListener listener = new AerServEventListener() {
		
		@Override
		public void onAerServEvent(AerServEvent event, List<Object > args) {

			String debugString = null;
			AerServVirtualCurrency vc = null;
			
			// Every event is reported as an interstitial unless the switch changes this, which
			// only VIDEO_COMPLETED does.
			NMALib.ADType pAdType = NMALib.ADType.INTERSTITIAL;
			switch (event) {
			case AD_COMPLETED:
		    	NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.AERSERV, NMALib.NMAStatus.NMA_DISMISS_STATUS_COMPLETED, pAdType);

		    	debugString = "Ad completed: ";
			    break;
			    
			case AD_CLICKED:
				NMALib.onAdClicked(m_sLastLaunchedPlacement, NMALib.ManagerType.AERSERV, pAdType);

				debugString = "Ad clicked: ";
				break;
			    
		    case AD_DISMISSED:
		    	NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.AERSERV, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, pAdType);

		    	debugString = "Ad dismissed: ";
				break;
		    // args.get(0) is read for the message, so this event must arrive with at least one
		    // argument.
		    case AD_FAILED:
		    	// Arg[0] holds the error message
		    	NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.AERSERV, NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR, pAdType, args.get(0).toString());
		    	
		    	debugString = "Ad failed: " + args.get(0).toString();
			    break;
		    case VC_READY:
		    	vc = (AerServVirtualCurrency) args.get(0);
		    	
		    	debugString = "Virtual Currency ready! " + vc.getAmount() + " " + vc.getName();
			    break;
			    
		    // The reward amount is converted to a double and passed to onRewardReceived with false
		    // as the second argument; VC_READY above only logs.
		    case VC_REWARDED:
		    	vc = (AerServVirtualCurrency) args.get(0);
		    	
		    	NMALib.onRewardReceived(vc.getAmount().doubleValue(), false);
		    	
		    	debugString = "Virtual Currency rewarded! " + vc.getAmount() + " " + vc.getName();
		    	break;
		    	
		    case VIDEO_COMPLETED:
		    	pAdType = NMALib.ADType.REWARDED_VIDEO;
		    	NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.AERSERV, NMALib.NMAStatus.NMA_DISMISS_STATUS_COMPLETED, pAdType);
		    		    	
		    	debugString = "Ad failed: ";
				break;
			    
		    case PRELOAD_READY:
			    
		    	debugString = "Ad is ready to be shown";
		    	// Show the interstitial if needed
				boolean canLaunch = NMALib.getShowAd();
				
				// show() is called only when getShowAd is true, and setCanSetShowAd(false) is
				// called first.
				if (canLaunch == true) {
					NMALib.setCanSetShowAd(false);
		    		m_pInterstitial.show();
				}
		    	
		    	break;
		    	
		    default:
		    	break;
			}
			
			NMALib.Log.d(TAG, debugString);
		}
		
	};
}
