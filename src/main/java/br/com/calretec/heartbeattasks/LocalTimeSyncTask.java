/*
 * Refreshes the stored clock offset against the OTP time URL from the remote config. It does so
 * only when the config is valid and the last attempt time plus the OTP lifetime passes
 * DateUtils.isBeforeNow. The offset is the server time from the JSON body minus local time minus
 * half the request duration, and the sync time is saved alongside it. This task notifies no
 * listener: HTTP failures are ignored, and parse or config-read errors are reported with codes.
 */
package br.com.calretec.heartbeattasks;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.DateUtils;

public class LocalTimeSyncTask extends CallbackTask {
    private EtagStore timeStore;
    private HttpHelper requestSender;
    private OFDException errorHandler;
    private ConfigProvider appProvider;
    private DateUtils scheduleChecker;

    /**
     * period is multiplied by 1000, so it is taken in seconds. E.g. a last attempt at 1000000 ms
     * with a period of 60 checks a calendar set to 1060000 ms.
     */
    private boolean isWithinSchedule(long lastTime, long period) {
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(lastTime + period * 1000);
        return this.scheduleChecker.isBeforeNow(lastCal);
    }

    public LocalTimeSyncTask(TaskSubmitter taskSubmitter, ConfigProvider appProvider, EtagStore timeStore, HttpHelper requestSender, DateUtils scheduleChecker, OFDException errorHandler) {
        super(taskSubmitter);
        this.appProvider = appProvider;
        this.timeStore = timeStore;
        this.requestSender = requestSender;
        this.scheduleChecker = scheduleChecker;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            final OtpParams config = this.appProvider.getRemoteConfig().getOtpParams();
            // This task reads the last attempt time but never writes it, so its schedule only
            // moves when other code sets that value in the store.
            if (config.isValid() && this.isWithinSchedule(this.timeStore.getLastAttemptTime(), config.getLifetime())) {
                final long start = System.currentTimeMillis();
                this.requestSender.getAsync(config.getTimeUrl(), null, null, new HttpHelper.HttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, byte[] body) {
                        try {
                            long endTime = System.currentTimeMillis();
                            long responseTime = endTime - start;
                            long serverTime = new JSONObject(new String(body)).getLong("");
                            // diferenca entre horarios incluindo a latencia
                            long localTime = System.currentTimeMillis();
                            // Example: a 300 ms response, a server time of 80000 and a local time
                            // of 80200 give 80000 - 80200 - 150 = -350, meaning the local clock is
                            // ahead.
                            long offSet = serverTime - localTime - (responseTime / 2);
                            timeStore.setTimeOffset(offSet);
                            timeStore.setLastSyncTime(System.currentTimeMillis());
                        } catch (JSONException ex) {
                            // A body missing the expected field is reported with "038", and the
                            // stored offset stays unchanged.
                            errorHandler.report(ex, "038");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        //NO-OP
                    }
                });
            }
        } catch (IOException | JSONException ex) {
            // Only IOException and JSONException from reading the remote config or starting the
            // request are caught. Other exceptions propagate to whatever ran this task.
            this.errorHandler.report(ex, "037");
        }
    }

}
