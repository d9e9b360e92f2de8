/*
 * Finds a barcode in a PDF by rendering pages to bitmaps at several scales and handing each image
 * to BarcodeDecoder until one yields text. extractText drives the search: it walks the pages in
 * order, tries up to 18 scale variations around 1.8 per page through scanPage, and stops at the
 * first non-empty result, returning it or null. processDocument rewrites a password-protected file
 * in place without its security, and isPasswordProtected detects when loading without a password
 * fails. Garbage collection is requested after each large bitmap or buffer is released.
 */
package app.barcode;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import logging.Logger;

public class PdfBarcodeReader {

    /**
     * Requests collection twice between large bitmap allocations to ease memory pressure; the
     * runtime is free to ignore both calls.
     */
    private void collectGarbage() {
        System.gc();
        Runtime.getRuntime().gc();
    }

    private byte[] readFile(File arquivo) throws IOException {
        RandomAccessFile entrada = new RandomAccessFile(arquivo, "r");
        try {
            // The whole file is read into one array sized from its length cast to int, so the file
            // must fit in a single Java array.
            byte[] conteudo = new byte[(int) entrada.length()];
            entrada.readFully(conteudo);
            return conteudo;
        } finally {
            entrada.close();
        }
    }

    /**
     * Renders one page at the given scale and tries to decode it. On success it appends the
     * barcode text to textoDocumento and returns true; otherwise it leaves the builder untouched
     * and returns false. Sizes round up, so a 500-point-wide page at scale 2 gives a
     * 1000-pixel-wide bitmap.
     */
    @SuppressLint("NewApi")
    private boolean scanPage(final PdfRenderer.Page paginaPdf, final float escala, final BarcodeDecoder barcodeDecoder, final StringBuilder textoDocumento) throws IOException {
        boolean result = false;

        Logger.debugChunked("Escala", String.valueOf(escala));

        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paginaPdf.getWidth() * escala), (int) Math.ceil(paginaPdf.getHeight() * escala), Bitmap.Config.ARGB_8888);

        if (bitmap != null) {

            paginaPdf.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            // The rendered page stays transparent wherever nothing was drawn. Compositing it over
            // a white bitmap makes those pixels white, because JPEG drops alpha and would
            // otherwise darken the background the decoder sees.
            Bitmap bmp2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            bmp2.eraseColor(Color.WHITE);

            Canvas canvasNew = new Canvas(bmp2);
            canvasNew.drawBitmap(bitmap, 0f, 0f, null);

            // The original is recycled as soon as it has been copied, so two full-size bitmaps are
            // not held while compressing.
            bitmap.recycle();

            collectGarbage();

            // Dimensions are captured here because bmp2 is recycled right after compression, while
            // the decoder still needs them.
            Point dimensoesImagem = new Point(bmp2.getWidth(), bmp2.getHeight());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 100 keeps JPEG artefacts around the bars to a minimum; these compressed
            // bytes, not raw pixels, are what reach the decoder.
            boolean compressou = bmp2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bmp2.recycle();
            collectGarbage();

            if (compressou) {
                byte[] imagemPng = outputStream.toByteArray();
                outputStream.close();
                collectGarbage();
                Result itf = barcodeDecoder.decodeBarcode(imagemPng, dimensoesImagem);
                collectGarbage();
                // Only non-empty decoded text counts as success, so a Result with null or empty
                // text lets the search go on.
                if ((itf != null)) {
                    String textoITF = itf.getText();
                    Logger.debugChunked("ITF", textoITF);
                    if ((textoITF != null) && (textoITF.length() > 0)) {
                        textoDocumento.append(textoITF);
                        result = true;
                    }
                }
            } else {
                outputStream.close();
                collectGarbage();
            }
        }

        return result;
    }

    /**
     * Loads the PDF with the given password from an in-memory copy, strips all encryption and
     * saves it back over the same path. Reading into memory first lets save overwrite the file it
     * came from. Failures are only logged, so the file is left unchanged if loading fails.
     */
    public void processDocument(Uri pathDocumento, String senhaPadrao) throws IOException {
        com.tom_roush.pdfbox.pdmodel.PDDocument boletoPdf = null;
        try {
            boletoPdf = com.tom_roush.pdfbox.pdmodel.PDDocument.load(readFile(new File(pathDocumento.getPath())), senhaPadrao);
            boletoPdf.setAllSecurityToBeRemoved(true);
            boletoPdf.save(pathDocumento.getPath());
        } catch (Exception e) {
            Logger.error(PdfBarcodeReader.class.getSimpleName(), e.getMessage());
        } finally {
            if (boletoPdf != null) {
                boletoPdf.close();
            }
        }
    }

    /**
     * Returns true only when opening the file throws InvalidPasswordException. Any other exception propagates to the
     * caller.
     */
    public boolean isPasswordProtected(Uri pathDocumento) throws IOException {
        boolean result = false;
        try {
            // PDFBox tries an empty user password here, so a file that opens without one counts as
            // not protected; the document is closed at once because only the outcome matters.
            com.tom_roush.pdfbox.pdmodel.PDDocument.load(new File(pathDocumento.getPath())).close();
        } catch (com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException e) {
            result = true;
        }
        return result;
    }

    @SuppressLint("NewApi")
    public String extractText(Uri pathDocumento) throws IOException {
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(pathDocumento.getPath()), ParcelFileDescriptor.MODE_READ_ONLY); // Abre o documento somente para leitura
        PdfRenderer renderizador = new PdfRenderer(fileDescriptor); //Cria o renderizador
        BarcodeDecoder barcodeDecoder = new BarcodeDecoder();
        short quantidadePaginas = (short) renderizador.getPageCount();
        // Variation 0 scans at 1.8. Each later variation v scans at 1.8 + v*0.1 if that is not
        // above 3.1, then, if still nothing was found, at 1.8 - v*0.1 if that is not below 1.5.
        // For example, v = 1 tries 1.9 then 1.7, while v = 14 to 17 fall outside both limits and
        // scan nothing.
        short quantidadeVariacoes = (short) Math.ceil(18);
        final StringBuilder textoDocumento = new StringBuilder();
        boolean encontrouCodigoBarras = false;

        for (short indiceRenderizacao = 0; indiceRenderizacao < quantidadePaginas; indiceRenderizacao++) { // Percorre as páginas até encontrar um código de barras
            if (encontrouCodigoBarras) {
                break;
            }

            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage, on the error path as well.
            PdfRenderer.Page paginaPdf = renderizador.openPage(indiceRenderizacao); // Abre a página atual

            if (paginaPdf != null) {
                Logger.debugChunked("Dimensão página", paginaPdf.getWidth() + "," + paginaPdf.getHeight());
                for (short variacao = 0; variacao < quantidadeVariacoes; variacao++) {
                    if (encontrouCodigoBarras) {
                        break;
                    }

                    float escala = 1.8f;

                    try {
                        // Tenta escalas acima de 1.8 (até 3.1) e depois abaixo (até 1.5)
                        if (variacao != 0) {
                            float aumentoEscala = variacao * 0.1f;
                            if (1.8f + aumentoEscala <= 3.1f) {
                                encontrouCodigoBarras = scanPage(paginaPdf, 1.8f + aumentoEscala, barcodeDecoder, textoDocumento);
                            }

                            // A hit at the larger scale skips the smaller one, and the next
                            // iteration then breaks on the flag.
                            if (encontrouCodigoBarras) {
                                continue;
                            }

                            float diminuiEscala = 1.8f - aumentoEscala;

                            // When the smaller scale drops below 1.5, this variation ends after
                            // the larger-scale attempt alone.
                            if (!(diminuiEscala >= 1.5f)) {
                                continue;
                            }

                            escala = diminuiEscala;
                        }

                        encontrouCodigoBarras = scanPage(paginaPdf, escala, barcodeDecoder, textoDocumento);
                    } catch (Throwable e) {
                        // The page is closed before rethrowing, so an error during a scan does not
                        // leave it open.
                        paginaPdf.close();
                        collectGarbage();
                        throw e;
                    }
                }
                paginaPdf.close();
                collectGarbage();
            }
        }

        renderizador.close();
        fileDescriptor.close();
        collectGarbage();

        // An empty builder means no page yielded a barcode, and that is reported as null rather
        // than an empty string.
        return textoDocumento.length() > 0 ? textoDocumento.toString() : null;
    }

}
