package ads.manager;

// Notified once Firebase Remote Config values have been fetched and activated.
public class ConfigListener {
    /**
     * RemoteRules calls this only with true, after a successful fetch.
     */
    public void onConfigUpdated(boolean success) {
        throw null;
    }
}
