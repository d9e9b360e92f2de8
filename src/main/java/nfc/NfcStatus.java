package nfc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import androidx.core.content.ContextCompat;

/**
 * Estado do NFC do aparelho.
 */
public final class NfcStatus {

    private NfcStatus() {
    }

    /**
     * True when the device has an NFC adapter and it is switched on.
     */
    public static boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasNfc(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean isNfcPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED;
    }
}
