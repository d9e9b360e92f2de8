package br.com.calretec.heartbeat;

import android.content.Context;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.bootstrap.ReportUploadTask;
import br.com.calretec.storage.ReportData;

/**
 * A user event: parameters collected by the app, sent as a heartbeat whose result is posted to
 * the report addresses.
 */
public class Event {

    private final Context context;
    private final ReportData report = new ReportData();

    public Event(Context context) {
        this.context = context;
    }

    public void addParameter(String key, String value) {
        report.putUserParam(key, value);
    }

    public void sendEvent() {
        HeartbeatTask heartbeat = HeartbeatFactory.createHeartbeat(context, report);
        heartbeat.setCallback(new Poster(context));
        heartbeat.execute();
    }

    /**
     * Posts a heartbeat result; the outcome of the post is not reported further.
     */
    static class Poster implements HeartbeatTask.ResultCallback2 {

        private final Context context;

        Poster(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(ReportData reportData) {
            ReportUploadTask post = HeartbeatFactory.createDefaultClient(context, reportData);
            post.execute();
        }
    }
}
