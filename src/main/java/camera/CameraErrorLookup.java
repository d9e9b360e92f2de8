/*
 * Maps free-form camera error text to one of a fixed set of error constants by checking which
 * constant's message appears inside that text.
 */
package camera;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class CameraErrorLookup {

    public enum CameraError {
        NO_CAMERA_AVAILABLE("No available camera can be found"),
        CONFIGURATION_NOT_SUPPORTED("Can not get supported output size under supported maximum for the format"),
        UNKNOWN_ERROR("Unknown error");

        private final String message;

        CameraError( String message ) {
            this.message = message;
        }

        public final String getMessage() {
            return message;
        }
    }

    /**
     * Returns the first constant, in declaration order, whose message occurs in the text. Null or
     * unmatched text gives UNKNOWN_ERROR.
     */
    public final CameraError findByMessage( String message ) {
        if ( message != null ) {
            CameraError[] values = CameraError.values();
            List<CameraError> result = new ArrayList<>();
            for ( CameraError error : values ) {
                // Each constant's message is searched for inside the given text, case sensitive.
                if ( StringsKt.contains( message, error.getMessage(), false ) ) {
                    result.add( error );
                }
            }
            // For "open failed: No available camera can be found", only NO_CAMERA_AVAILABLE
            // matches, so that constant is returned.
            return result.isEmpty() ? CameraError.UNKNOWN_ERROR : result.get(0);
        } else {
            return CameraError.UNKNOWN_ERROR;
        }
    }

}
