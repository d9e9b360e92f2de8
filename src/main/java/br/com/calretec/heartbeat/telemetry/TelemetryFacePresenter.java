package br.com.calretec.heartbeat.telemetry;

import android.content.Context;

import br.com.calretec.device.DeviceInfo;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.telemetry.EventBatch;
import br.com.calretec.telemetry.EventEntry;
import br.com.calretec.telemetry.MetricsSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the telemetry of one face capture session (steps, usage, upload timings) and sends it
 * through the metrics sender when the session ends.
 */
public class TelemetryFacePresenter {

    private final Context context;
    private final DeviceInfo deviceInfo;
    private final ConfigProvider store;
    private final MetricsSender sender;
    private EventBatch batch;
    private long sessionStart;

    public TelemetryFacePresenter(Context context, EventBatch batch, DeviceInfo deviceInfo,
                                  ConfigProvider store, MetricsSender sender) {
        this.context = context;
        this.batch = batch;
        this.deviceInfo = deviceInfo;
        this.store = store;
        this.sender = sender;
        this.sessionStart = System.currentTimeMillis();
    }

    public synchronized void startSession(String description) {
        batch = new EventBatch();
        batch.setName(description);
        sessionStart = System.currentTimeMillis();
    }

    /**
     * One step of the session: its result code and when it happened.
     */
    public synchronized void recordStep(long time, int code) {
        EventEntry entry = new EventEntry(String.valueOf(code));
        entry.setCount(time - sessionStart);
        batch.addEntry(entry);
        batch.setResultCode(code);
    }

    /**
     * How the face was captured (live frames or an uploaded image) and with which parameters.
     */
    public synchronized void recordFaceUsage(boolean live, Map<String, String> parameters) {
        batch.setType(live ? "live" : "upload");
        HashMap<String, Object> params = new HashMap<>();
        if (parameters != null) {
            params.putAll(parameters);
        }
        params.putAll(deviceInfo.toMap());
        batch.setUploadParams(params);
    }

    public synchronized void recordTimings(long bodyBytes, long headerBytes, long elapsedMillis) {
        batch.setRoundTripTime(elapsedMillis);
        batch.setBandwidth(elapsedMillis > 0 ? (bodyBytes + headerBytes) * 1000 / elapsedMillis : 0);
    }

    public synchronized void finishSession() {
        long now = System.currentTimeMillis();
        batch.setDuration(now - sessionStart);
        batch.setElapsedTime(now - sessionStart);
        sender.sendMetrics(batch);
        batch = new EventBatch();
        sessionStart = now;
    }
}
