/*
 * Handles the reply to recoverSessionToken. It parses the nested JSON, decodes the optional
 * production key, applies fonts and theme, then initializes the SDK with a SessionInitCallback
 * that leads to authentication. Parsing steps and error codes match RecoverTokenCallback; only the
 * completion callback differs.
 */
package facial.auth;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.JalvoLiaStyle;
import app.core.JalvoLiaThemes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SessionTokenCallback implements Callback {
    final FaceServiceImpl service;
    final LegacyAuthCallback callback;
    final Context context;
    final String baseUrl;
    final String bearerToken;

    SessionTokenCallback(FaceServiceImpl service, LegacyAuthCallback callback, Context context, String baseUrl, String bearerToken){
        this.service = service;
        this.callback = callback;
        this.context = context;
        this.baseUrl = baseUrl;
        this.bearerToken=bearerToken;

    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Log.d("login", "Exception raised while attempting HTTPS call.");
        // A transport failure reaches the caller as IBI-SDK-001 with the exception's messages.
        this.callback.error(new FaceError("IBI-SDK-001",e.getMessage(),e.getLocalizedMessage()));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try {
            // Read fully regardless of HTTP status. A body lacking the expected keys ends in the
            // catch below.
            String responseString = response.body().string();
            response.body().close();

            JSONObject responseJSONObject = new JSONObject(responseString);
            // Double-encoded: "response" is a JSON string that is parsed again, and each getString
            // throws JSONException on a missing key.
            String cloud = responseJSONObject.getString("response");

            JSONObject cloud_Json = new JSONObject(cloud);

            String textoTokenSessaoComponente = cloud_Json.getString("textoTokenSessaoComponente");
            String textoChaveCriptografia = cloud_Json.getString("textoChaveCriptografia");
            String textoChaveDispositivo = cloud_Json.getString("textoChaveDispositivo");

            String textoChaveProducao="";

            // Optional key, Base64-decoded to UTF-8 text. Malformed Base64 throws
            // IllegalArgumentException, also caught below.
            if(cloud_Json.has("textoChaveProducao")){
                byte[] valueDecoded = Base64.decode(cloud_Json.getString("textoChaveProducao"), Base64.DEFAULT);
                textoChaveProducao=new String(valueDecoded, "UTF-8");
                Log.v("ProductionMode", "TRUE");
            }else
                Log.v("ProductionMode", "FALSE");

            // Fonts and theme are applied before initialize so the JalvoLia screens pick them up.
            JalvoLiaStyle.applyFonts(context);
            JalvoLiaThemes.applyTheme(context, JalvoLiaStyle.developmentMode ? "Config Wizard Theme" : "JalvoLia Theme");

            // Parameter order is production, device, then encryption key. This object is passed as
            // parent so the completion step can reach baseUrl, context, bearerToken and callback.
            JalvoLiaStyle.initialize(textoChaveProducao, textoChaveDispositivo,textoChaveCriptografia,
                  context,
                  new SessionInitCallback(this,textoTokenSessaoComponente,textoChaveDispositivo));

        } catch (JSONException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
            // Called on OkHttp's background thread, so the error reaches the caller off the main
            // thread.
            callback.error(new FaceError("IBI-SDK-001",e.getMessage(),e.getLocalizedMessage()));
        }
    }

}
