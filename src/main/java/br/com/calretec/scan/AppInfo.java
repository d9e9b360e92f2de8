package br.com.calretec.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed package as the scan sees it, with the three permission statuses the scan adds.
 */
public class AppInfo {

    private final String packageName;
    private final String versionName;
    private final long versionCode;
    private final String installer;
    private final String sourceDir;
    private final long firstInstallTime;
    private final long lastUpdateTime;
    private final List<byte[]> signatures;
    private String token;
    private String metadata;
    private String checksum;

    public AppInfo(String packageName, String versionName, long versionCode, String installer,
                   String sourceDir, long firstInstallTime, long lastUpdateTime, List<byte[]> signatures) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installer = installer;
        this.sourceDir = sourceDir;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.signatures = signatures == null ? new ArrayList<byte[]>() : signatures;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getInstaller() {
        return installer;
    }

    /** Path of the APK; null in the plain package list. */
    public String getSourceDir() {
        return sourceDir;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /** Raw signing certificates; empty in the plain package list. */
    public List<byte[]> getSignatures() {
        return signatures;
    }

    /** Accessibility service status. */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Overlay permission status. */
    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /** Wake lock permission status. */
    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
