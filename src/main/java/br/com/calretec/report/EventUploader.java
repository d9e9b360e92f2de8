package br.com.calretec.report;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ServiceConfig;
import br.com.calretec.task.CallbackTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Background task that checks the certificates of each configured host and hands non-excluded
 * findings to the callback.
 */
public class EventUploader extends CallbackTask
{
    private List<Finding> results;
    private ConfigProvider configProvider;

    /**
     * Findings without a code are always kept. Coded findings are dropped when the code is in the
     * configured id list.
     */
    private void addIfNotExcluded(Finding finding, List<Integer> excludes)
    {
        if ((!finding.hasCode()) || (!excludes.contains(Integer.valueOf(finding.getCode()))))
        {
            this.results.add(finding);
        }
    }

    @Override
    public void run() {
        try {
            ServiceConfig config = this.configProvider.getServiceConfig();
            // These ids are the error codes to suppress, passed to addIfNotExcluded.
            final List animationMap = config.getCameraConfig().getIds();
            if (config.getCameraConfig().isEnabled()) {
                this.results = new ArrayList();
                // Expected to be a JSON object mapping each URL to the fingerprints to exclude for
                // it.
                String subject = this.configProvider.getCertificatePins();
                List<KeyValues> subjects = this.parser.parse(subject);
                for (KeyValues kv : subjects) {
                    // fetchCertificates calls back synchronously, so results are complete by the
                    // time the loop ends.
                    this.certFetcher.fetchCertificates(kv.getName(), kv.getValues(),
                            config.getCameraConfig().getTimeoutMs(), new CertificateFingerprinter.FingerprintCallback()
                            {
                                @Override
                                public void onResult(Finding result) {
                                    EventUploader.this.addIfNotExcluded(result, animationMap);
                                }
                            });
                }
                // The callback fires only when there is at least one finding. Each run starts
                // with a fresh list.
                if (!this.results.isEmpty()) {
                    this.callback.onEvents(this.results);
                }
            }
        } catch (IOException e) {
            this.errorReporter.report(e, "020");
        } catch (JSONException e) {
            this.errorReporter.report(e, "020");
        }
    }

    private UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    private CertificateFingerprinter certFetcher;

    public EventUploader(TaskSubmitter executor, ConfigProvider config, CertificateFingerprinter certificateFingerprinter, KeyValuesParser parser, OFDException e) {
        super(executor);
        this.configProvider = config;
        this.certFetcher = certificateFingerprinter;
        this.parser = parser;
        this.errorReporter = e;
        this.results = new ArrayList();
    }

    private KeyValuesParser parser;
    private OFDException errorReporter;
    static abstract interface UploadCallback {
        public abstract void onEvents(List<Finding> paramList);
    }
}
