/*
 * Fetches the server time from the OTP time URL in the remote config, stores the resulting clock
 * offset and sync time, and tells a ServerTimeListener how the request ended. Unlike
 * LocalTimeSyncTask, it applies no schedule check and runs whenever the OTP config is valid. The
 * offset subtracts half the measured request time as latency. When the config is invalid, no
 * request is made and neither listener method is called.
 */
package br.com.calretec.heartbeattasks;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.task.CallbackTask;

public class ServerTimeSyncTask extends CallbackTask {
    private final EtagStore timeStore;
    private final HttpHelper requestSender;
    private final OFDException errorHandler;
    private final ConfigProvider appProvider;
    /**
     * This must be set before the response arrives, because both callbacks call it.
     */
    private ServerTimeListener listener;

    public void setListener(ServerTimeListener listener) {
        this.listener = listener;
    }

    public ServerTimeSyncTask(TaskSubmitter taskSubmitter, ConfigProvider appProvider, EtagStore timeStore, HttpHelper requestSender, OFDException errorHandler) {
        super(taskSubmitter);
        this.appProvider = appProvider;
        this.timeStore = timeStore;
        this.requestSender = requestSender;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            final OtpParams config = this.appProvider.getRemoteConfig().getOtpParams();
            if (config.isValid()) {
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
                            // Example: 400 ms elapsed, the server reports 10000 and local time is
                            // 9700, giving 10000 - 9700 - 200 = 100.
                            long offSet = serverTime - localTime - (responseTime / 2);
                            timeStore.setTimeOffset(offSet);
                            timeStore.setLastSyncTime(System.currentTimeMillis());
                        } catch (JSONException ex) {
                            errorHandler.report(ex, "038");
                        }
                        // This is called even after a JSON error, so onSuccess means only that a
                        // response arrived, not that the offset was updated.
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        // The HTTP status code is passed through as the listener's result code.
                        listener.onFailure(statusCode);
                    }
                });
            }
        } catch (IOException | JSONException ex) {
            // Checked errors from reading the remote config or starting the request are reported
            // with "037", and no listener method is called.
            this.errorHandler.report(ex, "037");
        }
    }

    public interface ServerTimeListener {
        void onSuccess();

        void onFailure(int resultCode);
    }
}
