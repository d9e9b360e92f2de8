package br.com.calretec.heartbeat.telemetry;

import br.com.calretec.telemetry.EventBatch;
import br.com.calretec.telemetry.EventEntry;
import br.com.calretec.telemetry.MetricsSender;

/**
 * Collects the telemetry of a voice sample upload: each step's result code and time since the
 * start, sent after every step.
 */
public class TelemetryVoicePresenter {

    private final EventBatch batch;
    private final MetricsSender sender;
    private final long start = System.currentTimeMillis();

    public TelemetryVoicePresenter(EventBatch batch, MetricsSender sender) {
        this.batch = batch;
        this.sender = sender;
    }

    public synchronized void recordStep(long time, int code) {
        EventEntry entry = new EventEntry(String.valueOf(code));
        entry.setCount(time - start);
        batch.addEntry(entry);
        batch.setResultCode(code);
        batch.setDuration(time - start);
        sender.sendMetrics(batch);
    }
}
