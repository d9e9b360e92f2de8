// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package io.fabric.sdk.android;

/**
 * A Fabric component started by {@link Fabric#with}.
 */
public abstract class Kit {
}
