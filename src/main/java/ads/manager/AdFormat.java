package ads.manager;

/**
 * APP_OPEN_SPLASH has no load case in AdManager.loadAd.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    APP_OPEN_SPLASH
}
