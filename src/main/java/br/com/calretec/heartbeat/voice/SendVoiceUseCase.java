/*
 * Uploads recorded voice data to the primary or backup URL from a VoiceStructure. run does nothing
 * unless the structure is enabled; otherwise it posts the processed audio. The headers include an
 * encrypted JSON of the caller's parameters plus the device id, the audio SHA-256 and the client
 * id. Either outcome calls the callback with 1 for primary or 2 for backup and the status code,
 * then records a telemetry step with the current time.
 */
package br.com.calretec.heartbeat.voice;

import br.com.calretec.network.HttpRequester;
import br.com.calretec.heartbeat.VoiceAuthentication;
import br.com.calretec.heartbeat.telemetry.TelemetryVoicePresenter;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.CryptFacade;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.identificator.Identificator;

import com.google.gson.Gson;

import java.util.HashMap;

public class SendVoiceUseCase extends CallbackTask {

    private boolean secondary;
    private HashMap<String, Object> params;
    private byte[] voiceData;
    private VoiceStructure voiceConfig;
    private Gson gson;
    private CryptFacade crypto;
    private Identificator identificator;
    private DigestUtils digester;
    private EtagStore clientInfo;
    private VoiceAuthentication.VoiceAuthenticationCallback callback;
    private TelemetryVoicePresenter telemetry;
    private final HttpRequester httpClient;

    /**
     * true selects the backup URL and false the primary one.
     */
    protected String selectUrl(boolean secondary) {
        return secondary ? voiceConfig.getBackupUrl() : voiceConfig.getUrl();
    }

    private byte[] encryptVoice() {
        return crypto.decryptBytes(voiceData, voiceConfig.getPublicKey());
    }

    public SendVoiceUseCase(TaskSubmitter taskSubmitter, Identificator identificator, CryptFacade crypto, HttpRequester httpClient, DigestUtils digester, EtagStore clientInfo,
                            VoiceStructure voiceStructure, boolean secondary, HashMap<String, Object> params, byte[] voiceData, Gson gson, TelemetryVoicePresenter telemetry,
                            VoiceAuthentication.VoiceAuthenticationCallback callback) {
        super(taskSubmitter);
        this.identificator = identificator;
        this.crypto = crypto;
        this.httpClient = httpClient;
        this.digester = digester;
        this.clientInfo = clientInfo;
        this.voiceConfig = voiceStructure;
        this.secondary = secondary;
        this.params = params;
        this.voiceData = voiceData;
        this.gson = gson;
        this.telemetry = telemetry;
        this.callback = callback;
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Apart from this header and the key id, the header values are fixed strings sent with
        // every upload.
        headers.put("x-idn-u", buildParams());
        headers.put("x-idn-o", "6");
        headers.put("Content-Type", "application/octet-stream");
        headers.put("x-k-id", String.valueOf(voiceConfig.getPublicKeyId()));
        headers.put("x-ci-id", "1");
        return headers;
    }

    private String buildParams() {
        // The three entries are added to the caller's own map, so the map passed in is changed and
        // any existing keys with these names are overwritten. The MID value is the prefix followed
        // directly by the identifier.
        params.put("MID", identificator.getPrefix().concat(identificator.getIdentifier()));
        params.put("SHA256", digester.sha256Hex(voiceData));
        params.put("CLIENT", clientInfo.getClientId());
        // The whole map, including the added entries, is serialised and encrypted with the
        // configured public key.
        String voiceJson = gson.toJson(params);
        return crypto.encryptString(voiceJson, voiceConfig.getPublicKey());
    }

    @Override
    public void run() {
        if (voiceConfig.isEnabled()) {
            httpClient.post(selectUrl(secondary), buildHeaders(), encryptVoice(), new HttpRequester.ResponseCallback() {
                @Override
                public void onFailure(HttpRequester.Response2 response) {
                    // The failure and success paths do the same thing; the outcome can be told
                    // apart only by the status code passed on.
                    callback.onFinish(secondary ? 2 : 1, response.getStatusCode());
                    telemetry.recordStep(System.currentTimeMillis(), response.getStatusCode());
                }

                @Override
                public void onSuccess(HttpRequester.Response2 response) {
                    callback.onFinish(secondary ? 2 : 1, response.getStatusCode());
                    telemetry.recordStep(System.currentTimeMillis(), response.getStatusCode());
                }
            });
        }
    }
}
