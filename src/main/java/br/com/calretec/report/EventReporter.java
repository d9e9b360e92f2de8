package br.com.calretec.report;

import android.content.Context;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.bootstrap.ReportUploadTask;
import br.com.calretec.storage.ReportData;

import java.util.List;

/**
 * Runs the upload, sends its findings as a heartbeat, then posts the heartbeat result through the
 * default client.
 */
public class EventReporter implements ReportUploadTask.SendCallback, HeartbeatTask.ResultCallback2
{
    private Context context;

    public void submit() {
        this.uploader.setCallback(new EventUploader.UploadCallback() {
            @Override
            public void onEvents(List<Finding> findings) {
                // Each batch of findings replaces the previous request.
                request = new ReportData();
                // Tags the report type; ScanManager uses the same key for its own report codes.
                request.putUserParam("6", "BGP");
                request.putUserParam("event", serializer.toJson(findings));
                HeartbeatTask sender = HeartbeatFactory.createHeartbeat(context, request);
                sender.setCallback(EventReporter.this);
                sender.execute();
            }
        });
        this.uploader.execute();
    }

    /**
     * Completion and failure of the final post are ignored.
     */
    @Override
    public void onCompleted() {}

    /**
     * Second stage: the heartbeat result becomes the payload of the final post.
     */
    @Override
    public void onResult(ReportData result) {
        ReportUploadTask postTask = HeartbeatFactory.createDefaultClient(context, result);
        postTask.setCallback(this);
        postTask.execute();
    }

    private EventSerializer serializer;

    public EventReporter(Context context, EventUploader uploader, EventSerializer serializer) {
        this.context = context;
        this.uploader = uploader;
        this.serializer = serializer;
    }

    private ReportData request;
    private EventUploader uploader;

    @Override
    public void onFailed() {}
}
