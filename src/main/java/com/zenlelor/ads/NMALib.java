/*
 * Loads ad settings and campaigns from an XML parser, registers one manager per ManagerType and
 * sends each launch or cache call to the manager its placement names. Campaigns group placements
 * under a cooldown that gates interstitial launches, and a launch the manager accepts stamps the
 * placement's time for that check. All state is static and shared by every caller, so init must
 * run before any launch: until then the activity is null, no campaign exists and every launch
 * returns false. Lifecycle calls from the host activity go to each manager that reports itself
 * initialised. Callbacks from the managers come back here and are only logged.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.playhaven.android.data.Reward;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Entry point of the ads library. It reads the settings and campaigns, owns the six managers,
 * routes launches and cache calls by placement name to the manager each placement names, and
 * passes the host activity's lifecycle on to every initialised manager.
 */
public class NMALib {
	private static final String DEBUG_TAG = "NMALib";

	public enum Store { GOOGLE, AMAZON }

	/**
	 * Placement entries name their manager by one of these constants, spelled exactly, e.g.
	 * manager="ADMOB"; because m_Managers is an EnumMap, the lifecycle loops visit managers in
	 * this declaration order.
	 */
	public enum ManagerType { ADMOB, AERSERV, CHARTBOOST, FLURRY, FYBER, PLAYHAVEN }

	public enum ADType { INTERSTITIAL, REWARDED_VIDEO, MORE_GAMES, OFFER_WALL }

	public enum NMAStatus {
		NMA_DISMISS_STATUS_CLOSED,
		NMA_DISMISS_STATUS_COMPLETED,
		NMA_DISMISS_STATUS_CLOSED_WITH_ERROR,
		NMA_FAILED_STATUS_UNKNOWN_ERROR,
		NMA_FAILED_STATUS_INTERNAL_ERROR,
		NMA_FAILED_STATUS_REQUEST_ERROR,
		NMA_FAILED_STATUS_NETWORK_ERROR,
		NMA_FAILED_STATUS_NO_FILL,
		NMA_FAILED_STATUS_AD_NOT_READY,
		NMA_FAILED_STATUS_AD_ALREADY_VISIBLE,
		NMA_FAILED_STATUS_INVALID_LOCATION,
		NMA_FAILED_STATUS_FIRST_SESSION_DISABLED,
		NMA_FAILED_STATUS_SESSION_NOT_STARTED,
		NMA_FAILED_STATUS_TOO_MANY_CONNECTIONS,
		NMA_FAILED_STATUS_USER_CANCELLATION,
		NMA_FAILED_STATUS_WRONG_ORIENTATION,
		NMA_FAILED_STATUS_DEVICE_LOCKED
	}

	/**
	 * The library's log, on android.util.Log. Credentials are logged only with the "Debug" setting
	 * on.
	 */
	public static class Log {
		public static void d( String tag, String msg ) {
			android.util.Log.d(tag, msg);
		}

		public static void w( String tag, String msg ) {
			android.util.Log.w(tag, msg);
		}

		public static void e( String tag, String msg ) {
			android.util.Log.e(tag, msg);
		}

		public static void credentials( String tag, String msg ) {
			if( isDebugEnabled() ) {
				android.util.Log.d(tag, msg);
			}
		}
	}

	/**
	 * Set by init and passed to every launch call; it is null before init, when no campaign exists
	 * either, so every launch returns false.
	 */
	private static Activity m_MainActivity = null;
	/**
	 * Keyed by the setting's name attribute; if a name repeats, the last value read is kept.
	 */
	private static HashMap<String, String> m_Settings = new HashMap<String, String>();
	/**
	 * Kept in file order, so a placement name listed under two campaigns resolves to the first
	 * one.
	 */
	private static ArrayList<Campaign> m_Campaigns = new ArrayList<Campaign>();
	/**
	 * Holds at most one manager per type, and iteration follows ManagerType order.
	 */
	private static EnumMap<ManagerType, ManagerBase> m_Managers = new EnumMap<ManagerType, ManagerBase>(ManagerType.class);
	private static boolean m_bShowAd = false;

