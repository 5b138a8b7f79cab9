/*
 * Calls do nothing and isLoaded and show return false; the real SDK loads and shows ads.
 */
package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK, which no registry serves: only the members the app calls. No ad ever
 * loads or shows, so the app's own no-ad paths run.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int MREC = 256;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setBannerViewId(int id) {
    }

    public static void setMrecViewId(int id) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void onResume(Activity activity, int adType) {
    }
}
