package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Wraps the static IronSource API. The SDK holds one interstitial listener, so each
 * loadInterstitialAd replaces the one set before.
 */
public class IronSourceAdNetwork implements AdNetwork {
    private static final String TAG = "AdMgrLib:IronSourceNw";
    private static IronSourceAdNetwork instance = null; //Singleton
    /**
     * Static and set only by initialize; loadBannerAd passes it to createBanner, so initialize
     * must run first.
     */
    private static Activity activity;
    private IronSourceBannerLayout bannerLayout = null;
    private AdEventListener bannerListener = null;
    private AdEventListener nativeListener = null;
    private AdEventListener interstitialListener = null;
    private Process process = null;
    /**
     * Obtained by initialize from the activity it is given.
     */
    private FirebaseAnalytics analytics = null;

    // private constructor for singleton
    private IronSourceAdNetwork() {
    }

    // Initialize IronSourceAdNetwork if it hasn't been initialized before. Then return the singleton.

    public static IronSourceAdNetwork getInstance() {
        if (instance == null) {
            instance = new IronSourceAdNetwork();
        }
        return instance;
    }

    @Override
    public void release(AdFormat format) {
        // BANNER destroys the layout through the SDK and drops the reference, so getBannerView
        // returns null afterwards; NATIVE and APP_OPEN_SPLASH do nothing.
        switch (format) {
            case BANNER:
                if (bannerLayout != null) {
                    IronSource.destroyBanner(bannerLayout);
                    bannerLayout = null;
                }
                break;
            case INTERSTITIAL:
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                break;
            case NATIVE:
                break;
            case APP_OPEN_SPLASH:
                break;
        }
    }

    @Override
    public void initialize(Context context, String app_key) {

        // The context is cast to Activity, so any other Context throws ClassCastException. With a
        // null argument the SDK is not started and only an error is logged.
        if( context != null && app_key != null ) {
            activity = (Activity) context;
            analytics = FirebaseAnalytics.getInstance(activity);
            IronSource.init(activity, app_key);
        }
        else {
            Log.e(TAG, "IronsourceAdnetwork:initialize:params null");
        }
    }

    @Override
    public void loadInterstitialAd(String ad_id, AdEventListener callback) {
        if( ad_id != null && callback != null ) {
            // Callbacks read this field when they fire, so a later call with another callback also
            // redirects events from earlier loads.
            interstitialListener = callback;

            // Set before loadInterstitial so ready and failure callbacks reach this listener.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdClicked() {
                    Log.d(TAG, "onInterstitialClicked:");
                    analytics.logEvent("interstitial_ad_clicked", null);
                    interstitialListener.onAdEvent(AdEvent.AD_CLICKED, AdFormat.INTERSTITIAL);
                }

                @Override
                public void onInterstitialAdClosed() {
                    Log.d(TAG, "onInterstitialDismissed:");
                    interstitialListener.onAdEvent(AdEvent.AD_CLOSED, AdFormat.INTERSTITIAL);
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    Log.i(TAG, "Interstitial failed to load:" + ironSourceError.toString());
                    analytics.logEvent("interstitial_ad_failed_to_load", null);
                    interstitialListener.onAdEvent(AdEvent.AD_FAILED_TO_LOAD, AdFormat.INTERSTITIAL);
                }

                @Override
                public void onInterstitialAdOpened() {
                    Log.d(TAG, "onInterstitialAdOpened");
                }

                @Override
                public void onInterstitialAdReady() {
                    analytics.logEvent("interstitial_ad_loaded", null);
                    // AdManager answers AD_LOADED by handing getInterstitialAd(), null here, to
                    // the slot.
                    interstitialListener.onAdEvent(AdEvent.AD_LOADED, AdFormat.INTERSTITIAL);
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    Log.d(TAG, "onInterstitialAdShowFailed");
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    Log.d(TAG, "onInterstitialAdShowSucceeded");
                }
            });

            IronSource.loadInterstitial();

        } else {
            Log.e(TAG, "ad_id/callback is null");
        }

    }

    @Override
    public void loadBannerAd(String ad_id, AdEventListener callback) {
        if (ad_id != null && callback != null) {
            bannerListener = callback;
            Log.d(TAG, "createBannerAd");

            // Each call destroys the previous layout and builds a new one.
            release(AdFormat.BANNER);
            bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
            if (bannerLayout != null) {
                bannerLayout.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdClicked() {
                        Log.d(TAG, "onBannerClicked: Banner");
                        analytics.logEvent("banner_ad_opened", null);
                        bannerListener.onAdEvent(AdEvent.AD_CLICKED, AdFormat.BANNER);
                    }

                    @Override
                    public void onBannerAdLeftApplication() {
                        Log.d(TAG, "onBannerAdLeftApplication");
                    }

                    @Override
                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                        analytics.logEvent("banner_ad_loading_err", null);
                        Log.i(TAG, "Banner ad failed to load:" + ironSourceError.toString());
                        bannerListener.onAdEvent(AdEvent.AD_FAILED_TO_LOAD, AdFormat.BANNER);
                    }

                    @Override
                    public void onBannerAdLoaded() {
                        analytics.logEvent("banner_ad_loaded", null);
                        bannerListener.onAdEvent(AdEvent.AD_LOADED, AdFormat.BANNER);
                    }

                    @Override
                    public void onBannerAdScreenDismissed() {
                        Log.d(TAG, "onBannerAdScreenDismissed");
                    }

                    @Override
                    public void onBannerAdScreenPresented() {
                        Log.d(TAG, "onBannerAdScreenPresented");
                    }
                });
                IronSource.loadBanner(bannerLayout);
            }
        } else {
            Log.e(TAG, "ad_id/callback is null");
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Readiness comes from the SDK, not from callbacks seen here.
        return IronSource.isInterstitialReady();
    }

    @Override
    public View getBannerView() {
        return bannerLayout;
    }

    @Override
    public void showInterstitial() {
        // When not ready nothing is shown and no event is sent.
        if (isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public Object getInterstitialAd() {
        return null;
    }

    @Override
    public void loadNativeAd(String adUnitId, AdEventListener adEventListener) {
    }

    @Override
    public Object getNativeAd() {
        return null;
    }
}