	/**
	 * Reads the &lt;setting name value/&gt; entries and the &lt;campaign name cooldown&gt; groups of
	 * &lt;placement name manager/&gt;, then creates and inits the six managers. Cooldowns are in
	 * milliseconds. Call initFyberUserId before this.
	 */
	public static void init( Activity mainActivity, XmlPullParser settings ) {
		// Clearing first lets init run again without duplicating campaigns or keeping settings
		// that the new file leaves out.
		m_MainActivity = mainActivity;
		m_Settings.clear();
		m_Campaigns.clear();

		// Only parser and IO errors are caught here. Whatever was read before the error stays in
		// effect, and the managers are still created below. A cooldown that is not a number, or an
		// unknown manager name, throws an unchecked exception that this does not catch.
		try {
			readSettings(settings);
		} catch( XmlPullParserException e ) {
			Log.e(DEBUG_TAG, "Cannot read the settings: " + e.getMessage());
		} catch( IOException e ) {
			Log.e(DEBUG_TAG, "Cannot read the settings: " + e.getMessage());
		}

		// Re-running init puts each instance back under the same key, so the map still holds one
		// manager per type.
		m_Managers.put(ManagerType.ADMOB, AdMobManager.getInstance());
		m_Managers.put(ManagerType.AERSERV, AerServManager.getInstance());
		m_Managers.put(ManagerType.CHARTBOOST, ChartBoostManager.getInstance());
		m_Managers.put(ManagerType.FLURRY, FlurryAdManager.getInstance());
		m_Managers.put(ManagerType.FYBER, FyberManager.getInstance());
		m_Managers.put(ManagerType.PLAYHAVEN, PlayhavenManager.getInstance());

		// Every manager is initialised whether or not the settings were read; the lifecycle
		// methods below skip any whose isInitialised is false.
		for( ManagerBase manager : m_Managers.values() ) {
			manager.init();
		}
	}

	private static void readSettings( XmlPullParser parser ) throws XmlPullParserException, IOException {
		Campaign campaign = null;

		// Starting from getEventType examines the event the parser is already on, so a parser
		// positioned at a start tag does not lose it; every event that is not a start tag is
		// skipped.
		for( int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next() ) {
			if( event != XmlPullParser.START_TAG ) {
				continue;
			}

			// Read before the tag check because each of the three recognised tags carries a name
			// attribute.
			String name = parser.getAttributeValue(null, "name");
			if( parser.getName().equals("setting") ) {
				m_Settings.put(name, parser.getAttributeValue(null, "value"));
			} else if( parser.getName().equals("campaign") ) {
				// The new campaign becomes current, and the placement tags that follow attach to
				// it until the next campaign tag. A cooldown of "30000" parses to 30000 ms, which
				// is 30 seconds.
				campaign = new Campaign(name, Long.parseLong(parser.getAttributeValue(null, "cooldown")));
				m_Campaigns.add(campaign);
			} else if( parser.getName().equals("placement") && campaign != null ) {
				campaign.addPlacement(new Placement(name, ManagerType.valueOf(parser.getAttributeValue(null, "manager"))));
			}
		}
	}

	public static void initFyberUserId( String userId ) {
		FyberManager.initFyberUserId(userId);
	}

	/**
	 * Returns null when the settings have no such entry.
	 */
	public static String getSetting( String name ) {
		return m_Settings.get(name);
	}

	public static Activity getMainActivity() {
		return m_MainActivity;
	}

	/**
	 * parseBoolean gives true only for "true" in any letter case; a missing setting is null and so
	 * gives false.
	 */
	public static boolean isDebugEnabled() {
		return Boolean.parseBoolean(getSetting("Debug"));
	}

	public static boolean isTestDevice() {
		return Boolean.parseBoolean(getSetting("TestDevice"));
	}

	/**
	 * Set before every launch; the manager that shows the ad clears it first, so an ad that
	 * becomes ready later is not shown.
	 */
	public static boolean getShowAd() {
		return m_bShowAd;
	}

	public static void setCanSetShowAd( boolean bShowAd ) {
		m_bShowAd = bShowAd;
	}

	// ======================== Launch and cache ========================
	private static Campaign getCampaign( String placementName ) {
		for( Campaign campaign : m_Campaigns ) {
			if( campaign.hasPlacement(placementName) ) {
				return campaign;
			}
		}

		Log.w(DEBUG_TAG, "Unknown placement: " + placementName);
		return null;
	}

	private static ManagerBase getManager( String placementName ) {
		Campaign campaign = getCampaign(placementName);

		// Resolves the name twice, first to its campaign and then to the placement inside it, to
		// reach the ManagerType and then its manager.
		return campaign == null ? null : m_Managers.get(campaign.getPlacement(placementName).getManagerType());
	}

