package br.com.calretec.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import br.com.calretec.scan.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed packages.
 */
public class PackageScanner {

    private final Context context;

    public PackageScanner(Context context) {
        this.context = context;
    }

    /**
     * Names, versions, installers and install times.
     */
    public List<AppInfo> getInstalledPackages() {
        return list(false);
    }

    /**
     * As getInstalledPackages, plus the APK path and the signing certificates.
     */
    public List<AppInfo> getInstalledAppsDetailed() {
        return list(true);
    }

    @SuppressLint("QueryPermissionsNeeded")
    @SuppressWarnings("deprecation")
    private List<AppInfo> list(boolean detailed) {
        PackageManager manager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo info : manager.getInstalledPackages(detailed ? PackageManager.GET_SIGNATURES : 0)) {
            List<byte[]> signatures = new ArrayList<>();
            if (detailed && info.signatures != null) {
                for (Signature signature : info.signatures) {
                    signatures.add(signature.toByteArray());
                }
            }
            String sourceDir = detailed && info.applicationInfo != null ? info.applicationInfo.sourceDir : null;
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? info.getLongVersionCode() : info.versionCode;
            apps.add(new AppInfo(info.packageName, info.versionName, versionCode, installer(manager, info.packageName),
                    sourceDir, info.firstInstallTime, info.lastUpdateTime, signatures));
        }
        return apps;
    }

    @SuppressWarnings("deprecation")
    private String installer(PackageManager manager, String packageName) {
        try {
            return manager.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
