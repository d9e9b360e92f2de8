/*
 * Decodes a one-dimensional barcode from raw image bytes with ZXing, limiting the search to the
 * ITF and Code 128 formats. Any failure, including the reader finding no barcode, is printed and
 * turned into a null result, so callers treat null as nothing found.
 */
package app.barcode;

import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import br.com.bb.android.pdf.RGBLuminanceSource;

import java.util.Hashtable;
import java.util.Vector;

public class BarcodeDecoder {


    public Result decodeBarcode(byte[] dadosImagem, Point dimensoes) {

        RGBLuminanceSource source = new RGBLuminanceSource(dadosImagem, dimensoes.x, dimensoes.y);

        Result result = null;

        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            MultiFormatReader multiFormatReader = new MultiFormatReader();

            Hashtable<DecodeHintType, Object> decodeHashTable = new Hashtable<DecodeHintType, Object>(2);

            Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();

            // Restricting the formats to these two makes the reader ignore other symbologies on
            // the page, and TRY_HARDER trades speed for a more thorough scan.
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODE_128);

            decodeHashTable.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            decodeHashTable.put(DecodeHintType.TRY_HARDER, true);

            multiFormatReader.setHints(decodeHashTable);

            // decodeWithState reuses the hints set just above, whereas plain decode would reset
            // them.
            result = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
