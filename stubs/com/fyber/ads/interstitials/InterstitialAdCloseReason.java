/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: why an interstitial closed, as its
 * activity returns it under "AD_STATUS".
 */
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonUserClosedAd,
    ReasonUserClickedOnAd,
    ReasonError
}
