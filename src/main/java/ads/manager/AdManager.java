package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * AdManager
 * Handles all Ad Operations for the app including,
 * initialization of SDK
 * Loading Ad of any format (Banner, Interstitial or Native)
 * Callbacks from the SDK
 * Show/Release of any Ad format
 *
 */

public class AdManager {
    /**
     * Only the first getInstance call builds this; later calls reuse it.
     */
    private static AdManager instance = null;
    private static Context appContext;
    private final RemoteRules rules; // Keep final and initialize in constructor
    private String bannerAdId;
    private String admobAdUnitPrefix = "ca-app-pub-0000000000000000/"; //add prefix for slot id
    private String facebookPlacementPrefix = "YOUR_FACEBOOK_APP_ID_"; //add prefix for placement id
    private String nativeAdId;
    private String interstitialAdId;
    AdSlot bannerSlot;
    AdSlot nativeSlot;
    AdSlot interstitialSlot;
    AdSlot appOpenSlot;
    // Constants
    private final static String TAG = "AdMgrLib:AdManager";
    /**
     * Clicks on banner, native and interstitial all add to this one count. Once it reaches
     * rules.getMaxClicks(), it starts again from 0, every ad is released and the time is recorded,
     * so isAdsDisabled returns true for the configured duration. With a maxClicks of 2, the second
     * click of any mix triggers it; 0 or less triggers on the first click.
     */
    int clickCount = 0;
    AdNetwork adNetwork = null;

    AdEventListener bannerListener = new AdEventListener() {
        @Override
        public void onAdEvent(AdEvent event, AdFormat format) {
            switch (event) {
                case AD_LOADED:
                    if (bannerSlot != null)
                        bannerSlot.show(adNetwork.getBannerView());
                    break;
                case AD_CLICKED:
                    clickCount++;
                    if( clickCount >= rules.getMaxClicks() ) {
                        clickCount = 0;
                        releaseAds();
                        recordAdTime();
                    }
                    break;
            }
        }
    };

    AdEventListener nativeListener = new AdEventListener() {
        @Override
        public void onAdEvent(AdEvent event, AdFormat format) {
            switch (event) {
                case AD_LOADED:
                    if (nativeSlot != null)
                        nativeSlot.show(adNetwork.getNativeAd());
                    break;
                case AD_CLICKED:
                    clickCount++;
                    if( clickCount >= rules.getMaxClicks() ) {
                        clickCount = 0;
                        releaseAds();
                        recordAdTime();
                    }
                    break;
            }
        }
    };

    AdEventListener interstitialListener = new AdEventListener() {
        @Override
        public void onAdEvent(AdEvent event, AdFormat format) {
            switch (event) {
                case AD_LOADED:
                    if (interstitialSlot != null)
                        interstitialSlot.show(adNetwork.getInterstitialAd());
                    break;
                case AD_CLICKED:
                    clickCount++;
                    if( clickCount >= rules.getMaxClicks() ) {
                        clickCount = 0;
                        releaseAds();
                        recordAdTime();
                    }
                    break;
                // Only interstitials react to AD_CLOSED; the slot is closed but the network side
                // is not released.
                case AD_CLOSED:
                    Log.d(TAG, "interstitial ad closed");
                    if (interstitialSlot != null)
                        interstitialSlot.close();
                    break;
            }
        }
    };

    /**
     * RemoteRules calls this only with true after a successful fetch, so networks start once
     * values have been read.
     */
    ConfigListener configListener = new ConfigListener() {
        @Override
        public void onConfigUpdated(boolean success) {
            if (success) {
                initializeAdNetworks();
            }
        }
    };

    private FirebaseAnalytics analytics;

    //Ad manager constructor. Make it private for Singleton
    private AdManager(Context context, String packageName) {
        // Static, and replaced on every getInstance call, so preferences and network start-up use
        // the latest context. IronSourceAdNetwork.initialize casts it to Activity, so it must be
        // an Activity when the config arrives.
        appContext = context;
        analytics = FirebaseAnalytics.getInstance(appContext);
        rules = RemoteRules.getInstance(packageName, configListener); // Initialize final field
    }

    // Initialize ad manager if it hasn't been initialized before. Then return the singleton.
    public static AdManager getInstance(Context context, String packageName) {
        // packageName from later calls is ignored.
        if (instance == null) {
            instance = new AdManager(context, packageName);
        }
        appContext = context;
        return instance;
    }

    /**
     * Destroys each assigned slot and releases the same format on the network; appOpenSlot has no
     * network release.
     */
    private void releaseAds() {
        if( bannerSlot != null && adNetwork != null) {
            bannerSlot.destroy();
            adNetwork.release(AdFormat.BANNER);
        }
        if( interstitialSlot != null && adNetwork != null) {
            interstitialSlot.destroy();
            adNetwork.release(AdFormat.INTERSTITIAL);
        }
        if( nativeSlot != null && adNetwork != null) {
            nativeSlot.destroy();
            adNetwork.release(AdFormat.NATIVE);
        }
        if( appOpenSlot != null ) {
            appOpenSlot.destroy();
        }
    }

