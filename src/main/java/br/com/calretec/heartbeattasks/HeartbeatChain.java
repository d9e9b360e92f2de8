/*
 * Runs the time-sync steps in a fixed order. When the config is valid, it dispatches the NTP
 * session task first. Only when that task reports failure does it attach a listener to the HTTP
 * clock sync and dispatch it as a fallback. A failed fallback is reported as message "225", and
 * exceptions during setup are reported with code "221".
 */
package br.com.calretec.heartbeattasks;

import br.com.calretec.heartbeat.utils.OFDException;

public class HeartbeatChain {
    private final OFDException errorHandler;
    private final ConfigParser config;
    private final SessionTask sessionTask;
    private final ClockSyncTask clockSync;

    public HeartbeatChain(OFDException errorHandler, ConfigParser config, SessionTask sessionTask, ClockSyncTask clockSync) {
        this.errorHandler = errorHandler;
        this.config = config;
        this.sessionTask = sessionTask;
        this.clockSync = clockSync;
    }

    public void start() {
        try {
            if (this.config.isValid()) {
                // The listener is attached before dispatch because SessionTask calls it from run.
                // When the sync is not yet due, SessionTask calls neither method, so the fallback
                // does not start.
                this.sessionTask.setListener(new SessionTask.SessionListener() {
                    @Override
                    public void onSuccess() {
                        // no op
                    }

                    @Override
                    public void onFailure(int resultCode) {
                        // The clock sync listener is installed inside the failure callback, so it
                        // is always in place before that task runs.
                        clockSync.setListener(new ClockSyncTask.ClockSyncListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(int resultCode) {
                                errorHandler.reportMessage("225");
                            }

                        });
                        clockSync.dispatch();
                    }
                });
                this.sessionTask.dispatch();
            }
        } catch (Exception ex) {
            this.errorHandler.report(ex, "221");
        }
    }
}
