/*
 * Stand-in for the Chartboost SDK, an ad service not rebuilt here: its error codes.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL,
        INTERNET_UNAVAILABLE,
        TOO_MANY_CONNECTIONS,
        WRONG_ORIENTATION,
        FIRST_SESSION_INTERSTITIALS_DISABLED,
        NETWORK_FAILURE,
        NO_AD_FOUND,
        SESSION_NOT_STARTED,
        IMPRESSION_ALREADY_VISIBLE,
        USER_CANCELLATION,
        INVALID_LOCATION
    }

    /** Errors in recording a click; the stand-in never clicks, so it reports none. */
    public enum CBClickError {
    }
}
