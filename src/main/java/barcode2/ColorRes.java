package barcode2;

import br.com.bb.android.R;

public final class ColorRes {

    public static final int scannerFrame = R.color.white;
    public static final int scannerPanel = R.color.qr_code_black;
    public static final int finderBackground = R.color.transparent;
}
