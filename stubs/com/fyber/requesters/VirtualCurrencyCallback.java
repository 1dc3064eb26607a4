/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: the answer to a virtual currency
 * request.
 */
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {

    void onRequestError(RequestError requestError);

    void onSuccess(VirtualCurrencyResponse response);

    void onError(VirtualCurrencyErrorResponse error);
}
