package facial.auth;

/**
 * A failed face flow: the error code, its message and a detail text.
 */
public class FaceError {

    public final String code;
    public final String message;
    public final String detail;

    public FaceError(String code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
