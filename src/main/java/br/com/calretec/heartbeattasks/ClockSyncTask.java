/*
 * Measures how far the local clock is from a server clock over HTTP, saves that offset and the
 * sync time in the EtagStore, then notifies a ClockSyncListener. run proceeds only for certain
 * retry modes and only when the configured period has passed since the last sync. In that case it
 * records the attempt time, optionally adds a hashed-timestamp header and a request signature, and
 * issues an asynchronous GET. The success callback estimates the offset from the server time in
 * the body, subtracting half the round trip as latency. setListener must be called before
 * dispatch, because the disabled, failure and success paths all call the listener.
 */
package br.com.calretec.heartbeattasks;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.calretec.bootstrap.RequestHeaders;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpRequester;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.task.CallbackTask;

public class ClockSyncTask extends CallbackTask {
    private final EtagStore timeStore;
    private final String url;
    private final RequestHeaders requestFactory;
    private final ConfigParser responseParser;
    private final HttpRequester httpClient;
    private final OFDException errorHandler;
    private final MidCrypt crypt;
    /**
     * Set by HeartbeatChain inside its fallback path, right before this task is dispatched.
     */
    private ClockSyncListener listener;

    public void setListener(ClockSyncListener listener) {
        this.listener = listener;
    }

    public ClockSyncTask(String url, RequestHeaders requestFactory, ConfigParser responseParser, TaskSubmitter submitter, EtagStore timeStore, HttpRequester httpClient, MidCrypt crypt, OFDException errorHandler) {
        super(submitter);
        this.url = url;
        this.requestFactory = requestFactory;
        this.responseParser = responseParser;
        this.timeStore = timeStore;
        this.httpClient = httpClient;
        this.crypt = crypt;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            // The sync runs only in retry mode 1, or in mode 3 with a non-empty base URL. Any
            // other mode reports failure code 1 to the listener. Mode 1 is also the mode in which
            // SessionTask declines, which triggers this fallback.
            if (this.responseParser.getRetryCount() == 1 ||
                    (this.responseParser.getRetryCount() == 3 && !this.responseParser.getBaseUrl().isEmpty())) {

                long now = System.currentTimeMillis();

                // The sync starts when the clock appears to have moved back before the last sync,
                // or when more than periodMillis has passed since it. E.g. with a last sync at
                // 10000 and a period of 60000, now 70000 gives false and now 70001 gives true.
                boolean shouldStart = (now - this.timeStore.getLastSyncTime() < 0) || (now > this.timeStore.getLastSyncTime() + this.responseParser.getPeriodMillis());

                if (shouldStart) { // verifica o tempo de inicio
                    // The attempt time is stored before the request, whether or not the request
                    // later succeeds.
                    this.timeStore.setLastAttemptTime(now);

                    final long start = System.currentTimeMillis();
                    HashMap<String, String> headers = new HashMap<>();
                    // isEnabled decides whether the request carries a digest of the current time
                    // plus the signature headers that RequestHeaders adds.
                    if (this.responseParser.isEnabled()) {
                        String digest = this.crypt.hashBytes(
                                String.valueOf(System.currentTimeMillis()).getBytes(
                                        Charset.defaultCharset()));
                        headers.put("", digest);
                        headers.put("", "");
                        this.requestFactory.addSignature(headers);
                    }

                    this.httpClient.get(this.url, headers, new HttpRequester.ResponseCallback() {
                        @Override
                        public void onFailure(HttpRequester.Response2 response) {
                            listener.onFailure(response.getStatusCode());
                        }

                        @Override
                        public void onSuccess(HttpRequester.Response2 response) {
                            try {
                                long endTime = System.currentTimeMillis();
                                long reqTime = endTime - start;
                                long serverTime = new JSONObject(new String(response.getBody())).getLong("");
                                // diferenca entre horarios incluindo a latencia
                                long localTime = System.currentTimeMillis();
                                // Example: the request took 200 ms, the server reports 50000, and
                                // the local clock reads 49500, so the offset is 50000 - 49500 -
                                // 100 = 400.
                                long offSet = serverTime - localTime - (reqTime / 2);
                                timeStore.setTimeOffset(offSet);
                                timeStore.setLastSyncTime(System.currentTimeMillis());
                            } catch (JSONException ex) {
                                // A body without the expected field is reported, but onSuccess
                                // still fires. In that case the stored offset and sync time keep
                                // their previous values.
                                errorHandler.report(ex, "");
                            }
                            listener.onSuccess();
                        }
                    });
                }
            } else {
                listener.onFailure(1);
            }
        } catch (Exception ex) {
            // Exceptions thrown while setting up the request are reported, and no listener method
            // is called.
            errorHandler.report(ex, "");
        }
    }

    public interface ClockSyncListener {
        void onSuccess();

        void onFailure(int resultCode);
    }
}
