/*
 * Runs a face-scan session and, when it completes, uploads the scan together with caller process
 * data to the validacao-facial-3d validate endpoint. The constructor copies token and device
 * values out of RequestHeaders and process values out of AuthResultData into final fields, then
 * launches the SDK session with this object as processor, so later steps only read those fields.
 * On the reply, the SDK either proceeds with the returned blob or is cancelled. The AuthCallback
 * gets either a map of two result strings or a FaceError.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvolia.sdk.JalvoLiaCustomization;
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor;
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSessionActivity;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.http3.CorrelationHeaders;
import facial.auth.AuthCallback;
import facial.auth.AuthResultData;
import facial.auth.FaceError;
import facial.auth.RequestHeaders;

public class ValidationProcessor extends ScanProcessorBase implements JalvoLiaFaceScanProcessor {
    private boolean succeeded = false;
    private final String baseUrl;
    private final String deviceKey;
    private final String gcsToken;
    private final String idAtoToken;
    private final String deviceInfo;
    private final String userAgent;
    private final String processCode;
    private final String parentProtocol;
    /**
     * Sent as a nested JSON object under textoInformacoesAdicionais.
     */
    private final Map<String,String> additionalInfo;
    private final AuthCallback callback;

    public ValidationProcessor(
            final String baseUrl,
            String sessionToken,
            Context context,
            String deviceKey,
            RequestHeaders headers,
            AuthResultData resultData,
            AuthCallback callback
    ) {
        this.baseUrl = baseUrl;
        this.deviceKey = deviceKey;
        this.gcsToken = headers.getGcsPrToken();
        this.idAtoToken = headers.getAtoId();
        this.deviceInfo = headers.getDeviceInfo();
        this.userAgent = headers.getUserAgent();
        // processCode is read from getSessionToken() and parentProtocol from getDeviceKey() of
        // resultData. Neither comes from the sessionToken or deviceKey constructor arguments.
        this.processCode = resultData.getSessionToken();
        this.parentProtocol = resultData.getDeviceKey();
        this.additionalInfo = resultData.getResultData();
        this.callback = callback;

        // Launched last so every field is set before the session calls back into this object.
        JalvoLiaSessionActivity.createAndLaunchSession(context, this, sessionToken);
    }


    @Override
    public void processSessionWhileJalvoLiaSDKWaits(final JalvoLiaSessionResult sessionResult, final JalvoLiaFaceScanResultCallback faceScanResultCallback) {
        // Non-completed statuses never reach the upload. The caller is notified first, then the
        // ApiClient session is reset and the SDK callback cancelled.
        if (sessionResult.getStatus() != JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            switch (sessionResult.getStatus()){
                case USER_CANCELLED:
                    this.callback.userCancel();
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
                case CAMERA_PERMISSION_DENIED:
                    this.callback.error(new FaceError("IBI-SDK-007", "Permiss\u00e3o de c\u00e2mera negada", "Habilite a c\u00e2mera para utilizar a biometria facial"));
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
                default:
                    // Catch-all for other statuses: code IBI-SDK-999, with the status name as both
                    // texts.
                    this.callback.error(new FaceError("IBI-SDK-999", sessionResult.getStatus().toString(), sessionResult.getStatus().toString()));
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
            }
            return;
        }

        JSONObject parameters = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("codigoProcessoChamador", processCode);
            data.put("textoProtocoloPai", parentProtocol);
            // new JSONObject(map) copies each entry as a property, so a map {origem=app} becomes
            // {"origem":"app"} inside the payload.
            data.put("textoInformacoesAdicionais", new JSONObject(additionalInfo));
            data.put("imagemDigitalizacaoFace", sessionResult.getFaceScanBase64());
            // Only index 0 of each compressed audit-trail array is uploaded.
            data.put("imagemTrilhaAuditoria", sessionResult.getAuditTrailCompressedBase64()[0]);
            data.put("imagemTrilhaAuditoriaBaixaQualidade", sessionResult.getLowQualityAuditTrailCompressedBase64()[0]);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("JalvoLiaSDKApp", "Exception raised while attempting to create JSON payload for upload.");
        }

        // The header values come from RequestHeaders. X-CFE-ID-ATO is sent with idAtoToken.
        Request.Builder requestBuilder = new Request.Builder()
                .url(baseUrl + "/cfe-ibi-facial/api/v1/validacao-facial-3d/MOV_PESSOA_FISICA_NAO_CORRENTISTA/validar")
                .header("Content-Type", "application/json")
                .header("X-CFE-GCS-PR-TOKEN", gcsToken)
                .header("X-CFE-ID-ATO", idAtoToken)
                .header("X-Device-Key", this.deviceKey)
                .header("X-CFE-DEVICEINFO", deviceInfo)
                .header("User-Agent", userAgent)
                .header("JALVOLIA-User-Agent", JalvoLiaSDK.createJalvoLiaAPIUserAgentString(sessionResult.getSessionId()))
                .post(new ProgressRequestBody(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString()),
                        new ProgressRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long totalBytes) {
                                // Fraction of the body written: 1000 of 4000 bytes gives 0.25.
                                final float uploadProgressPercent = ((float) bytesWritten) / ((float) totalBytes);
                                faceScanResultCallback.uploadProgress(uploadProgressPercent);
                            }
                        }));

        // Must run before build(). On this request User-Agent carries the caller's value, and the
        // SDK-built string goes in JALVOLIA-User-Agent.
        CorrelationHeaders.addCorrelationHeaders(requestBuilder);

        okhttp3.Request request = requestBuilder.build();

        OkHttpClient okClient = ApiClient.getClient();

        // Asynchronous: the method returns at once, and the SDK waits until one of these callbacks
        // calls proceedToNextStep or cancel.
        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @Nullable IOException e) {
                // The SDK session is cancelled first, then IBI-SDK-001 is reported with the
                // exception's messages.
                faceScanResultCallback.cancel();
                callback.error(new FaceError("IBI-SDK-001", e.getMessage(), e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // Read once into a string and closed, because the body stream can be consumed
                    // only once.
                    String responseString = response.body().string();
                    response.body().close();
                    Log.v("responseString", responseString);
                    if (response.isSuccessful()) {
                        // The response value is JSON text, so it is parsed again. A missing
                        // blobResultadoDigitalizacao, indicadorSucesso or
                        // textoIdentificadorProcesso throws JSONException before the SDK is
                        // touched.
                        JSONObject innerJson = new JSONObject(new JSONObject(responseString).getString("response"));

                        final String faceScanResultBlob = innerJson.getString("blobResultadoDigitalizacao");
                        String indicadorSucesso = innerJson.getString("indicadorSucesso");
                        String textoIdentificadorProcesso = innerJson.getString("textoIdentificadorProcesso");

                        // Static, so this message stays set for any later session in the process.
                        JalvoLiaCustomization.overrideResultScreenSuccessMessage = "Validação\nConcluída";

                        // True delivers the two values in a new HashMap; false cancels and reports
                        // IBI-SDK-002.
                        succeeded = faceScanResultCallback.proceedToNextStep(faceScanResultBlob);

                        if (succeeded) {
                            Map<String, String>resultData = new HashMap<>();
                            resultData.put("indicadorSucesso", indicadorSucesso);
                            resultData.put("textoIdentificadorProcesso", textoIdentificadorProcesso);
                            callback.success(resultData);
                        }
                        else {
                            faceScanResultCallback.cancel();
                            callback.error(new FaceError("IBI-SDK-002", "Erro blobResultadoDigitalizacao", "blobResultadoDigitalizacao foi invalido"));
                        }
                    }
                    else {
                        // Error bodies are read for errorCode and error. Without them getString
                        // throws, and the catch reports IBI-SDK-001 instead.
                        JSONObject objetoJon = new JSONObject(responseString);
                        String errorCode = objetoJon.getString("errorCode");
                        String message = objetoJon.getString("error");
                        faceScanResultCallback.cancel();
                        callback.error(new FaceError(errorCode, message, ""));
                    }
                }
                catch (JSONException | IOException e) {
                    e.printStackTrace();
                    faceScanResultCallback.cancel();
                    callback.error( new FaceError("IBI-SDK-001", e.getMessage(), e.getLocalizedMessage()));
                }
            }
        });
    }
}
