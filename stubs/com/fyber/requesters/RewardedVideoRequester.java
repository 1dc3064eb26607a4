/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: a rewarded video request, keeping
 * the virtual currency requester that would be asked once a video rewards.
 */
package com.fyber.requesters;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester extends Requester {

    private VirtualCurrencyRequester mVirtualCurrencyRequester;

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        mVirtualCurrencyRequester = requester;
        return this;
    }
}
