package br.com.calretec.apps;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.scan.AppInfo;
import br.com.calretec.scan.CertificateHasher;
import br.com.calretec.scan.InstallerMap;

/**
 * What the scan reports and caches for one package.
 */
public class AppInfoRecord {

    private String packageName;
    private String versionName;
    private long versionCode;
    private String installer;
    private String apkSha256;
    private String certificateSha256;
    private Object certificate;
    private long firstInstallTime;
    private long lastUpdateTime;
    private String token;
    private String metadata;
    private String checksum;

    public static AppInfoRecord fromAppInfo(AppInfo info, OFDException errorReporter) {
        CertificateHasher hasher = new CertificateHasher(errorReporter);
        AppInfoRecord record = new AppInfoRecord();
        record.packageName = info.getPackageName();
        record.versionName = info.getVersionName();
        record.versionCode = info.getVersionCode();
        record.installer = InstallerMap.mapInstaller(info.getInstaller());
        record.apkSha256 = info.getSourceDir() == null ? null : hasher.sha256Of(info.getSourceDir());
        record.certificateSha256 = hasher.getSha256Fingerprint(info.getSignatures());
        record.certificate = hasher.extractCertificateInfo(info.getSignatures());
        record.firstInstallTime = info.getFirstInstallTime();
        record.lastUpdateTime = info.getLastUpdateTime();
        record.token = info.getToken();
        record.metadata = info.getMetadata();
        record.checksum = info.getChecksum();
        return record;
    }

    /**
     * True when the three permission statuses are the ones recorded.
     */
    boolean hasStatuses(String token, String metadata, String checksum) {
        return same(this.token, token) && same(this.metadata, metadata) && same(this.checksum, checksum);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
