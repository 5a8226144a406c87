package ads.manager.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.FirebaseApp;

import ads.manager.AdFormat;
import ads.manager.AdManager;
import ads.manager.AdSlot;
import ads.manager.RemoteRules;

/**
 * A host app's part: starts the library, loads a banner into its layout and an interstitial,
 * then clicks the banner until ads turn off. It prints each step.
 */
public class ExampleActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdManager adManager;
    private FrameLayout bannerContainer;

    private final AdSlot bannerSlot = new AdSlot() {
        @Override
        public void show(Object view) {
            bannerContainer.addView((View) view);
            say("banner shown");
        }

        @Override
        public void destroy() {
            bannerContainer.removeAllViews();
            say("banner slot destroyed");
        }
    };

    private final AdSlot interstitialSlot = new AdSlot() {
        @Override
        public void show(Object ad) {
            say("interstitial ready: " + adManager.isInterstitialReady());
            if (adManager.isInterstitialReady()) {
                adManager.showInterstitial();
            }
        }

        @Override
        public void close() {
            say("interstitial shown and closed");
            handler.post(ExampleActivity.this::clickBanner);
        }

        @Override
        public void destroy() {
            say("interstitial slot destroyed");
        }
    };

    private static void say(String line) {
        System.out.println("example: " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        FirebaseApp.initializeApp(this);
        adManager = AdManager.getInstance(this, getPackageName());
        // The config arrives on the main thread; this runs after it.
        handler.post(this::loadAds);
    }

    private void loadAds() {
        say("network type: " + adManager.getNetworkType());
        say("ads disabled: " + adManager.isAdsDisabled());
        if (!adManager.loadAd(AdFormat.BANNER, bannerSlot)) {
            say("ads could not be loaded");
            return;
        }
        adManager.loadAd(AdFormat.INTERSTITIAL, interstitialSlot);
    }

    private void clickBanner() {
        int clicks = RemoteRules.getInstance(null, null).getMaxClicks();
        for (int i = 1; i <= clicks && bannerContainer.getChildCount() > 0; i++) {
            say("banner click " + i + " of " + clicks);
            bannerContainer.getChildAt(0).performClick();
        }
        say("banner in layout: " + (bannerContainer.getChildCount() > 0));
        say("ads disabled: " + adManager.isAdsDisabled());
    }
}
