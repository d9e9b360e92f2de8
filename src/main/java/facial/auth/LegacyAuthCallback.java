/*
 * Deprecated outcome callback whose success delivers a single string.
 */
package facial.auth;

@Deprecated
public interface LegacyAuthCallback {
    void error(FaceError error);
    void success(String response);
    void userCancel();
}
