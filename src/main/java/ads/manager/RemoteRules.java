package ads.manager;

import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Ad rules held in memory. Field values apply until the first successful fetch; then readParams
 * replaces them.
 */
public class RemoteRules {
    private static final String TAG = "AdMgrLib:Rules";
    String manufacturer = android.os.Build.MANUFACTURER;
    String model = android.os.Build.MODEL;
    FirebaseRemoteConfig remoteConfig;
    private static RemoteRules instance;
    private boolean configFetched = false;
    private boolean mFacebookEnabled = true;
    private boolean mAdMobEnabled = false;
    private boolean mIronSourceEnabled = false;
    private String mDisabledDevices = "NONE";
    private boolean mPreloadAds = false;

    /**
     * Defaults until readParams runs: 2 clicks and 3600 seconds.
     */
    private int maxClicks = 2; //number of clicks
    private String bannerAdId = "";
    private String interstitialAdId = "";
    private String appOpenAdId = "";
    private String nativeAdId = "";
    private Long disableDurationSeconds = 3600L;
    private String mIronSourceAppKey = "";


    private ConfigListener mConfigListener = null;
    /**
     * Prepended with no separator: prefix "com.example.app" reads key
     * "com.example.appIronSource_app_key". When null, bare keys are used.
     */
    private String mKeyPrefix;

    //Constructor
    private RemoteRules(String packageName, ConfigListener listener) {
        Log.d(TAG, "Rules: Constructor");
        mKeyPrefix = packageName;
        mConfigListener = listener;
        if ( remoteConfig == null ) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L).build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(RemoteConfigResources.remoteConfigDefaults);

            //let's fetch and activate in constructor
            Log.d(TAG, "Rules: FetchAndActivate");
            // On success, params are read before configFetched is set and before the listener
            // runs, so both see new values. On failure the listener is not called, networks never
            // start, and ads stay disabled.
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        readParams();
                        configFetched = true;
                        Log.d(TAG, "Config params updated: " + updated);
                        if (mConfigListener != null) {
                            mConfigListener.onConfigUpdated(true);
                        }
                    } else {
                        Log.e(TAG, "Remote Config: ERROR: Could not fetch remote values ");
                        configFetched = false; // Handle failure scenario
                    }
                }
            });
        }
    }

    // Initialize ad Rules if it hasn't been initialized before. Then return the singleton
    public static RemoteRules getInstance(String packageName, ConfigListener listener) {
        // Later calls return the existing instance and ignore both arguments, including a
        // different listener.
        if (instance == null) {
            instance = new RemoteRules(packageName, listener);
        }
        return instance;
    }

    /* Read the activated params (fetched values or defaults from resource) into memory.
     */
    private void readParams() {
        //store values in memory
        mFacebookEnabled = remoteConfig.getBoolean("FAN_Enabled");
        Log.d(TAG, "readParams: mFacebookEnabled:" + mFacebookEnabled);
        mAdMobEnabled = remoteConfig.getBoolean("Admob_Enabled");
        Log.d(TAG, "readParams: mAdMobEnabled:" + mAdMobEnabled);
        mIronSourceEnabled = remoteConfig.getBoolean("IronSource_Enabled");
        Log.d(TAG, "readParams: mIronSourceEnabled:" + mIronSourceEnabled);

        // Kept as one string; AdManager matches device models against it by substring.
        mDisabledDevices = remoteConfig.getString("Disabled_Devices");
        mPreloadAds = remoteConfig.getBoolean("preload_ads");

        //Adunit IDs
        if (mKeyPrefix != null) {
            mIronSourceAppKey = remoteConfig.getString(mKeyPrefix + "IronSource_app_key");
            Log.d(TAG, mKeyPrefix + "IronSource_app_key:" + mIronSourceAppKey);
            bannerAdId = remoteConfig.getString(mKeyPrefix + "IronSource_banner_ad_id");
            interstitialAdId = remoteConfig.getString(mKeyPrefix + "IronSource_interstitial_ad_id");
            appOpenAdId = remoteConfig.getString(mKeyPrefix + "admob_appopen_ad_id");
        } else {
            mIronSourceAppKey = remoteConfig.getString("IronSource_app_key");
            Log.d(TAG, "IronSource_app_key:" + mIronSourceAppKey);
            bannerAdId = remoteConfig.getString("IronSource_banner_ad_id");
            interstitialAdId = remoteConfig.getString("IronSource_interstitial_ad_id");
            appOpenAdId = remoteConfig.getString("admob_appopen_ad_id");
        }

        //Rules
        maxClicks = (int) remoteConfig.getLong("disable_ads_on_x_num_of_clicks");
        disableDurationSeconds = remoteConfig.getLong("disable_for_x_seconds");
    }

    //PUBLIC
    public int getMaxClicks() {
        return maxClicks;
    }

    public Long getDisableDurationSeconds() {
        return disableDurationSeconds;
    }

    public String getDisabledDevices() {
        return mDisabledDevices;
    }

    public String getIronSourceAppKey() {
        return mIronSourceAppKey;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    /**
     * Each flag getter logs on every call.
     */
    public boolean isAdMobEnabled() {
        Log.d(TAG, "isAdMobEnabled:" + mAdMobEnabled);
        return mAdMobEnabled;
    }

    public boolean isConfigFetched() {
        return configFetched;
    }

    public boolean isFacebookEnabled() {
        Log.d(TAG, "isFANenabled:" + mFacebookEnabled);
        return mFacebookEnabled;
    }

    public boolean isIronSourceEnabled() {
        Log.d(TAG, "isIronSourceEnabled:" + mIronSourceEnabled);
        return mIronSourceEnabled;
    }

}
