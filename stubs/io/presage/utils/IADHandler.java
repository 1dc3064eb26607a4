/*
 * Stand-in for Ogury's Presage SDK, an ad service not rebuilt here: the events of an ad request.
 */
package io.presage.utils;

public interface IADHandler {

    void onAdFound();

    void onAdNotFound();

    void onAdClosed();

    void onAdDisplayed();

    void onAdError(int code);
}
