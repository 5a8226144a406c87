package ads.manager;

/**
 * Result of AdManager.getNetworkType; NONE when no network flag is enabled.
 */
public enum AdNetworkType {
    ADMOB_NETWORK,
    FACEBOOK_AUDIENCE_NETWORK,
    IRONSOURCE_NETWORK,
    NONE,
}
