package br.com.calretec.heartbeat.telemetry;

import br.com.calretec.telemetry.EventBatch;
import br.com.calretec.telemetry.EventEntry;
import br.com.calretec.telemetry.MetricsSender;

import java.util.HashMap;

/**
 * Collects the telemetry of the OCR request (frames or files): each step's result code and time since the start.
 */
public class TelemetryOCRPresenter {

    private final EventBatch batch;
    private final MetricsSender sender;
    private final long start = System.currentTimeMillis();

    public TelemetryOCRPresenter(EventBatch batch, MetricsSender sender) {
        this.batch = batch;
        this.sender = sender;
    }

    public synchronized void recordStep(long time, int code) {
        EventEntry entry = new EventEntry(String.valueOf(code));
        entry.setCount(time - start);
        batch.addEntry(entry);
        batch.setResultCode(code);
    }

    /**
     * Sends the collected steps with the request parameters; isOcr tells frames from files.
     */
    public synchronized void recordOcrUsage(boolean isOcr, HashMap<String, Object> payload) {
        batch.setType(isOcr ? "ocr" : "files");
        batch.setUploadParams(payload);
        batch.setDuration(System.currentTimeMillis() - start);
        sender.sendMetrics(batch);
    }
}
