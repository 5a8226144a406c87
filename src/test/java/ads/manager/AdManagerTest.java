package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static final String PACKAGE = "com.example.app";
    private static final String KEY = PACKAGE + "IronSource_app_key=key1";
    private static final String ENABLED = "IronSource_Enabled=true";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;

    /** An app's slot that records what the manager hands it. */
    static class RecordingSlot extends AdSlot {
        int shows;
        Object shown;
        boolean closed;
        boolean destroyed;

        @Override
        public void show(Object view) {
            shows++;
            shown = view;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    /** The singletons outlive a test in Robolectric's sandbox: each start begins from none. */
    @Before
    public void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {AdManager.class, RemoteRules.class, IronSourceAdNetwork.class,
                FirebaseRemoteConfig.class, IronSource.class, FirebaseAnalytics.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseApp.initializeApp(activity);
    }

    /** Starts the manager against a server file holding these lines, and lets the fetch complete. */
    private AdManager start(String packageName, String... server) throws Exception {
        reset();
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(server));
        System.setProperty(FirebaseRemoteConfig.SERVER_PROPERTY, file.getPath());
        AdManager manager = AdManager.getInstance(activity, packageName);
        idle();
        return manager;
    }

    /** Stores the last ad time as this many seconds ago, where AdManager keeps it. */
    private void storeLastAdTime(long secondsAgo) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(activity.getString(R.string.last_ad_time), System.currentTimeMillis() / 1000 - secondsAgo)
                .commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RemoteRules rules() {
        return RemoteRules.getInstance(null, null);
    }

    @Test
    public void startFetchesRulesAndStartsIronSource() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED, "disable_ads_on_x_num_of_clicks=3");

        assertTrue(rules().isConfigFetched());
        assertEquals(3, rules().getMaxClicks());
        assertEquals("key1", rules().getIronSourceAppKey());
        assertEquals(Long.valueOf(3600), rules().getDisableDurationSeconds());
        assertTrue(manager.adNetwork instanceof IronSourceAdNetwork);
        assertFalse(manager.isAdsDisabled());
    }

    @Test
    public void ironSourceNetworkBuiltBeforeInitializeStartsAndLoads() {
        IronSourceAdNetwork network = IronSourceAdNetwork.getInstance();
        network.initialize(activity, "key1");
        AdEvent[] seen = new AdEvent[1];
        network.loadBannerAd("banner", new AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event, AdFormat format) {
                seen[0] = event;
            }
        });
        idle();

        assertEquals(AdEvent.AD_LOADED, seen[0]);
    }

    @Test
    public void bareKeysAreReadWhenPackageNameIsNull() throws Exception {
        start(null, KEY, "IronSource_app_key=bare");

        assertEquals("bare", rules().getIronSourceAppKey());
    }

    @Test
    public void failedFetchStartsNothingAndKeepsAdsDisabled() {
        System.clearProperty(FirebaseRemoteConfig.SERVER_PROPERTY);
        AdManager manager = AdManager.getInstance(activity, PACKAGE);
        idle();

        assertFalse(rules().isConfigFetched());
        assertNull(manager.adNetwork);
        assertTrue(manager.isAdsDisabled());
        assertFalse(manager.loadAd(AdFormat.BANNER, new RecordingSlot()));
    }

    @Test
    public void listedDeviceModelDisablesAds() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED, "Disabled_Devices=Pixel 4," + Build.MODEL);

        assertTrue(manager.isAdsDisabled());
    }

    @Test
    public void adsStayDisabledWhileCooldownRuns() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED, "disable_for_x_seconds=60");
        assertFalse(manager.isAdsDisabled());

        manager.recordAdTime();
        assertTrue(manager.isAdsDisabled());

        storeLastAdTime(61);
        assertFalse(manager.isAdsDisabled());
    }

    @Test
    public void recordAdTimeKeepsSecondsInDefaultPreferences() {
        AdManager manager = AdManager.getInstance(activity, PACKAGE);
        assertEquals(Long.valueOf(0), manager.getLastAdTime());

        long before = System.currentTimeMillis() / 1000;
        manager.recordAdTime();
        long kept = PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(activity.getString(R.string.last_ad_time), 0);

        assertTrue(kept >= before && kept <= System.currentTimeMillis() / 1000);
        assertEquals(Long.valueOf(kept), manager.getLastAdTime());
    }

    @Test
    public void networkTypeIsFirstEnabledFlag() throws Exception {
        assertEquals(AdNetworkType.ADMOB_NETWORK,
                start(PACKAGE, "Admob_Enabled=true", "FAN_Enabled=true").getNetworkType());
        assertEquals(AdNetworkType.FACEBOOK_AUDIENCE_NETWORK,
                start(PACKAGE, "FAN_Enabled=true", ENABLED).getNetworkType());
        assertEquals(AdNetworkType.IRONSOURCE_NETWORK,
                start(PACKAGE, "FAN_Enabled=false", ENABLED).getNetworkType());
        assertEquals(AdNetworkType.NONE, start(PACKAGE, "FAN_Enabled=false").getNetworkType());
    }

    @Test
    public void bannerLoadsIntoSlot() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED);
        RecordingSlot slot = new RecordingSlot();

        assertTrue(manager.loadAd(AdFormat.BANNER, slot));
        idle();

        assertTrue(slot.shown instanceof IronSourceBannerLayout);
        assertSame(manager.adNetwork.getBannerView(), slot.shown);
    }

    @Test
    public void bannerIsNotShownWhenFlagIsOffOrAppKeyEmpty() throws Exception {
        RecordingSlot slot = new RecordingSlot();
        assertFalse(start(PACKAGE, KEY).loadAd(AdFormat.BANNER, slot));

        assertTrue(start(PACKAGE, ENABLED).loadAd(AdFormat.BANNER, slot));
        idle();
        assertEquals(0, slot.shows);
    }

    @Test
    public void interstitialIsShownAndClosed() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED);
        RecordingSlot slot = new RecordingSlot();

        assertTrue(manager.loadAd(AdFormat.INTERSTITIAL, slot));
        idle();
        assertEquals(1, slot.shows);
        assertTrue(manager.isInterstitialReady());

        manager.showInterstitial();
        assertTrue(slot.closed);
        assertFalse(manager.isInterstitialReady());
    }

    @Test
    public void nativeLoadKeepsSlot() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED);
        RecordingSlot slot = new RecordingSlot();

        assertTrue(manager.loadAd(AdFormat.NATIVE, slot));
        assertSame(slot, manager.nativeSlot);
    }

    @Test
    public void clicksOfAnyFormatReachingLimitReleaseAdsAndDisableThem() throws Exception {
        AdManager manager = start(PACKAGE, KEY, ENABLED);
        RecordingSlot banner = new RecordingSlot();
        RecordingSlot interstitial = new RecordingSlot();
        manager.loadAd(AdFormat.BANNER, banner);
        manager.loadAd(AdFormat.INTERSTITIAL, interstitial);
        idle();

        ((View) banner.shown).performClick();
        assertFalse(banner.destroyed);
        assertEquals(Long.valueOf(0), manager.getLastAdTime());

        manager.interstitialListener.onAdEvent(AdEvent.AD_CLICKED, AdFormat.INTERSTITIAL);
        assertTrue(banner.destroyed);
        assertTrue(interstitial.destroyed);
        assertNull(manager.adNetwork.getBannerView());
        assertTrue(manager.getLastAdTime() > 0);
        assertTrue(manager.isAdsDisabled());

        // Once the cooldown has passed, the count starts again: one click leaves ads on.
        storeLastAdTime(3601);
        RecordingSlot again = new RecordingSlot();
        manager.loadAd(AdFormat.BANNER, again);
        idle();
        ((View) again.shown).performClick();
        assertFalse(again.destroyed);
        assertFalse(manager.isAdsDisabled());
    }
}
