/*
 * Sends metrics in two steps. sendMetrics wraps the data in a ReportData and runs a heartbeat task
 * with this object as its callback. When that task returns, onResult uploads the resulting
 * ReportData to the stored URL list through the default client. The remaining callbacks only write
 * a verbose log line.
 */
package br.com.calretec.telemetry;

import android.content.Context;
import android.util.Log;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.bootstrap.ReportUploadTask;
import br.com.calretec.bootstrap.UrlList;
import br.com.calretec.storage.ReportData;

public class MetricsSender implements ReportUploadTask.SendCallback, HeartbeatTask.ResultCallback2 {

    private Context context;
    /**
     * This URL list is applied to every upload this sender starts.
     */
    private UrlList report;

    @Override
    public void onCompleted() {
        Log.v("EventLib", "Success request");
    }

    public void sendMetrics(Object data) {
        ReportData reportData = new ReportData();
        reportData.putUserParam("6", "METRICS");
        reportData.putUserParam("7", data);
        HeartbeatTask defaultReporter = HeartbeatFactory.createHeartbeat(context, reportData);
        defaultReporter.setCallback(this);
        defaultReporter.execute();
    }

    public MetricsSender(Context context, UrlList report) {
        this.context = context;
        this.report = report;
    }

    @Override
    public void onResult(ReportData reportData) {
        // A new upload client is created for each result, so separate sendMetrics calls do not
        // share upload state.
        ReportUploadTask defaultClient =
                HeartbeatFactory.createDefaultClient(context, reportData);
        defaultClient.setCallback(this);
        defaultClient.setUrls(report);
        defaultClient.execute();
    }

    @Override
    public void onFailed() {
        Log.v("EventLib", "Failure request");
    }

}
