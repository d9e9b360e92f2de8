/*
 * Turns an encoded image buffer into a ZXing Result. It wraps the bytes in an RGBLuminanceSource,
 * binarizes them with HybridBinarizer, and runs a MultiFormatReader limited to ITF with
 * TRY_HARDER. Any failure is printed and yields null rather than an exception.
 */
package br.com.bb.android.pdf;

import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe responsável por leitura de imagem (bitmap)
 * para a conversão de código de barra.
 */
public class DecodeBarCode {

    /**
     * Decodifica o código de barras ITF da imagem.
     */
    public Result decodeImage(byte[] imgArray, Point size) {

        Result result = null;
        BinaryBitmap bitmap;
        // RGBLuminanceSource decodes imgArray itself, so the array must be a compressed image (the
        // caller passes a JPEG), not raw pixels, and size gives the reported width and height.
        LuminanceSource source = new RGBLuminanceSource(imgArray, size.x, size.y);
        try {
            bitmap = new BinaryBitmap(new HybridBinarizer(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
            Vector<BarcodeFormat> decodeFormat = new Vector<>();
            decodeFormat.add(BarcodeFormat.ITF);
            // Restricting the formats to ITF keeps the reader from trying every other symbology on
            // each attempt.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormat);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader.setHints(hints);
            // When no ITF code is found, ZXing throws NotFoundException, which is caught below, so
            // result stays null.
            result = reader.decodeWithState(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
