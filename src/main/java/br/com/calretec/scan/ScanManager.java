package br.com.calretec.scan;

import android.content.Context;

import br.com.calretec.apps.AppInfoCache;
import br.com.calretec.apps.AppInfoRecord;
import br.com.calretec.apps.PackageScanner;
import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.bootstrap.ReportUploadTask;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network2.ScanPolicy;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.storage.ServiceConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Scans installed packages on a background thread, reports new or changed ones and removes entries
 * for packages that are gone.
 */
public class ScanManager implements ReportUploadTask.SendCallback, HeartbeatTask.ResultCallback2
{
    /**
     * Cache keys are "package.sha256"; keys with no matching installed package and fingerprint are
     * returned as stale.
     */
    private List<String> findStale(List<AppInfo> allPackages)
    {
        // The list from listKeys is changed in place, so it must be a modifiable copy.
        List staleKeys = this.dataStore.listKeys();
        for (AppInfo info : allPackages) {
            String key = info.getPackageName();
            if (this.dataStore.hasKey(key + "." + this.hasher.getSha256Fingerprint(info.getSignatures())))
            {
                staleKeys.remove(key + "." + this.hasher.getSha256Fingerprint(info.getSignatures()));
            }
        }
        return staleKeys;
    }

    public void startProScan() {
        startScan("PRO");
    }

    /**
     * True only when the audio flag is enabled and either debug mode is off or the policy allows
     * it. Config errors give false.
     */
    public boolean canScan() {
        boolean result = false;
        try {
            ServiceConfig config = this.configProvider.getServiceConfig();
            boolean debug = config.isDebugEnabled();
            if (config.isIeEnabled()) {
                if ((!debug) || (
                        (debug) &&
                                (this.policy.isAllowed()))) {
                    result = true;
                }
            }
        } catch (IOException e) {
            this.errorReporter.report(e, "027");
        } catch (JSONException e) {
            this.errorReporter.report(e, "027");
        }
        return result;
    }

    private ReportData report;

    /**
     * Fills in the three permission statuses first, because matches compares them with the cached
     * entry.
     */
    private List<AppInfo> filterNew(List<AppInfo> packages)
    {
        List filteredPackages = new ArrayList();

        for (AppInfo info : packages) {
            String packageName = info.getPackageName();
            info.setToken(this.permissionScanner.getAccessibilityStatus(packageName));
            info.setMetadata(this.permissionScanner.getOverlayStatus(packageName));
            info.setChecksum(this.permissionScanner.getWakeLockStatus(packageName));
            if (!this.dataStore.matches(packageName + "." + this.hasher.getSha256Fingerprint(info.getSignatures()), info.getToken(), info.getMetadata(), info.getChecksum()))
            {
                filteredPackages.add(info);
            }
        }
        return filteredPackages;
    }

    @Override
    public void onResult(ReportData result)
    {
        ReportUploadTask postTask = HeartbeatFactory.createDefaultClient(this.context, result);
        postTask.setCallback(this);
        postTask.execute();
    }

    /**
     * The report key strips the fingerprint suffix after the last dot and sends the removed cached
     * entry.
     */
    public void removeStale(List<String> staleKeys)
    {
        if ((staleKeys != null) && (!staleKeys.isEmpty())) {
            this.report = new ReportData();
            for (String key : staleKeys) {
                // A package name that itself contains dots still works, because only the final dot
                // is used.
                this.report.putUserParam(key.substring(0, key.lastIndexOf(".")),
                        this.dataStore.getEntry(key));
                this.dataStore.removeEntry(key);
            }

            // The cache is saved before the report is sent, so stale entries are not retried if
            // sending fails.
            this.dataStore.saveCache();

            // "UN" marks a removal report; scan reports use the scan code instead.
            this.report.putUserParam("6", "UN");

            sendReport(this.report);
        }
    }

    @Override
    public void onCompleted() {
        this.listener.onStop();
    }

    private PermissionScanner permissionScanner;
    private CertificateHasher hasher;
    private Context context;
    private AppInfoCache dataStore;

    /**
     * scanThread is static, so this covers scans started by any ScanManager instance.
     */
    public boolean isScanning() {
        return scanThread != null && scanThread.isAlive();
    }

    public void sendReport(ReportData report) {
        HeartbeatTask sender = HeartbeatFactory.createHeartbeat(this.context, report);
        sender.setCallback(this);
        sender.execute();
    }