    /**
     * Stores seconds under a key read from a string resource; apply writes in the background.
     */
    private void saveTimestamp(long timestamp) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putLong(appContext.getString(PreferenceKeys.lastAdTimeKey), timestamp);
                editor.apply();
            }
        }
    }

    /**
     * The first enabled flag in the order checked wins; NONE when no flag is set or rules are
     * missing. loadAd does not consult this.
     */
    public AdNetworkType getNetworkType() {
        AdNetworkType networkType = AdNetworkType.NONE; // Initialize with a default value

        if( rules != null) {
            if( rules.isAdMobEnabled() ) {
                networkType = AdNetworkType.ADMOB_NETWORK;
            }
            else if( rules.isFacebookEnabled() ) {
                networkType = AdNetworkType.FACEBOOK_AUDIENCE_NETWORK;
            }
            else if( rules.isIronSourceEnabled() ) {
                networkType = AdNetworkType.IRONSOURCE_NETWORK;
            }
        }
        return networkType;
    }

    public Long getLastAdTime() {
        // 0 when nothing is stored, so with no stored time the cooldown counts as long past.
        Long time = 0L; // Initialize with a default value

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (preferences != null) {
            time = preferences.getLong(appContext.getString(PreferenceKeys.lastAdTimeKey), 0);
        }
        return time;
    }

    /**
     * Always picks IronSource, whatever the flags say; runs from the config listener, so the app
     * key has been read.
     */
    void initializeAdNetworks() {
        Log.d(TAG, "initializeAdNetworks: ");

        // Common: IronSource
        adNetwork = IronSourceAdNetwork.getInstance();
        if( adNetwork != null ) {
            adNetwork.initialize(appContext, rules.getIronSourceAppKey());
        }
        else {
            Log.e(TAG, "Ad networks are not enabled. Check Remote Config");
        }
    }

    /**
     * Checks in order: rules missing, config not fetched, device listed, cooldown running. Before
     * the first successful fetch this always returns true.
     */
    public boolean isAdsDisabled() {
        if (rules == null) {
            return true;
        }

        Long lastAdTime = getLastAdTime();
        // Seconds since the last recorded time. Example: last 1000, now 2000 gives 1000; with a
        // duration of 3600 ads stay off until now reaches 4600.
        long diff = (System.currentTimeMillis() / 1000 - lastAdTime);
        long durationToDisable = rules.getDisableDurationSeconds();
        String disabledDevices = rules.getDisabledDevices();

        boolean isFetched = rules.isConfigFetched();
        if (!isFetched) {
            Log.d(TAG, "isAdsDisabled: Config not Fetched: returning true");
            return true;
        }

        // Substring test on the whole list: "Pixel 4,SM-G960F" disables "Pixel 4" and also any
        // model whose name occurs inside it, such as "Pixel".
        if (disabledDevices.contains(Build.MODEL)) {
            Log.d(TAG, "isAdsDisabled: Disabled Device Model: returning true");
            return true;
        }
        if (diff < durationToDisable) {
            Log.d(TAG, "isAdsDisabled: durationToDisableAds: returning true");
            return true;
        }
        return false;
    }

    public boolean isInterstitialReady() {
        boolean isInterstitialReady = false;

        if( adNetwork != null ) {
            isInterstitialReady = adNetwork.isInterstitialReady();
        }
        return isInterstitialReady;
    }

    /**
     * Returns false when ads are disabled or the IronSource flag is off. Ad ids are reread on
     * every call, and the slot replaces any earlier one for that format.
     */
    public boolean loadAd(AdFormat format, AdSlot slot) {
        boolean result = false;

        if (isAdsDisabled()) {
            return result;
        }
        if (rules != null) {
            //IRONSOURCE
            if (rules.isIronSourceEnabled()) {
                adNetwork = IronSourceAdNetwork.getInstance();
                bannerAdId = rules.getBannerAdId();
                interstitialAdId = rules.getInterstitialAdId();
                nativeAdId = rules.getNativeAdId();

                // Set before the format switch, so APP_OPEN_SPLASH also returns true though no
                // case loads it.
                result = true;

                if( adNetwork != null ) {
                    switch (format) {
                        case BANNER:
                            bannerSlot = slot;
                            adNetwork.loadBannerAd(bannerAdId, bannerListener);
                            break;
                        case NATIVE:
                            nativeSlot = slot;
                            adNetwork.loadNativeAd(nativeAdId, nativeListener);
                            break;
                        case INTERSTITIAL:
                            interstitialSlot = slot;
                            adNetwork.loadInterstitialAd(interstitialAdId, interstitialListener);
                            break;
                    }
                }
            }
        }
        return result;
    }

    public void recordAdTime() {
        // Seconds, the unit isAdsDisabled compares against.
        long timestamp = System.currentTimeMillis() / 1000;
        saveTimestamp(timestamp);
    }

    public void showInterstitial() {
        if( adNetwork != null ) adNetwork.showInterstitial();
    }
}
