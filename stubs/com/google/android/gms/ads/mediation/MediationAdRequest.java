/*
 * Stand-in for Google Mobile Ads (AdMob) mediation, an ad service not rebuilt here: what AdMob
 * knows of the request it hands a custom event.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
