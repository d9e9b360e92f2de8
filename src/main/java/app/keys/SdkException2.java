/*
 * A checked exception base that carries only a message and is extended by NotInitializedException.
 */
package app.keys;

public class SdkException2 extends Exception {

    public SdkException2(String message) {
        super(message);
    }
}
