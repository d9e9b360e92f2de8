/*
 * Facial-check contract. The two token-recovery calls report through the deprecated
 * LegacyAuthCallback, while validateFace3d takes header values and earlier result data and reports
 * through AuthCallback.
 */
package facial.auth;

import android.content.Context;

public interface FaceService {
    @Deprecated
    void setEnvironment(AuthEnvironment environment);
    void recoverToken(String baseUrl, Context context, String bearerToken, LegacyAuthCallback callback);
    void recoverSessionToken(String baseUrl, Context context, String bearerToken, LegacyAuthCallback callback);
    void validateFace3d(String baseUrl, Context context, RequestHeaders requestHeaders, AuthResultData authResultData, AuthCallback callback);


}
