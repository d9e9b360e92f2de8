package app.chat3;

/**
 * Configuration of the logged session as ApplicationSession.getConfig() hands it out; the callers
 * read no member of it.
 */
public class SessionConfig {
}
