/*
 * Opens the wallet app whose package name comes from a string resource, or sends the user to its
 * store listing when it is not installed.
 */
package wallet.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import br.com.bb.android.R;

public class WalletLauncher {

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void openWalletBB( Context context) {

        String packageName = context.getString(R.string.pkg_walletbb);

        if (isAppInstalled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            try {
                // Tries the store app's scheme first. If starting it throws, for example when no
                // app handles the market link, the catch retries with the web listing.
                String url = "market://details?id=" + packageName;
                Intent  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // NEW_TASK lets a non-Activity context start the intent, and NEW_DOCUMENT opens it
                // as its own recent-tasks entry.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(intent);
            } catch (Exception e) {
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(intent);
            }
        }
    }

}
