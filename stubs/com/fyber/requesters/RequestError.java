/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: why a request could not be made.
 */
package com.fyber.requesters;

public enum RequestError {
    DEVICE_NOT_SUPPORTED("The device is not supported"),
    CONNECTION_ERROR("The connection failed"),
    ERROR_REQUESTING_ADS("An error happened while requesting ads"),
    MISMATCH_CALLBACK_TYPE("The callback does not fit the request"),
    NULL_CONTEXT_REFERENCE("The context is null"),
    SDK_NOT_STARTED("The SDK was not started"),
    SECURITY_TOKEN_NOT_PROVIDED("No security token was provided"),
    UNABLE_TO_REQUEST_ADS("Ads cannot be requested");

    private final String mDescription;

    RequestError(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
