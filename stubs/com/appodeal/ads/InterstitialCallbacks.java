/*
 * Never invoked here, since the stub's setInterstitialCallbacks discards it.
 */
package com.appodeal.ads;

/** Stand-in for the ad SDK's interstitial listener: the callbacks the app implements. */
public interface InterstitialCallbacks {

    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
