package ads.manager;

public final class RemoteConfigResources {
    /**
     * XML resource id passed to remoteConfig in the RemoteRules constructor.
     */
    public static final int remoteConfigDefaults = R.xml.remote_config_defaults;
}
