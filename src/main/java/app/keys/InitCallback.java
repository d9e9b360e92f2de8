/*
 * TopazHeartbeat.start reports its outcome through this pair as a message string.
 */
package app.keys;

public interface InitCallback {
    void onError(String message);
    void onSuccess(String message);
}
