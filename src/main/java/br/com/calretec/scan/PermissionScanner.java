package br.com.calretec.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

/**
 * Reports permission states as "0" (not requested or package not found), "1" (requested) or "2"
 * (requested and granted).
 */
public class PermissionScanner
{
    private String getPermissionStatus(String packageName, String permissionName)
    {
        PackageInfo info = getPackageInfo2(packageName);
        if (info != null && info.requestedPermissions != null)
        {
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                if (info.requestedPermissions[i].equalsIgnoreCase(permissionName))
                {
                    // 0x2 is PackageInfo.REQUESTED_PERMISSION_GRANTED.
                    if ((info.requestedPermissionsFlags[i] & 0x2) != 0) {
                        return "2";
                    }
                    return "1";
                }
            }
        }

        return "0";
    }

    /**
     * "2" if any enabled accessibility service belongs to the package, otherwise "0"; "1" never
     * occurs here.
     */
    public String getAccessibilityStatus(String packageName)
    {
        String enabledServicesSetting = Settings.Secure.getString(this.context.getContentResolver(), "enabled_accessibility_services");

        if (!TextUtils.isEmpty(enabledServicesSetting)) {
            // The setting is a colon-separated list of flattened component names. Entries that
            // cannot be parsed are skipped.
            String[] arrayOfString = enabledServicesSetting.split(":");
            for (int i = 0; i < arrayOfString.length; i++) {
                ComponentName enabledService = ComponentName.unflattenFromString(arrayOfString[i]);
                if ((enabledService != null) && (TextUtils.equals(packageName, enabledService.getPackageName()))) {
                    return "2";
                }
            }

        }

        return "0";
    }

    private Context context;

    public PermissionScanner(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo2(String packageName) {
        try {
            // GET_PERMISSIONS fills in requestedPermissions and their flags.
            return this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("SCAN_PERMISSIONS", "Não foi possivel checar permissoes do app: " + packageName);
        }return null;
    }

    public String getOverlayStatus(String packageName)
    {
        return getPermissionStatus(packageName, "android.permission.SYSTEM_ALERT_WINDOW");
    }

    public String getWakeLockStatus(String packageName)
    {
        return getPermissionStatus(packageName, "android.permission.WAKE_LOCK");
    }
}
