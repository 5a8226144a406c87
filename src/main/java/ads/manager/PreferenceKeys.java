package ads.manager;

public final class PreferenceKeys {
    /**
     * String resource id whose text keys the last ad time, stored in seconds.
     */
    public static final int lastAdTimeKey = R.string.last_ad_time;
}
