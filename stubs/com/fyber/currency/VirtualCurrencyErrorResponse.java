/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: a virtual currency server error.
 */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {

    private final String mErrorMessage;

    public VirtualCurrencyErrorResponse(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
