/*
 * Gets a clock offset through NtpClient by trying the configured endpoints one after another until
 * one answers. run first checks the retry mode and whether the period since the last sync has
 * passed. It then records the attempt time and starts at endpoint 0. A received time stores the
 * offset and sync time and reports success. Each failure moves to the next endpoint, and failure
 * on the last endpoint reports that endpoint's reason to the listener.
 */
package br.com.calretec.heartbeattasks;

import java.util.List;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.NtpClient;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.task.CallbackTask;

public class SessionTask extends CallbackTask {
    private final EtagStore timeStore;
    private final NtpClient requestSender;
    private final OFDException errorHandler;
    private final ConfigParser config;
    private SessionListener listener;
    /**
     * Index of the endpoint being tried. It is reset to 0 on each run and advanced by the failure
     * callback.
     */
    int attempt = 0;

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    private void sendToEndpoint(final List<String> endpoints) {
        // With an empty list, no request is sent and the listener is never called. Mode 2 can
        // reach this case, because only mode 3 checks for endpoints first.
        if (!endpoints.isEmpty()) {
            this.requestSender.requestTime(endpoints.get(this.attempt), config.getTimeoutMillis(), new NtpClient.NtpListener() {
                @Override
                public void onTimeReceived(long offSet) {
                    timeStore.setTimeOffset(offSet);
                    timeStore.setLastSyncTime(System.currentTimeMillis());
                    listener.onSuccess();
                }

                @Override
                public void onFailure(int reason) {
                    // Example with three endpoints: failures at 0 and 1 move on to 1 and 2. A
                    // failure at 2 makes attempt 3, which is not below 3, so the listener receives
                    // that reason.
                    if (++attempt < endpoints.size()) {
                        sendToEndpoint(endpoints);
                    } else {
                        listener.onFailure(reason);
                    }
                }
            });
        }
    }

    public SessionTask(TaskSubmitter submitter, ConfigParser config, EtagStore timeStore, NtpClient requestSender, OFDException errorHandler) {
        super(submitter);
        this.config = config;
        this.timeStore = timeStore;
        this.requestSender = requestSender;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            // The session runs only in retry mode 2, or in mode 3 with a non-empty endpoint list.
            // Any other case reports code 1, which makes HeartbeatChain fall back to
            // ClockSyncTask.
            if (this.config.getRetryCount() != 2 &&
                    (this.config.getRetryCount() != 3 || this.config.getEndpoints().isEmpty())) {
                listener.onFailure(1);
                return;
            }

            long now = System.currentTimeMillis();
            boolean shouldStart = (now - this.timeStore.getLastSyncTime() < 0) || (now > this.timeStore.getLastSyncTime() + this.config.getPeriodMillis());

            // When the sync is not due, this returns without calling the listener, so no fallback
            // is triggered.
            if (!shouldStart) {
                // ignore
                return;
            }

            // comeca o timer para o teste
            this.timeStore.setLastAttemptTime(now);

            this.attempt = 0;
            sendToEndpoint(this.config.getEndpoints());
        } catch (Exception ex) {
            // Setup errors are reported with "224" and the listener is not called.
            this.errorHandler.report(ex, "224");
        }
    }

    public interface SessionListener {
        void onSuccess();

        void onFailure(int resultCode);
    }
}
