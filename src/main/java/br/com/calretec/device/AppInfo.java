package br.com.calretec.device;

import android.content.Context;
import android.content.pm.PackageManager;

import br.com.calretec.heartbeat.utils.OFDException;

/**
 * This app's package name and version.
 */
public class AppInfo {

    private final Context context;
    private final OFDException errorHandler;

    public AppInfo(Context context, OFDException errorHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Empty when the package manager cannot tell.
     */
    public String getVersionName() {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            errorHandler.report(e, "244");
            return "";
        }
    }
}
