/*
 * Holds mutable static endpoints and IDs that the profiler, tracker and heartbeat read; the
 * initial values match the PRODUCTION case.
 */
package app.keys;

public class SdkServerConfig {
    public static String fpHost = "profiling.example";
    public static String orgId = "YOUR_TMX_ORG_ID";
    public static String piwikUrl = "https://analytics.example/piwik.php";
    public static String sourceName = "YOUR_HEARTBEAT_APP_ID";
    public static SdkEnvironment environment;

    /**
     * valueOf throws for any name not in SdkEnvironment, and DEVELOPMENT and HOMOLOGATION share
     * the same settings. Objects that already copied values, such as DeviceProfiler and
     * TopazHeartbeat at construction, keep the old ones, so this must run before they are built.
     */
    public static void setEnvironment(String env) {
        environment = SdkEnvironment.valueOf(env);
        switch (environment){
            case DEVELOPMENT:
            case HOMOLOGATION:
                orgId = "YOUR_TMX_ORG_ID_HMG";
                fpHost = "h-sdk.online-metrix.net";
                piwikUrl = "https://analytics-dev.example/piwik.php";
                sourceName = "YOUR_HEARTBEAT_APP_ID_HMG";
                break;
            case PRODUCTION:
                orgId = "YOUR_TMX_ORG_ID";
                fpHost = "profiling.example";
                piwikUrl = "https://analytics.example/piwik.php";
                sourceName = "YOUR_HEARTBEAT_APP_ID";
                break;
        }
    }
}
