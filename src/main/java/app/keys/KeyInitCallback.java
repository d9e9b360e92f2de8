/*
 * Two-outcome callback: success() carries no data, while error() carries an SdkError.
 */
package app.keys;

public interface KeyInitCallback {

    void success();

    void error(SdkError error);
}
