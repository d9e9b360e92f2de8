package app.keys;

/**
 * Only the value name matters; ServerConfig2.setEnvironment parses it with valueOf.
 */
public enum Environment2 {
    DEVELOPMENT,
    HOMOLOGATION,
    PRODUCTION,
}