    /**
     * Starts nothing if scanning is not allowed or another scan thread is still alive.
     */
    public void startScan(final String code)
    {
        if ((canScan()) && (
                (scanThread == null) || (!scanThread.isAlive()))) {
            scanThread = new Thread(new Runnable()
            {
                @Override
                public void run() {
                    try {
                        ScanManager.this.dataStore.loadCache();

                        ServiceConfig serviceConfig = ScanManager.this.configProvider.getServiceConfig();
                        List allPackages;
                        // "PRO" reads detailed package data; any other code reads the plain
                        // package list.
                        if (code.equals("PRO")) {
                            allPackages = ScanManager.this.installedApps.getInstalledAppsDetailed();
                        } else {
                            allPackages = ScanManager.this.installedApps.getInstalledPackages();
                        }
                        List unscannedPackages = ScanManager.this.filterNew(allPackages);

                        // Stale keys are found from the full package list, not only the new ones.
                        List staleKeys = ScanManager.this.findStale(allPackages);
                        // A positive size splits the work into batches and sends one report per
                        // batch.
                        if (serviceConfig.getMaxItems() > 0) {
                            int packageSize = serviceConfig.getMaxItems();

                            int totalPackages = unscannedPackages.size();
                            // Always one batch more than full batches. With size 10 and 25
                            // packages that is 3 batches of 10, 10 and 5. With 20 packages the
                            // third batch is empty, and scanPackages ignores it.
                            int unscannedIncrements = totalPackages / packageSize + 1;

                            int totalStaleKeys = staleKeys.size();
                            int staleKeysIncrements = totalStaleKeys / packageSize + 1;

                            int start = 0;
                            int end = packageSize;
                            for (int i = 0; i < unscannedIncrements; i++) {
                                // The end is clamped to the total so the last subList stays in
                                // range.
                                List outgoing = unscannedPackages.subList(start, end < totalPackages ? end : totalPackages);
                                start += packageSize;
                                end += packageSize;
                                ScanManager.this.scanPackages(outgoing, code);
                            }

                            start = 0;
                            end = packageSize;
                            for (int i = 0; i < staleKeysIncrements; i++) {
                                List outgoing = staleKeys.subList(start, end < totalStaleKeys ? end : totalStaleKeys);
                                start += packageSize;
                                end += packageSize;
                                ScanManager.this.removeStale(outgoing);
                            }
                        }
                        else {
                            ScanManager.this.scanPackages(unscannedPackages, code);

                            ScanManager.this.removeStale(staleKeys);
                        }
                    } catch (Exception e) {
                        ScanManager.this.errorReporter.report(e, "011");
                    }
                }
            });
            scanThread.start();
        }
    }

    private static Thread scanThread = null;
    private PackageScanner installedApps;
    private ConfigProvider configProvider;

    /**
     * Stores each package under its name without the fingerprint suffix, while matches and
     * findStale use "package.sha256" keys.
     */
    public void scanPackages(List<AppInfo> packages, String code)
    {
        if ((packages != null) && (packages.size() > 0)) {
            this.report = new ReportData();

            for (AppInfo info : packages) {
                String packageName = info.getPackageName();
                AppInfoRecord appInfo = AppInfoRecord.fromAppInfo(info, this.errorReporter);
                this.dataStore.putEntry(packageName, appInfo);
                this.report.putUserParam(packageName, appInfo);
            }

            // Saved before sending, like removeStale.
            this.dataStore.saveCache();

            // Tags the report with the scan code, for example "PRO".
            this.report.putUserParam("6", code);

            sendReport(this.report);
        }
    }

    public ScanManager(Context context, ScanReportListener listener, PackageScanner installedApps, AppInfoCache AppInfoCache, ConfigProvider ConfigProvider, ScanPolicy ScanPolicy, PermissionScanner permissionScanner, CertificateHasher certificateHasher)
    {
        this.context = context;
        this.listener = listener;
        this.installedApps = installedApps;
        this.dataStore = AppInfoCache;
        this.configProvider = ConfigProvider;
        this.policy = ScanPolicy;
        this.permissionScanner = permissionScanner;
        // The error reporter is created here and not injected.
        this.errorReporter = new OFDException(this.configProvider);
        this.hasher = certificateHasher;
    }

    @Override
    public void onFailed() {
        this.listener.onStart();
    }

    private ScanReportListener listener;
    private OFDException errorReporter;
    private ScanPolicy policy;
}
