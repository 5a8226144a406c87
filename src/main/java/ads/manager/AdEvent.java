package ads.manager;

/**
 * Package-private, so only code in this package receives these events.
 */
enum AdEvent {
    AD_LOADED,
    AD_FAILED_TO_LOAD,
    AD_CLICKED,
    AD_CLOSED
}
