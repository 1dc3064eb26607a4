/*
 * Stand-in for the Flurry Ads SDK (an ad service, not rebuilt here): the step an ad error came
 * from.
 */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
