/*
 * Builds three DeviceSnapshot2 configurations. Each pairs a label and an identifier from
 * AppSettings.LogNames with a level from 1 to 3 and an HttpRequest source. The three sources are
 * created once during static initialization and shared by every configuration built; each build
 * method returns a new DeviceSnapshot2.
 */
package com.alvotia.core;

public class RequestConfigs {
    private static final int TYPE_PRIMARY = 1;
    private static final int TYPE_SECONDARY = 2;
    private static final int TYPE_TERTIARY = 3;
    /**
     * Static fields initialize in declaration order, so the secondary source is created first and
     * the primary source last.
     */
    private static final HttpRequest secondaryKey = RuntimeFactory.create();
    private static final HttpRequest tertiaryKey = SigningKeys.getEventsDir();
    private static final HttpRequest primaryKey = SigningKeys.getAltEventsDir();

    public RequestConfigs() {
    }

    /**
     * Level 2, using the error-notifier label and database name.
     */
    public static DeviceSnapshot2 buildSecondaryConfig(){
        return new DeviceSnapshot2.Builder2()
                .setLabel(AppSettings.LogNames.errorNotifierLogsName())
                .setIdentifier(AppSettings.LogNames.errorNotifierDbName())
                .setLevel(RequestConfigs.TYPE_SECONDARY)
                .setSource(RequestConfigs.secondaryKey)
                .build();
    }

    /**
     * Level 1, using the critical-events label and database name.
     */
    public static DeviceSnapshot2 buildPrimaryConfig(){
        return new DeviceSnapshot2.Builder2()
                .setLabel(AppSettings.LogNames.criticalEventsLogsName())
                .setIdentifier(AppSettings.LogNames.criticalEventsDbName())
                .setLevel(RequestConfigs.TYPE_PRIMARY)
                .setSource(RequestConfigs.primaryKey)
                .build();
    }

    /**
     * Level 3; unlike the other two, its identifier comes from analyticsLogsTag rather than from a
     * database name.
     */
    public static DeviceSnapshot2 buildTertiaryConfig(){
        return new DeviceSnapshot2.Builder2()
                .setLabel(AppSettings.LogNames.analyticsLogsName())
                .setIdentifier(AppSettings.LogNames.analyticsLogsTag())
                .setLevel(RequestConfigs.TYPE_TERTIARY)
                .setSource(RequestConfigs.tertiaryKey)
                .build();
    }
}
