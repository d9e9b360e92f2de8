/*
 * Outcome callback: an error, a string-map response, or user cancellation.
 */
package facial.auth;

import java.util.Map;

public interface AuthCallback {
        void error(FaceError error);
        void success(Map<String,String> response);
        void userCancel();
}
