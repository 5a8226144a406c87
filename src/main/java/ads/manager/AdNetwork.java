package ads.manager;

import android.content.Context;

/**
 * One ad SDK behind AdManager; each load method takes the listener for its events.
 */
public interface AdNetwork {
    void initialize(Context context, String appKey);
    void loadBannerAd(String adUnitId, AdEventListener adEventListener);
    Object getBannerView(); // Method to return a banner view
    void loadInterstitialAd(String adUnitId, AdEventListener adEventListener);
    Object getInterstitialAd(); // Method to return an interstitial ad
    boolean isInterstitialReady();
    void showInterstitial();
    void loadNativeAd(String adUnitId, AdEventListener adEventListener);
    Object getNativeAd();
    void release(AdFormat format);
}
