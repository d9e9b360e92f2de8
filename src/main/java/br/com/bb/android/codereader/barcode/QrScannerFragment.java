package br.com.bb.android.codereader.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * Reader of QR codes shown inside a container of the calling screen; the code read goes to
 * {@link BarcodeScanner#callback} and the fragment leaves the container.
 */
public class QrScannerFragment extends CameraFragment {

    @Override
    public Vector<BarcodeFormat> getBarcodeFormats() {
        Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>(2);
        formats.add(BarcodeFormat.QR_CODE);
        return formats;
    }
}
