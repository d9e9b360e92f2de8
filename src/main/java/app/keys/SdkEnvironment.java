package app.keys;

/**
 * Only the value name matters; SdkServerConfig.setEnvironment parses it with valueOf.
 */
public enum SdkEnvironment {
    DEVELOPMENT,
    HOMOLOGATION,
    PRODUCTION,
}
