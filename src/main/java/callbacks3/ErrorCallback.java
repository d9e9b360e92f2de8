/*
 * Single-method callback handed a Throwable through onError.
 */
package callbacks3;

public interface ErrorCallback {
    void onError(Throwable num);
}
