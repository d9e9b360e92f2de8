/*
 * Scanner icon and title resource ids as int constants.
 */
package barcode2;

import br.com.bb.android.R;

public final class ScannerResIds {

    public static final int scannerIcon = R.drawable.ico_lanterna;
    public static final int scannerTitle = 2131232850;
}
