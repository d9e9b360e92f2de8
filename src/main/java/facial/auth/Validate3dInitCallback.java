/*
 * Final step of the validateFace3d chain. It reads everything except the session token and device
 * key from the Validate3dCallback that created it.
 */
package facial.auth;

import com.jalvolia.sdk.JalvoLiaSDK;

import app.core.ValidationProcessor;

/**
 * Runs after JalvoLia initialization and starts ValidationProcessor with the session token, device
 * key, headers and earlier result data.
 */
class Validate3dInitCallback extends JalvoLiaSDK.InitializeCallback {
        /**
         * Source of baseUrl, context, requestHeaders, authResultData and the AuthCallback at
         * completion time.
         */
        final Validate3dCallback parent;
        final String sessionToken;
        final String deviceKey;


        Validate3dInitCallback(Validate3dCallback parent, String textoTokenSessaoComponente, String textoChaveDispositivo) {

                this.parent=parent;
                this.sessionToken = textoTokenSessaoComponente;
                this.deviceKey = textoChaveDispositivo;

        }

        @Override
        public void onCompletion(boolean successful) {
                // Success constructs a ValidationProcessor without keeping it. Failure reports
                // IBI-SDK-002, with the SDK's status text as the third field, through AuthCallback
                // rather than the legacy callback.
                if(successful) {
                        new ValidationProcessor(
                              parent.baseUrl,
                              sessionToken,
                              parent.context,
                              deviceKey,
                              parent.requestHeaders,
                              parent.authResultData,
                              parent.callback);

                }
                else{
                        (parent).callback
                              .error(new FaceError(
                                    "IBI-SDK-002",
                                    "textoChaveProducao invalido",
                                    JalvoLiaSDK.getStatus(parent.context).toString()));

                }
        }

}
