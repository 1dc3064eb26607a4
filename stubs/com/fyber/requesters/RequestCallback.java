/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: the answer to an ad request. An
 * available ad comes as the Intent that shows it.
 */
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
