package app.keys;

/**
 * The key service was used without the configuration it needs.
 */
public class InvalidConfigException extends RuntimeException {

    public InvalidConfigException(String message) {
        super(message);
    }
}
