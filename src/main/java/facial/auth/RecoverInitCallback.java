/*
 * Completion step of the recoverToken chain. It reads the base URL, context, bearer token and
 * outer callback from the RecoverTokenCallback that created it.
 */
package facial.auth;

import com.jalvolia.sdk.JalvoLiaSDK;

import app.core.EnrollmentProcessor;

/**
 * Runs after JalvoLia initialization and starts enrollment with the recovered session token and
 * device key.
 */
class RecoverInitCallback extends JalvoLiaSDK.InitializeCallback {
    final RecoverTokenCallback parent;
    final String sessionToken;
    final String deviceKey;


    RecoverInitCallback(RecoverTokenCallback parent, String textoTokenSessaoComponente, String textoChaveDispositivo) {

        this.parent=parent;
        this.sessionToken = textoTokenSessaoComponente;
        this.deviceKey = textoChaveDispositivo;

    }

    @Override
    public void onCompletion(boolean successful) {
        // On success a new EnrollmentProcessor is only constructed, and the instance is not kept.
        // On failure the outer callback gets IBI-SDK-002, with the SDK's current status text as
        // the third field.
        if(successful) {
            new EnrollmentProcessor(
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
