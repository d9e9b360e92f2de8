/*
 * Scanner layout resource ids, two read from the generated R class, one given literally.
 */
package barcode2;

import br.com.bb.android.R;

public final class ScannerLayoutIds {

    public static final int scannerLayout = R.layout.activity_qrcode_scanner;
    public static final int scannerDialog = R.layout.fragment_barcode_scanner;
    public static final int scannerView = 2131558737;
}
