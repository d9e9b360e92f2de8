// Stand-in for the web-analytics SDK's query parameter names (not served by any registry): called members only.
package u9;

/** Names of the values a tracked hit carries. */
public enum c {
    DATETIME_OF_REQUEST,
    HOURS,
    MINUTES,
    SECONDS,
    USER_AGENT,
    ACTION_NAME,
    URL_PATH,
    EVENT_CATEGORY,
    EVENT_ACTION,
    EVENT_NAME,
    EVENT_VALUE,
    USER_ID
}
