package br.com.calretec.bootstrap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.UuidProvider;

/**
 * A heartbeat: adds the device identity, sync ID, app and OS data to the request and hands the
 * result to the callback.
 */
public class HeartbeatTask extends CallbackTask {

    /**
     * Receives the heartbeat result.
     */
    public interface ResultCallback2 {
        void onResult(ReportData reportData);
    }

    private final Context context;
    private final ReportData report;
    private final UuidProvider uuidProvider;
    private final OFDException errorHandler;
    private ResultCallback2 callback;

    public HeartbeatTask(TaskSubmitter submitter, Context context, ReportData report,
                         UuidProvider uuidProvider, OFDException errorHandler) {
        super(submitter);
        this.context = context;
        this.report = report;
        this.uuidProvider = uuidProvider;
        this.errorHandler = errorHandler;
    }

    public void setCallback(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            report.putData("id", IdentificatorFactory.getHashedIdentificator(context));
            report.putData("sync_id", uuidProvider.getOrCreateId());
            report.putData("ts", System.currentTimeMillis());
            report.putData("app", context.getPackageName());
            report.putData("app_version", appVersion());
            report.putData("os", Build.VERSION.SDK_INT);
            report.putData("model", Build.MANUFACTURER + " " + Build.MODEL);
        } catch (Exception e) {
            errorHandler.report(e, "240");
        }
        if (callback != null) {
            callback.onResult(report);
        }
    }

    private String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
