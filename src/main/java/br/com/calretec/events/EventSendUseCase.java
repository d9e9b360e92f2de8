/*
 * Sends the encrypted report to the first configured event endpoint that is due. It reads the
 * service configuration, sets its public key on a hybrid encryptor, and walks the liveness events
 * in the configuration's order. Each event whose delay has passed since the stored timestamp, and
 * whose connection type is available, gets the report serialised with Gson, encrypted and posted
 * to the event's name. A 2xx reply stores the current time, which the next run's delay checks
 * measure from, and ends the run.
 */
package br.com.calretec.events;

import br.com.calretec.network.HttpClient;
import br.com.calretec.crypto.HybridEncryptor;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.ReportData;
import br.com.calretec.storage.ServiceConfig;
import br.com.calretec.network2.ScanPolicy;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.task.CallbackTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.sql.Timestamp;

import org.json.JSONException;

public class EventSendUseCase extends CallbackTask {

    private HttpClient client;

    private ConfigProvider deviceInfo;

    private ReportData request;

    private EventSendCallback callback;

    private ScanPolicy conditions;

    private EtagStore timeStorage;

    public EventSendUseCase(TaskSubmitter config, ReportData request, HttpClient encoder,
                            ConfigProvider deviceInfo, EtagStore timeStorage,
                            ScanPolicy conditions) {
        super(config);
        this.request = request;
        this.client = encoder;
        this.deviceInfo = deviceInfo;
        this.timeStorage = timeStorage;
        this.conditions = conditions;
    }

    private long now() {
        // Same value as System.currentTimeMillis, in milliseconds since the epoch.
        return new Timestamp(System.currentTimeMillis()).getTime();
    }

    private String serializeRequest() {

        Gson serializer = new Gson();
        return serializer.toJson(this.request);
    }

    @Override
    public void run() {

        try {
            ServiceConfig serviceConfig = deviceInfo.getServiceConfig();

            HybridEncryptor hybridEncryptor = new HybridEncryptor();
            hybridEncryptor.setPublicKey(serviceConfig.getCustomValue());

            // Events are sorted by delay and then id, so shorter delays are tried first.
            for (EventConfig.EventItem event : serviceConfig.getLivenessConfig().getEvents()) {
                if (shouldSend(event)) {

                    String content = hybridEncryptor.encrypt(serializeRequest());
                    int result = client.post(event.getName(), content);

                    // Only 200 to 299 counts as success. Any other status reports a failure and
                    // moves on to the next due event, so one run can call onFailure several times
                    // and still end with onSuccess.
                    if (result >= 200 && result < 300) {
                        timeStorage.setEventTimestamp(String.valueOf(now()));
                        callback.onSuccess();
                        return;
                    }

                    callback.onFailure();
                }
            }

        } catch (IOException | JSONException | HybridEncryptor.EncryptionException e) {

            // A read, parse or encryption error ends the whole loop with a single failure and
            // leaves the stored timestamp unchanged.
            callback.onFailure();
        }
    }

    // Sends once the event's delay has passed and its connection type (0, 1 or 2 for either) is available.
    private boolean shouldSend(EventConfig.EventItem item) {

        // For example, a delay of 30 gives 30000 ms. If the last success was 45000 ms ago, the
        // delay has passed and the type decides; if it was 20000 ms ago, the result is false. Type
        // values other than 0, 1 or 2 never send.
        long lastRequest = Long.valueOf(timeStorage.getEventTimestamp());
        long delta = now() - lastRequest;

        long intervalMilis = item.getDelay() * 1000;
        if (delta > intervalMilis) {
            if (item.getType() == 0) {
                return conditions.isWifiConnected();
            }
            if (item.getType() == 1) {
                return conditions.isMobileConnected();
            }
            return item.getType() == 2 && (conditions.isWifiConnected() || conditions.isMobileConnected());
        }

        return false;
    }

    public void setCallback(EventSendCallback callback) {
        this.callback = callback;
    }

    interface EventSendCallback {
        void onSuccess();

        void onFailure();
    }
}
