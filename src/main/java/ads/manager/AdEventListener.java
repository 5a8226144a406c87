package ads.manager;

/**
 * Ad event callback; AdManager keeps one per ad format.
 */
public class AdEventListener {
    public void onAdEvent(AdEvent event, AdFormat format) {
        throw null;
    }
}
