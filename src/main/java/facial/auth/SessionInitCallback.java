/*
 * Completion step of the recoverSessionToken chain. It reads the base URL, context, bearer token
 * and outer callback from its parent SessionTokenCallback.
 */
package facial.auth;

import com.jalvolia.sdk.JalvoLiaSDK;

import app.core.AuthenticationProcessor;

/**
 * Runs after JalvoLia initialization and starts authentication with the recovered session token and
 * device key.
 */
class SessionInitCallback extends JalvoLiaSDK.InitializeCallback {
    final SessionTokenCallback parent;
    final String sessionToken;
    final String deviceKey;


    SessionInitCallback(SessionTokenCallback parent, String textoTokenSessaoComponente, String textoChaveDispositivo) {

        this.parent=parent;
        this.sessionToken = textoTokenSessaoComponente;
        this.deviceKey = textoChaveDispositivo;

    }

    @Override
    public void onCompletion(boolean successful) {
        // On success an AuthenticationProcessor is constructed and not kept. On failure the caller
        // receives IBI-SDK-002, with the SDK's status text as the third field.
        if(successful) {
            new AuthenticationProcessor(
                  parent.baseUrl,
                  sessionToken,
                  parent.context,
                  deviceKey,
                  parent.bearerToken,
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
