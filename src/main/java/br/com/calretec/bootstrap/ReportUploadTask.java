package br.com.calretec.bootstrap;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpRequester;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Posts a heartbeat result as JSON to the given addresses, or else to the report addresses of the
 * stored service configuration, trying them in order. With no address at all the post fails.
 */
public class ReportUploadTask extends CallbackTask {

    /**
     * Told how the post ended.
     */
    public interface SendCallback {
        void onCompleted();

        void onFailed();
    }

    private final ConfigProvider store;
    private final HttpRequester http;
    private final ReportData report;
    private final OFDException errorHandler;
    private UrlList urls;
    private SendCallback callback;

    public ReportUploadTask(TaskSubmitter submitter, ConfigProvider store, HttpRequester http,
                            ReportData report, OFDException errorHandler) {
        super(submitter);
        this.store = store;
        this.http = http;
        this.report = report;
        this.errorHandler = errorHandler;
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    public void setUrls(UrlList urls) {
        this.urls = urls;
    }

    @Override
    public void run() {
        try {
            List<String> targets = new ArrayList<>();
            if (urls != null) {
                targets.addAll(urls.getUrls());
            } else if (store.hasConfiguration()) {
                targets.addAll(store.getServiceConfig().getUrlList());
            }
            if (targets.isEmpty()) {
                failed();
                return;
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            byte[] body = new Gson().toJson(report).getBytes(StandardCharsets.UTF_8);
            http.postWithFallback(targets, headers, body, new HttpRequester.ResponseCallback() {
                @Override
                public void onSuccess(HttpRequester.Response2 response) {
                    if (callback != null) {
                        callback.onCompleted();
                    }
                }

                @Override
                public void onFailure(HttpRequester.Response2 response) {
                    failed();
                }
            });
        } catch (Exception e) {
            errorHandler.report(e, "241");
            failed();
        }
    }

    private void failed() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
