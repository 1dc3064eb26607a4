/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: the ad formats it serves.
 */
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO,
    OFFER_WALL
}
