package app.core;

/**
 * Common base of the face scan processors ({@link AuthenticationProcessor},
 * {@link EnrollmentProcessor}, {@link ValidationProcessor}). Each processor starts its capture
 * session when built and handles the session result itself; the base holds no state of its own.
 */
public abstract class ScanProcessorBase {
}
