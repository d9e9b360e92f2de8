package contracts;

/**
 * Supplies a secret the app needs at run time (the key store password of the secure web views and
 * connections).
 */
public interface AccountClient {

    String get();
}
