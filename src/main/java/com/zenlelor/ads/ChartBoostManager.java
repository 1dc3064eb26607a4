/*
 * Connects the Chartboost SDK to the NMALib ad framework. A single lazily created instance reads
 * an app ID and signature from NMALib settings, starts the SDK on the main activity, registers a
 * delegate and forwards activity lifecycle calls. The cache and launch methods act only after
 * init() has set m_bInitialised; before that they log a warning or do nothing. The delegate turns
 * SDK events into NMALib onAdDisplay, onAdClicked, onAdDismiss, onAdFailure and onRewardReceived
 * calls. Interstitial and rewarded-video display is gated by NMALib.getShowAd, and SDK impression
 * errors are mapped to NMAStatus values first.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zenlelor.ads.NMALib.ADType;
import com.zenlelor.ads.NMALib.ManagerType;
import com.zenlelor.ads.NMALib.NMAStatus;

/**
 * m_bInitialised and m_bCachingEnabled are not declared here, so they come from ManagerBase; every
 * method below reads m_bInitialised to decide whether to reach the SDK.
 */
public class ChartBoostManager extends ManagerBase
{
    //region Member Variables - Constants
    private static final String DEBUG_TAG = "ChartBoostManager";
    //endregion

    //region Member Varibles - Properties
    private static ChartboostDelegate   m_ChartBoostDelegate;
    private static ChartBoostManager    instance                            = null;
    //endregion

    //region Member Varibles - General
    private String m_chartBoostAppID                                        = null;
    private String m_chartBoostAppSignature                                 = null;
    //endregion

    //region Constructor and Initalisation Methods
    private ChartBoostManager()
    {
        // The constructor is private and only called by getInstance when instance is null, so this
        // branch runs on the single construction and resets the inherited flags to false.
        if (null == instance) {
            instance = this;
            m_ChartBoostDelegate = null;
            m_bInitialised = false;
            m_bCachingEnabled = false;
        }
    }

    public static ChartBoostManager getInstance() {
        if (instance == null) {
            instance = new ChartBoostManager();
        }
        return instance;
    }

    public void init()
    {
        // Once a call succeeds, later calls do nothing. A null main activity or missing
        // credentials leaves the flag false, so a later call can try again.
        if (!m_bInitialised)
        {
            if (NMALib.getMainActivity() == null) {
                NMALib.Log.e(DEBUG_TAG, "AdManager's main activity is null");
            }
            else
            {
                // Both values come from NMALib's settings under the keys "appID" and
                // "appSignature". Either one being null skips SDK start-up entirely.
                m_chartBoostAppID = NMALib.getSetting("appID");
                m_chartBoostAppSignature = NMALib.getSetting("appSignature");

                if (m_chartBoostAppID != null && m_chartBoostAppSignature != null) {
                    NMALib.Log.credentials(DEBUG_TAG, "CharBoost App ID: " + m_chartBoostAppID);
                    // Only the ID is written to the credentials log; the signature is replaced by
                    // a placeholder so it never reaches the log.
                    NMALib.Log.credentials(DEBUG_TAG, "CharBoost App Signature: <hidden>");

                    Chartboost.startWithAppId(NMALib.getMainActivity(), m_chartBoostAppID, m_chartBoostAppSignature);

                    // The delegate must be built before setDelegate; reversing these two calls
                    // would register a null delegate.
                    setChartboostDelegate();

                    Chartboost.setDelegate(m_ChartBoostDelegate);
                    Chartboost.onCreate(NMALib.getMainActivity());

                    // The flag is set before onStart so the SDK session starts here directly,
                    // without waiting for the host's next onStart() call.
                    m_bInitialised = true;

                    Chartboost.onStart(NMALib.getMainActivity());

                    NMALib.Log.d(DEBUG_TAG, "CharboostManager initialised");
                    // The version text is a fixed string in the log, not read from the SDK.
                    NMALib.Log.d(DEBUG_TAG, "Chartboost version: 6.4.1");
                }
                else {
                    NMALib.Log.e(DEBUG_TAG, "No Credentials");
                }
            }
        }
    }

    //endregion

    //region ManagerBase Override Methods
    public void cacheInterstitial(final String placementName)
    {
        // Caching needs both isCachingEnabled() and initialisation. Disabled caching returns
        // silently, while a missing init logs two warnings and caches nothing.
        if (isCachingEnabled())
        {
            if (!m_bInitialised) {

                NMALib.Log.w(DEBUG_TAG, "Not caching interstitial:" + placementName);
                NMALib.Log.w(DEBUG_TAG, "Not initialised");
            }
            else
            {
                NMALib.Log.d(DEBUG_TAG, "Caching ChartBoost Interstitial.Placement: " + placementName);
                Chartboost.cacheInterstitial(placementName);
            }
        }
    }

