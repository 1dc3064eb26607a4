/*
 * Stand-in for Google Mobile Ads (AdMob) mediation, an ad service not rebuilt here: what AdMob
 * hands a custom interstitial to hear from it.
 */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