	/**
	 * False for an unknown placement or inside its campaign's cooldown; a launch that the manager
	 * accepts stamps the placement's last launch time.
	 */
	public static boolean launchInterstitial( String placementName ) {
		// Only interstitials consult the campaign's cooldown; the other launch types go straight
		// to their manager.
		Campaign campaign = getCampaign(placementName);
		if( campaign == null || !campaign.canLaunchInterstitial() ) {
			return false;
		}

		Placement placement = campaign.getPlacement(placementName);
		// The flag is raised before the manager call so the manager already sees it set when it
		// decides whether to show.
		setCanSetShowAd(true);
		boolean bLaunched = m_Managers.get(placement.getManagerType()).launchInterstitial(m_MainActivity, placementName);
		if( bLaunched ) {
			// Stamped only when the manager accepts the launch, in Date milliseconds to match the
			// cooldown units; a refused launch leaves the stored time unchanged.
			placement.setLastLaunchTime(new Date().getTime());
		}

		return bLaunched;
	}

	/**
	 * Unlike launchInterstitial, there is no cooldown check and no launch stamp; an unknown
	 * placement returns false without touching the show flag.
	 */
	public static boolean launchRewardedVideo( String placementName, String rewardData, boolean hasReward ) {
		ManagerBase manager = getManager(placementName);
		if( manager == null ) {
			return false;
		}

		setCanSetShowAd(true);
		return manager.launchRewardedVideo(m_MainActivity, placementName, rewardData, hasReward);
	}

	public static boolean launchMoreGames( String placementName ) {
		ManagerBase manager = getManager(placementName);
		if( manager == null ) {
			return false;
		}

		setCanSetShowAd(true);
		return manager.launchMoreGames(m_MainActivity, placementName);
	}

	public static boolean launchOfferWall( String placementName, String rewardData, boolean hasReward ) {
		ManagerBase manager = getManager(placementName);
		if( manager == null ) {
			return false;
		}

		setCanSetShowAd(true);
		return manager.launchOfferWall(m_MainActivity, placementName, rewardData, hasReward);
	}

	/**
	 * For an unknown placement the call is dropped after getCampaign's warning; the caller gets
	 * nothing back either way.
	 */
	public static void cacheInterstitial( String placementName ) {
		ManagerBase manager = getManager(placementName);
		if( manager != null ) {
			manager.cacheInterstitial(placementName);
		}
	}

	public static void cacheRewardedVideo( String placementName ) {
		ManagerBase manager = getManager(placementName);
		if( manager != null ) {
			manager.cacheRewardedVideo(placementName);
		}
	}

	public static void cacheMoreGames( String placementName ) {
		ManagerBase manager = getManager(placementName);
		if( manager != null ) {
			manager.cacheMoreGames(placementName);
		}
	}

	// ======================== Host activity lifecycle ========================
	public static void onStart() {
		// Each lifecycle method skips managers whose isInitialised is false and visits the rest in
		// ManagerType order.
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onStart();
			}
		}
	}

	public static void onStop() {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onStop();
			}
		}
	}

	public static void onPause() {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onPause();
			}
		}
	}

	public static void onResume() {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onResume();
			}
		}
	}

	public static void onDestroy() {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onDestroy();
			}
		}
	}

	public static void onBackPressed() {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onBackPressed();
			}
		}
	}

	/**
	 * Every initialised manager receives the result, not only the one that started the activity,
	 * so each one sees request codes it did not issue.
	 */
	public static void onActivityResult( int requestCode, int resultCode, Intent data ) {
		for( ManagerBase manager : m_Managers.values() ) {
			if( manager.isInitialised() ) {
				manager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// ======================== Callbacks from the managers ========================
	public static void onAdDisplay( String placement, ManagerType managerType, ADType adType ) {
		// These callbacks only log; nothing here changes state or notifies the game.
		Log.d(DEBUG_TAG, "onAdDisplay " + placement + " " + managerType + " " + adType);
	}

	public static void onAdDismiss( String placement, ManagerType managerType, NMAStatus status, ADType adType ) {
		Log.d(DEBUG_TAG, "onAdDismiss " + placement + " " + managerType + " " + status + " " + adType);
	}

	public static void onAdFailure( String placement, ManagerType managerType, NMAStatus status, ADType adType, String message ) {
		Log.d(DEBUG_TAG, "onAdFailure " + placement + " " + managerType + " " + status + " " + adType + " " + message);
	}

	public static void onAdClicked( String placement, ManagerType managerType, ADType adType ) {
		Log.d(DEBUG_TAG, "onAdClicked " + placement + " " + managerType + " " + adType);
	}

	public static void onRewardReceived( double amount, boolean bShowAlert ) {
		Log.d(DEBUG_TAG, "onRewardReceived " + amount + " " + bShowAlert);
	}

	public static void onAdDismissedWithReward( String placement, ArrayList<Reward> rewards ) {
		Log.d(DEBUG_TAG, "onAdDismissedWithReward " + placement + " " + rewards);
	}
}
