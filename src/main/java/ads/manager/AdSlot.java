package ads.manager;

/**
 * Receives a loaded ad through show and is torn down by releaseAds.
 */
public class AdSlot {
    public void show(Object view) {
        throw null;
    }

    public void close() {
    }

    public void destroy() {
        throw null;
    }
}
