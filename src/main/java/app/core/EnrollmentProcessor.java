/*
 * Runs one face-scan session and posts its result to the cadastramento-3d endpoint. Construction
 * stores the endpoint, device key, token and callback, then starts the SDK session with this
 * object as processor. The SDK later delivers the outcome to processSessionWhileJalvoLiaSDKWaits.
 * Unsuccessful sessions end with a callback and a cancel. Completed ones are uploaded
 * asynchronously, and the reply either lets the SDK proceed with the returned blob and hands the
 * reference number to the LegacyAuthCallback, or cancels and reports a FaceError.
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
import facial.auth.FaceError;
import facial.auth.LegacyAuthCallback;

public class EnrollmentProcessor extends ScanProcessorBase implements JalvoLiaFaceScanProcessor {
    /**
     * Written from the OkHttp callback with the result of proceedToNextStep; false until a reply
     * is accepted.
     */
    private boolean succeeded = false;
    private final String baseUrl;
    private final String deviceKey;
    private final String accessToken;
    private final LegacyAuthCallback callback;

    public EnrollmentProcessor(
            final String baseUrl,
            String sessionToken,
            Context context,
            String deviceKey,
            String accessToken,
            LegacyAuthCallback callback) {
        this.baseUrl = baseUrl;
        this.deviceKey = deviceKey;
        this.accessToken = accessToken;
        this.callback = callback;

        // Kept after the assignments because the launched session calls back into this object and
        // needs every field already set.
        JalvoLiaSessionActivity.createAndLaunchSession(context, this, sessionToken);
    }

    @Override
    public void processSessionWhileJalvoLiaSDKWaits(final JalvoLiaSessionResult sessionResult, final JalvoLiaFaceScanResultCallback faceScanResultCallback) {
        // Statuses other than a completed session never reach the upload. Each branch reports to
        // the caller, resets the ApiClient session, cancels the SDK callback and returns.
        if (sessionResult.getStatus() != JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            switch (sessionResult.getStatus()){
                case USER_CANCELLED:
                    callback.userCancel();
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
                case CAMERA_PERMISSION_DENIED:
                    callback.error(new FaceError("IBI-SDK-007", "Permiss\u00e3o de c\u00e2mera negada", "Habilite a c\u00e2mera para utilizar a biometria facial"));
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
                default:
                    // Any other status becomes IBI-SDK-999, with the status name as both texts.
                    callback.error(new FaceError("IBI-SDK-999", sessionResult.getStatus().toString(), sessionResult.getStatus().toString()));
                    ApiClient.resetSession();
                    faceScanResultCallback.cancel();
                    break;
            }
            return;
        }

        JSONObject parameters = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("imagemDigitalizacaoFace", sessionResult.getFaceScanBase64());
            // Each audit-trail getter returns an array, and only index 0 is uploaded.
            data.put("imagemTrilhaAuditoria", sessionResult.getAuditTrailCompressedBase64()[0]);
            data.put("imagemTrilhaAuditoriaBaixaQualidade", sessionResult.getLowQualityAuditTrailCompressedBase64()[0]);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("JalvoLiaSDKApp", "Exception raised while attempting to create JSON payload for upload.");
        }

        // Tokens travel as a Bearer Authorization header plus X-Device-Key. The SDK-built string
        // for this session id fills both User-Agent and X-User-Agent.
        Request.Builder requestBuilder = new Request.Builder()
                .url(baseUrl + "/cfe-ibi-facial/api/v1/cadastramento-3d")
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + accessToken)
                .header("X-Device-Key", deviceKey)
                .header("User-Agent", JalvoLiaSDK.createJalvoLiaAPIUserAgentString(sessionResult.getSessionId()))
                .header("X-User-Agent", JalvoLiaSDK.createJalvoLiaAPIUserAgentString(sessionResult.getSessionId()))
                .post(new ProgressRequestBody(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString()),
                        new ProgressRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long totalBytes) {
                                // Fraction of the body written, from 0 to 1: 300 of 1200 bytes
                                // gives 0.25.
                                final float uploadProgressPercent = ((float) bytesWritten) / ((float) totalBytes);
                                faceScanResultCallback.uploadProgress(uploadProgressPercent);
                            }
                        }));

        // Must run on the builder before build(), or the correlation headers would be missing from
        // the request.
        CorrelationHeaders.addCorrelationHeaders(requestBuilder);

        okhttp3.Request request = requestBuilder.build();

        OkHttpClient okClient = ApiClient.getClient();

        // Asynchronous: the method returns at once, and the SDK waits for proceedToNextStep or
        // cancel from these callbacks.
        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @Nullable IOException e) {
                Log.d("FaceIBI", "Exception raised while attempting HTTPS call.");
                // The SDK session is cancelled first, then IBI-SDK-001 carries the exception's
                // messages.
                faceScanResultCallback.cancel();
                callback.error(new FaceError("IBI-SDK-001", e.getMessage(), e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // Read once and closed, since the body stream cannot be consumed twice.
                    String responseString = response.body().string();
                    response.body().close();
                    Log.v("responseString", responseString);
                    if (response.isSuccessful()) {
                        // The response value is itself JSON text and is parsed again. Missing
                        // blobResultadoDigitalizacao or numeroReferencia throws JSONException
                        // before the SDK is touched.
                        JSONObject innerJson = new JSONObject(new JSONObject(responseString).getString("response"));

                        final String faceScanResultBlob = innerJson.getString("blobResultadoDigitalizacao");
                        String numeroReferencia = innerJson.getString("numeroReferencia");

                        // A static override, so it remains in effect for any later session in the
                        // process.
                        JalvoLiaCustomization.overrideResultScreenSuccessMessage = "Validação\nConcluída";

                        // True delivers numeroReferencia to the caller; false cancels the SDK and
                        // reports IBI-SDK-002.
                        succeeded = faceScanResultCallback.proceedToNextStep(faceScanResultBlob);
                        if (succeeded) {
                            callback.success(numeroReferencia);
                        }
                        else {
                            faceScanResultCallback.cancel();
                            callback.error(new FaceError("IBI-SDK-002", "Erro blobResultadoDigitalizacao", "blobResultadoDigitalizacao foi invalido"));
                        }
                    }
                    else {
                        // Error replies are expected to carry errorCode and error. Without them
                        // getString throws, and the catch reports IBI-SDK-001 instead.
                        JSONObject objetoJon = new JSONObject(responseString);
                        String errorCode = objetoJon.getString("errorCode");
                        String message = objetoJon.getString("error");
                        faceScanResultCallback.cancel();
                        callback.error(new FaceError(errorCode, message, ""));
                    }
                }
                catch (JSONException | IOException e) {
                    // JSON or I/O errors cancel the SDK session and report IBI-SDK-001 with the
                    // exception's messages.
                    e.printStackTrace();
                    Log.d("FaceIBI", "Exception raised while attempting to parse JSON result.");
                    faceScanResultCallback.cancel();
                    callback.error( new FaceError("IBI-SDK-001", e.getMessage(), e.getLocalizedMessage()));
                }
            }
        });
    }
}