    public void cacheMoreGames(final String placementName)
    {
        if (isCachingEnabled())
        {
            if (!m_bInitialised) {

                NMALib.Log.w(DEBUG_TAG, "Not caching More Apps");
                NMALib.Log.w(DEBUG_TAG, "Not initialised");
            }
            else
            {
                NMALib.Log.d(DEBUG_TAG, "Caching ChartBoost More Apps");
                Chartboost.cacheMoreApps(placementName);
            }
        }
    }

    /**
     * Rewarded videos are never pre-cached here, though launchRewardedVideo still asks the SDK to
     * show one.
     */
    public void cacheRewardedVideo(final String placementName)
    {
        // Not Suppported
    }

    public boolean launchInterstitial(final Activity activity, final String placement)
    {
        boolean bSuccess = false;

        if (!m_bInitialised) {
            NMALib.Log.w(DEBUG_TAG, "Not launching interstitial:" + placement);
            NMALib.Log.w(DEBUG_TAG, "Not initialised");
        }
        else if (!Utils.isNetworkAvailable(activity)) {
            NMALib.Log.w(DEBUG_TAG, "Not launching interstitial:" + placement);
            NMALib.Log.w(DEBUG_TAG, "No internet");
        }
        else
        {
            // The SDK show call is posted to the UI thread, so true means "scheduled", not
            // "displayed". The delegate may still refuse in shouldDisplayInterstitial or report
            // didFailToLoadInterstitial.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    NMALib.Log.d(DEBUG_TAG, "Launching ChartBoost Interstitial.Placement: " + placement);

                    Chartboost.showInterstitial(placement);
                }
            });
            bSuccess = true;
        }

        return bSuccess;
    }

    public boolean launchMoreGames(final Activity activity, String placement)
    {
        boolean bSuccess = false;

        // Same checks as launchInterstitial, but showMoreApps runs on the caller's thread with no
        // runOnUiThread hop.
        if (!m_bInitialised)
        {
            NMALib.Log.w(DEBUG_TAG, "Not launching more games" + placement);
            NMALib.Log.w(DEBUG_TAG, "Not initialised");
        }
        else if (!Utils.isNetworkAvailable(activity))
        {
            NMALib.Log.w(DEBUG_TAG, "Not launching more games:" + placement);
            NMALib.Log.w(DEBUG_TAG, "No internet");
        }
        else
        {
            NMALib.Log.d(DEBUG_TAG, "Launching ChartBoost More Games Widget.Placement does not matter for this add provider");
            Chartboost.showMoreApps(placement);
            bSuccess = true;
        }

        return bSuccess;
    }

    public boolean launchOfferWall(final Activity activity, final String placementName, String message, boolean showNotification)
    {
        // Not Supported
        return false;
    }

    /**
     * Unlike the interstitial and more-games launches, no network check is made. The result is
     * true as soon as the SDK call is issued once initialised.
     */
    public boolean launchRewardedVideo(final Activity activity, final String placementName, String message, boolean showNotification)
    {
        boolean success = false;

        if (!m_bInitialised)
        {
            NMALib.Log.w(DEBUG_TAG, "Not launching video:" + placementName);
            NMALib.Log.w(DEBUG_TAG, "Not initialised");
        }
        else
        {
            success = true;
            Chartboost.showRewardedVideo(placementName);
        }

        return success;
    }

    public void onStart()
    {
        NMALib.Log.d(DEBUG_TAG, "OnStart()");

        // Lifecycle forwarding always uses NMALib's main activity, not the activity passed to the
        // launch methods. Before init every lifecycle method only logs.
        if (m_bInitialised)
        {
            Chartboost.onStart(NMALib.getMainActivity());
        }
    }

    public void onStop()
    {
        NMALib.Log.d(DEBUG_TAG, "onStop()");

        if (m_bInitialised)
        {
            Chartboost.onStop(NMALib.getMainActivity());
        }
    }

    public void onDestroy()
    {
        NMALib.Log.d(DEBUG_TAG, "onDestroy()");

        if (m_bInitialised)
        {
            Chartboost.onDestroy(NMALib.getMainActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Not Supported
    }

    public void onBackPressed()
    {
        if (m_bInitialised)
        {
            // Back presses reach the SDK only while one of its views is on screen. Otherwise
            // nothing is forwarded, so the host can handle the key itself.
            if (true == Chartboost.isAnyViewVisible()) {
                Chartboost.onBackPressed();
            }
        }
    }

    public void onPause()
    {
        NMALib.Log.d(DEBUG_TAG, "onPause");

        if (m_bInitialised)
        {
            Chartboost.onPause(NMALib.getMainActivity());
        }
    }

    public void onResume()
    {
        NMALib.Log.d(DEBUG_TAG, "onResume");

        if (m_bInitialised)
        {
            Chartboost.onResume(NMALib.getMainActivity());
        }
    }

    public void onBannerVisibilityChange(boolean bVisible)
    {
        // Not Required
        NMALib.Log.d(DEBUG_TAG, "onBannerVisibilityChange " + bVisible);
    }

    public void adBannerViewToAdLayout()
    {
        NMALib.Log.d(DEBUG_TAG, "adBannerViewToAdLayout");
    }

    //endregion

    //region ChartBoost Delegate

    public void setChartboostDelegate() {

        // The SDK calls should* methods to ask permission and did* methods to report events. Only
        // the did* methods that report display, click, dismiss, failure or reward call into
        // NMALib; the rest just log.
        m_ChartBoostDelegate = new ChartboostDelegate() {
            //region Interstitial
            @Override
            public boolean shouldRequestInterstitial(String location) {
                // Interstitial requests are never blocked; only display is gated.
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {

                boolean result = false;
                // Display is approved only while NMALib.getShowAd() is true. Before approving, it
                // calls setCanSetShowAd(false); what that does to later getShowAd results is
                // decided inside NMALib.
                boolean showAd = NMALib.getShowAd();

                if (showAd) {
                    NMALib.setCanSetShowAd(false);
                    result = true;
                }

                return result;
            }

            @Override
            public void didCacheInterstitial(String location) {
                NMALib.Log.d(DEBUG_TAG, "didCacheInterstitial: " + location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
                NMAStatus status = getStatusFromChartboostErrorCode(error);
                // The SDK enum name is passed as the failure text alongside the mapped status. For
                // example, NO_AD_FOUND reports NMA_FAILED_STATUS_NO_FILL with text "NO_AD_FOUND".
                NMALib.onAdFailure(location, ManagerType.CHARTBOOST, status, ADType.INTERSTITIAL, error.name());
                NMALib.Log.d(DEBUG_TAG, "didFailToLoad " + location + " with error: " + error.name());
            }

            @Override
            public void didDismissInterstitial(String location)
            {
                NMALib.onAdDismiss(location, ManagerType.CHARTBOOST, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
                NMALib.Log.d(DEBUG_TAG, "didDismissInterstitial " + location);
                // After a dismiss, the same location is re-cached directly through the SDK. This
                // bypasses isCachingEnabled(), so it happens even when caching is switched off.
                Chartboost.cacheInterstitial(location);
            }

            @Override
            public void didCloseInterstitial(String location) {
                // Close only logs. Listeners learn of the ad ending from didDismissInterstitial.
                NMALib.Log.d(DEBUG_TAG, "didCloseInterstitial " + location);
            }

            @Override
            public void didClickInterstitial(String location) {
                NMALib.Log.d(DEBUG_TAG, "didClickInterstitial " + location);
                NMALib.onAdClicked(location, ManagerType.CHARTBOOST, ADType.INTERSTITIAL);
            }

            @Override
            public void didDisplayInterstitial(String location)
            {
                NMALib.onAdDisplay(location, ManagerType.CHARTBOOST, ADType.INTERSTITIAL);
                NMALib.Log.d(DEBUG_TAG, "didShowInterstitial " + location);
            }
            //endregion

            //region More Games
            @Override
            public boolean shouldRequestMoreApps(String location) {
                return true;
            }

            @Override
            public boolean shouldDisplayMoreApps(String location) {
                // More-apps display is not gated by NMALib.getShowAd(), unlike interstitials and
                // rewarded videos.
                return true;
            }

            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
            {
                NMALib.Log.d(DEBUG_TAG, "didFailToLoadMoreApps with error: " + error.name());

                NMAStatus status = getStatusFromChartboostErrorCode(error);
                NMALib.onAdFailure(location, ManagerType.CHARTBOOST, status, ADType.MORE_GAMES, error.name());
            }

            @Override
            public void didCacheMoreApps(String location) {
                NMALib.Log.d(DEBUG_TAG, "didCacheMoreApps");
            }

            @Override
            public void didDismissMoreApps(String location) {
                NMALib.onAdDismiss(location, ManagerType.CHARTBOOST, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.MORE_GAMES);
                NMALib.Log.d(DEBUG_TAG, "didDismissMoreApps");
            }

            @Override
            public void didCloseMoreApps(String location) {
                NMALib.Log.d(DEBUG_TAG, "didCloseMoreApps");
            }

            @Override
            public void didClickMoreApps(String location) {
                NMALib.Log.d(DEBUG_TAG, "didClickMoreApps");
                NMALib.onAdClicked(location, ManagerType.CHARTBOOST, ADType.MORE_GAMES);
            }

            @Override
            public void didDisplayMoreApps(String location) {
                NMALib.Log.d(DEBUG_TAG, "didShowMoreApps");
                NMALib.onAdDisplay(location, ManagerType.CHARTBOOST, ADType.MORE_GAMES);
            }
            //endregion

            //region Click
            @Override
            public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                // A failed click record is only logged and nothing is reported to NMALib.
                NMALib.Log.d(DEBUG_TAG, "didFailToLoadUrl " + uri);
            }
            //endregion

            //region Rewarded Video
            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                // Uses the same showAd gate as shouldDisplayInterstitial, so both ad types draw on
                // one NMALib flag.
                boolean result = false;
                boolean showAd = NMALib.getShowAd();

                if(showAd) {

                    NMALib.setCanSetShowAd(false);
                    result = true;
                }

                return result;
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                NMALib.Log.d(DEBUG_TAG, "didCacheRewardedVideo");
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {

                NMALib.Log.d(DEBUG_TAG, "didFailToLoadRewardedVideo with error " + error.name());
                NMAStatus status = getStatusFromChartboostErrorCode(error);
                NMALib.onAdFailure(location, ManagerType.CHARTBOOST, status, ADType.REWARDED_VIDEO, error.name());
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                NMALib.Log.d(DEBUG_TAG, "didDismissRewardedVideo");
                // Reported as CLOSED, while didCompleteRewardedVideo reports COMPLETED. A listener
                // may therefore see both statuses for one video if the SDK calls both callbacks.
                NMALib.onAdDismiss(location, ManagerType.CHARTBOOST, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                NMALib.Log.d(DEBUG_TAG, "didCloseRewardedVideo");
            }

            @Override
            public void didClickRewardedVideo(String location) {
                NMALib.Log.d(DEBUG_TAG, "didClickRewardedVideo");
                NMALib.onAdClicked(location, ManagerType.CHARTBOOST, ADType.REWARDED_VIDEO);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward)
            {
                NMALib.Log.d(DEBUG_TAG, "didCompleteRewardedVideo with reward " + reward);

                // The completed dismiss is reported before the reward. The reward amount comes
                // straight from the SDK and is passed with a false second argument.
                NMALib.onAdDismiss(location, ManagerType.CHARTBOOST, NMAStatus.NMA_DISMISS_STATUS_COMPLETED, ADType.REWARDED_VIDEO);
                NMALib.onRewardReceived(reward, false);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                NMALib.Log.d(DEBUG_TAG, "didDisplayRewardedVideo");
                NMALib.onAdDisplay(location, ManagerType.CHARTBOOST, ADType.REWARDED_VIDEO);
            }
            //endregion
        };
    }
    //endregion

    //region Support Methods
    public NMAStatus getStatusFromChartboostErrorCode(CBError.CBImpressionError error)
    {
        NMAStatus status;

        // The switch needs a non-null error, since switching on a null enum throws
        // NullPointerException. Any value not listed, such as a newer SDK error, falls to
        // NMA_FAILED_STATUS_UNKNOWN_ERROR.
        switch(error)
        {
            case FIRST_SESSION_INTERSTITIALS_DISABLED:
                status = NMAStatus.NMA_FAILED_STATUS_FIRST_SESSION_DISABLED;
                break;
            case INTERNAL:
                status = NMAStatus.NMA_FAILED_STATUS_INTERNAL_ERROR;
                break;
            case INVALID_LOCATION:
                status = NMAStatus.NMA_FAILED_STATUS_INVALID_LOCATION;
                break;
            case NO_AD_FOUND:
                status = NMAStatus.NMA_FAILED_STATUS_NO_FILL;
                break;
            case IMPRESSION_ALREADY_VISIBLE:
                status = NMAStatus.NMA_FAILED_STATUS_AD_ALREADY_VISIBLE;
                break;
            // INTERNET_UNAVAILABLE and NETWORK_FAILURE both map to
            // NMA_FAILED_STATUS_NETWORK_ERROR, so listeners cannot tell the two apart.
            case INTERNET_UNAVAILABLE:
                status = NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
                break;
            case NETWORK_FAILURE:
                status = NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
                break;
            case SESSION_NOT_STARTED:
                status = NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
                break;
            case TOO_MANY_CONNECTIONS:
                status = NMAStatus.NMA_FAILED_STATUS_TOO_MANY_CONNECTIONS;
                break;
            case USER_CANCELLATION:
                status = NMAStatus.NMA_FAILED_STATUS_USER_CANCELLATION;
                break;
            case WRONG_ORIENTATION:
                status = NMAStatus.NMA_FAILED_STATUS_WRONG_ORIENTATION;
                break;
            default:
                status = NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
                break;
        }

        return status;
    }

    //endregion
}
