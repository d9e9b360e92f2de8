/*
 * Handles the reply to validateFace3d the same way as the token callbacks: nested JSON, three
 * required keys, optional Base64 production key, fonts, theme, then SDK initialization. It differs
 * in carrying the request headers and earlier AuthResultData through to Validate3dInitCallback and
 * in reporting through AuthCallback.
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

class Validate3dCallback implements Callback {
    final FaceServiceImpl service;
    final AuthCallback callback;
    final Context context;
    final String baseUrl;
    final RequestHeaders requestHeaders;
    final AuthResultData authResultData;


    Validate3dCallback(FaceServiceImpl service, AuthCallback callback, Context context, String baseUrl, RequestHeaders requestHeaders, AuthResultData authResultData) {
        this.service = service;
        this.callback = callback;
        this.context = context;
        this.baseUrl = baseUrl;
        this.requestHeaders = requestHeaders;
        this.authResultData = authResultData;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A transport failure, including a cancelled call, reports IBI-SDK-001. Unlike the token
        // callbacks, nothing is logged.
        callback.error(new FaceError("IBI-SDK-001",e.getMessage(),e.getLocalizedMessage()));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        try {

            // Consumed in full whatever the HTTP status. A body without the expected keys lands in
            // the catch.
            String responseString = response.body().string();

            response.body().close();
            JSONObject responseJSONObject = new JSONObject(responseString);
            // Parsed twice because "response" holds JSON text. A missing key throws JSONException.
            String cloud = responseJSONObject.getString("response");

            JSONObject cloud_Json = new JSONObject(cloud);

            String textoTokenSessaoComponente = cloud_Json.getString("textoTokenSessaoComponente");
            String textoChaveCriptografia = cloud_Json.getString("textoChaveCriptografia");
            String textoChaveDispositivo = cloud_Json.getString("textoChaveDispositivo");

            String textoChaveProducao="";

            // Decoded from Base64 to UTF-8 when present. Malformed input throws
            // IllegalArgumentException.
            if(cloud_Json.has("textoChaveProducao")){
                byte[] valueDecoded = Base64.decode(cloud_Json.getString("textoChaveProducao"), Base64.DEFAULT);
                textoChaveProducao=new String(valueDecoded, "UTF-8");
            }else
                Log.v("ProductionMode", "FALSE");



            // Fonts and theme are applied before initialize so the JalvoLia screens pick them up.
            JalvoLiaStyle.applyFonts(context);
            JalvoLiaThemes.applyTheme(context, JalvoLiaStyle.developmentMode ? "Config Wizard Theme" : "JalvoLia Theme");

            // Keys go in the order production, device, encryption. The completion callback keeps
            // the session token and device key.
            JalvoLiaStyle.initialize(textoChaveProducao, textoChaveDispositivo,textoChaveCriptografia,
                  context,
                  new Validate3dInitCallback(this,textoTokenSessaoComponente,textoChaveDispositivo));


        } catch (JSONException | IOException | IllegalArgumentException e) {

            e.printStackTrace();
            // Every parse or decode failure maps to IBI-SDK-001 through AuthCallback, on OkHttp's
            // background thread.
            callback.error(new FaceError("IBI-SDK-001",e.getMessage(),e.getLocalizedMessage()));

        }

    }


}
