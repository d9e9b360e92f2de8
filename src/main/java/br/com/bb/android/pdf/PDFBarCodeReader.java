/*
 * Opens a local PDF by path, renders each page at a series of scales and hands each image to
 * DecodeBarCode until one decode yields non-empty ITF text. readITFInPDF drives the page and scale
 * loops. pdfPageRead renders one page at one scale, flattens it onto white, JPEG-encodes it,
 * decodes it, and appends any text to a StringBuilder shared with the caller, returning whether it
 * did. Both loops stop at the first success, so the result holds at most one code, or null when
 * none is read. Explicit GC calls follow every large bitmap release.
 */
package br.com.bb.android.pdf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import br.com.bb.android.api.log.BBLog;

import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Classe responsável por ler unidade de pdf
 */
public class PDFBarCodeReader {
    /** Incremento da escala do bitmap. */
    private static final float SCALE_INC = (float) 0.1;
    /** Escala máxima do bitmap. */
    private static final float SCALE_MAX = (float) 3.1;
    /** Escala inicial do bitmap. */
    private static final float SCALE_MIDDLE = (float) 1.8;
    /** Escala mínima do bitmap. */
    private static final float SCALE_MIN = (float) 1.5;

    /**
     * Método de limpeza de memória.
     */
    private void gc() {
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Realiza leitura de código de barra.
     */
    @SuppressLint("NewApi")
    public String readITFInPDF(Uri  uriPDF) throws Exception {

        // The URI path is opened as a plain file, so uriPDF must name a file on local storage.
        // PdfCallHandlerHelper copies other sources into a temporary directory first.
        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(uriPDF.getPath()),
				ParcelFileDescriptor.MODE_READ_ONLY);
		PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        DecodeBarCode barCodeDecode =  new DecodeBarCode();
        String resultITF = null;
		final short qtdPagesNum = (short)pdfRenderer.getPageCount();
        // Math.ceil(18.0) is 18, so scaleIndex runs 0 to 17. Once both variations fall outside the
        // range from SCALE_MIN to SCALE_MAX, the remaining iterations render nothing.
        final double scaleIncMax = Math.ceil(18.0);
        final short scaleIncMaxShort = (short)scaleIncMax;
        StringBuilder itfRead = new StringBuilder();
        boolean itfFound = false;
        for (short i = 0; i < qtdPagesNum && !itfFound; i++) {
            PdfRenderer.Page pdfRendererPage = pdfRenderer.openPage(i);
            if (pdfRendererPage != null) {
                final int width = pdfRendererPage.getWidth();
                final int height = pdfRendererPage.getHeight();
                BBLog.d("Dimensão página",width+","+height);
                // Alterna escalas acima e abaixo da escala inicial até encontrar o código
                for(short scaleIndex=0; scaleIndex < scaleIncMaxShort && !itfFound; scaleIndex++){
                    try {
                        if(scaleIndex==0){
                            itfFound = pdfPageRead(pdfRendererPage, SCALE_MIDDLE, barCodeDecode, itfRead);
                        } else {
                            float scaleVariation = 0;
                            scaleVariation = SCALE_MIDDLE + scaleIndex*SCALE_INC;
                            if(scaleVariation <=  SCALE_MAX){
                                itfFound = pdfPageRead(pdfRendererPage, scaleVariation, barCodeDecode, itfRead);
                            }
                            if(!itfFound){
                                scaleVariation = SCALE_MIDDLE - scaleIndex*SCALE_INC;
                                if(scaleVariation >= SCALE_MIN){
                                    itfFound = pdfPageRead(pdfRendererPage, scaleVariation, barCodeDecode, itfRead);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        pdfRendererPage.close();
                        gc();
                        throw e;
                    }
                }
                pdfRendererPage.close();
                gc();
            }
        }

		pdfRenderer.close();
		parcelFileDescriptor.close();
        gc();
        // An empty builder means no page produced a code, so the method returns null rather than
        // an empty string.
        if(itfRead.length() > 0){
            resultITF = itfRead.toString();
        }
        return resultITF;
    }


    /**
     * Renderiza a página na escala informada e tenta ler o código de barras.
     */
    @SuppressLint("NewApi")
    private boolean pdfPageRead(PdfRenderer.Page pdfRendererPage, float scale, DecodeBarCode barCodeDecode, StringBuilder itfRead) throws Exception {
        boolean itfFound = false;
        BBLog.d("Escala", String.valueOf(scale));
        // Bitmap size is the page size in points times scale, rounded up. For example, a 595 x 842
        // page at 1.8 gives about 1071 x 1516 pixels, and ARGB_8888 uses 4 bytes per pixel.
        Bitmap bmpPagePDF = Bitmap.createBitmap((int)Math.ceil(pdfRendererPage.getWidth()*scale),(int)Math.ceil(pdfRendererPage.getHeight()*scale), Bitmap.Config.ARGB_8888);

        if (bmpPagePDF != null) {

            pdfRendererPage.render(bmpPagePDF, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            final Bitmap imageWithBG = Bitmap.createBitmap(bmpPagePDF.getWidth(), bmpPagePDF.getHeight(), bmpPagePDF.getConfig());
            // JPEG carries no alpha, so the page is first drawn over an opaque white bitmap.
            // Blank, transparent areas then come out white rather than depending on how alpha is
            // dropped.
            imageWithBG.eraseColor(Color.WHITE);
            final Canvas canvas = new Canvas(imageWithBG);
            canvas.drawBitmap(bmpPagePDF, 0, 0, null);

            bmpPagePDF.recycle();
            gc();
            bmpPagePDF = imageWithBG;
            // The size is captured before this bitmap is recycled, because the decoder needs it
            // after the pixels are gone.
            Point sizePage = new Point(bmpPagePDF.getWidth(), bmpPagePDF.getHeight());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps compression artifacts from blurring the narrow bars.
            final boolean successCompress = bmpPagePDF.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bmpPagePDF.recycle();
            gc();
            if (successCompress) {
                byte[] imgArray = baos.toByteArray();
                baos.close();
                gc();
                Result result = barCodeDecode.decodeImage(imgArray, sizePage);
                gc();
                if(result != null){
                    String resultITF = result.getText();
                    BBLog.d("ITF", resultITF);
                    if(resultITF!= null && resultITF.length() > 0){
                        // The text is appended into the caller's builder, and the caller stops on
                        // true, so at most one code is appended per call to readITFInPDF.
                        itfRead.append(resultITF);
                        itfFound = true;
                    }
                }
            } else {
                baos.close();
                gc();
            }
        }

        return itfFound;
    }
}
