package br.com.bb.android.api.deposito;

import org.apache.sanselan.Sanselan;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.common.RationalNumber;
import org.apache.sanselan.common.RationalNumberUtilities;

import org.apache.sanselan.formats.jpeg.JpegImageMetadata;

import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;

import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;

import logging.Logger;

import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe utilitaria de manipulação de imagens.
 */
public class DepositoUtil {

    /**
     * TAG para exibição de logs.
     */
    public static final String TAG = "DepositoUtil";
    /**
     * Prefixo do nome dos arquivos de imagem.
     */
    private static final String PREFIX_IMG = "JPEG_";
    /**
     * Sufixo do nome dos arquivos de imagem.
     */
    private static final String POSTFIX_JPG = ".jpg";
    /**
     * Determina o formato do nome dos arquivos de imagens.
     */
    private static final String TIME_STAMP_NAME = "yyyyMMdd_HHmmss";
    /**
     * Diretório padrão de salvamento de arquivos.
     */
    public static final String DEFAULT_SAVE_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/acme/";

    /**
     * Faz a leitura e redimensionamento da imagem do arquivo imagePath e retorna. A nova imagem terá a altura e largura
     * conforme considerado
     * no getInSampleSize.
     * 
     * @param imagePath Caminho absoluto da imagem.
     * @param tamanho Largura maxima em pixels
     * @param larguraBarra Altura maxima em pixels
     * @return Objeto {@link Bitmap}
     */
    public static Bitmap getScaledBitmap(final String imagePath, final double tamanho, final double larguraBarra) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        return getScaledBitmap(imagePath, options, tamanho, larguraBarra);
    }

    /**
     * Faz a leitura e redimensionamento da imagem do arquivo imagePath e retorna. A nova imagem terá a altura e largura
     * conforme considerado
     * no getInSampleSize.
     * 
     * @param imagePath Caminho absoluto da imagem.
     * @param options {@link BitmapFactory.Options}
     * @param tamanho Largura maxima em pixels
     * @param larguraBarra Altura maxima em pixels
     * @return Objeto {@link Bitmap}
     */
    public static Bitmap getScaledBitmap(final String imagePath, final BitmapFactory.Options options, final double tamanho, final double larguraBarra) {
        // First pass reads only the dimensions into options, so no pixel memory is allocated
        // before the sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Note the argument order: larguraBarra is passed as the height limit and tamanho as the
        // width limit, with the direct, not halved, sizing rule.
        options.inSampleSize = getInSampleSizeFromFile(new File(imagePath), larguraBarra, tamanho, false);

        // Must be reset before the second decode, or decodeFile returns only bounds again and no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Converte a imagem em base64 para um objeto Bitmap redimensionado.
     * 
     * @param imageBase64 A imagem em formato String em base64.
     * @param tamanho Largura maxima em pixels
     * @param larguraBarra Altura maxima em pixels
     * @return Bitmap objeto Bimap redimensinado com a altura e largura nova
     */
    public static Bitmap convertBase64ToBitmap(final String imageBase64, final double tamanho, final double larguraBarra) {
        final byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
        return createScaledBitmapFromByteArray(decodedString, tamanho, larguraBarra);
    }

    /**
     * Copia o conteúdo de uma Uri para um arquivo.
     * 
     * @param context Contexto da API.
     * @param srcUri Imagem original.
     * @param dstFile Path destino.
     */
    public static void copyUriToFile(final Context context, final Uri srcUri, final File dstFile) {
        OutputStream out = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(srcUri);
            out = new FileOutputStream(dstFile);

            final byte[] buffer = new byte[1024];
            int length;
            // Reads until read returns 0 or -1; both streams are closed in finally even after a
            // failure, which is only printed.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cria arquivo de imagem no diretório padrão.
     * 
     * @return Arquivo de imagem
     */
    @SuppressLint("SimpleDateFormat")
    public static File createImageFile() {
        File image = null;

        final File storageDir = new File(DEFAULT_SAVE_DIRECTORY);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        String timeStamp;
        String imageFileName = null;
        try {

            timeStamp = new SimpleDateFormat(TIME_STAMP_NAME).format(new Date());
            imageFileName = PREFIX_IMG + timeStamp;
            image = new File(storageDir, imageFileName + POSTFIX_JPG);
            // Name has second precision, so two calls within the same second return the same file
            // and createNewFile leaves the existing one.
            image.createNewFile();
        } catch (final IOException e) {
            Logger.errorWithThrowable(TAG, "Erro ao criar arquivo: " + imageFileName + POSTFIX_JPG, e);
        }

        // On an IOException the File object is still returned though it may not exist on disk.
        return image;
    }

    /**
     * Decodifica o array de bytes em um Bitmap reduzido conforme os limites informados.
     * 
     * @param imageArray Imagem em bytes
     * @param tamanho Largura maxima em pixels
     * @param larguraBarra Altura maxima em pixels
     * @return Bitmap decodificado
     */

    public static Bitmap createScaledBitmapFromByteArray(final byte[] imageArray, final double tamanho,
            final double larguraBarra) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length, options);

        final int altura = options.outHeight;
        final int largura = options.outWidth;

        int inSampleSize = 1;

        // Sampling is only considered when a side exceeds its limit; otherwise the image decodes
        // at full size with inSampleSize 1.
        if (largura > tamanho || altura > larguraBarra) {
            final int halfHeight = altura / 2;
            final int halfWidth = largura / 2;

            // Doubling stops as soon as either halved side fits, so the result keeps both sides at
            // least the limit. Example: 4000x3000 with limits 1000x1000 gives 1, 2, then stops at
            // 2 because 1500/2 = 750 is not above 1000.
            while ((halfHeight / inSampleSize) > larguraBarra && (halfWidth / inSampleSize) > tamanho) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length, options);
    }

    /**
     * Recebe um arquivo com a imagem e retorna a imagem no formato String em base64
     * 
     * @param image Objeto File imagem
     * @return String imagem convertida para base64
     */
    public static String encodeImageTobase64(final File image) {

        // Reading a Image file from file system
        final BufferedInputStream imageInFile;
        // The buffer is sized from the file length before opening, so a file changing size or a
        // short read leaves trailing zero bytes in the output.
        final byte[] imageData = new byte[(int) image.length()];
        try {
            imageInFile = new BufferedInputStream(new FileInputStream(image));
            imageInFile.read(imageData, 0, imageData.length);
            imageInFile.close();
        } catch (final FileNotFoundException e) {
            Logger.error("encodeImageTobase64", e.getMessage());
        } catch (final IOException e) {
            Logger.error("encodeImageTobase64", e.getMessage());
        }

        // Encodes whatever was read; if the file could not be opened the result is the Base64 of a
        // zero-filled buffer.
        return Base64.encodeToString(imageData, Base64.DEFAULT);
    }

    /**
     * Converte um objeto Bitmap em um array de bytes, necessário para o Multipart.
     * 
     * @param bitmap
     *        Objeto Bitmap a ser convertido
     * @return Imagem convertida em array de bytes
     */
    public static byte[] getBytesFromBitmap(final Bitmap bitmap) {
        byte[] bpder = null;
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            bpder = stream.toByteArray();
            stream.flush();
            stream.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return bpder;
    }

    /**
     * Comprimi e retorna a imagem na forma de String.
     * 
     * @param bitmap bitmap original
     * @param limiteTamamho tamanho maximo em bytes
     * @return Base64 da string comprimida, ou null se o bitmap não excede o limite
     */
    public static String getCompressed(final Bitmap bitmap, final int limiteTamamho) {
        String compressed = null;
        // Only bitmaps whose in-memory size exceeds the limit are compressed; otherwise the result
        // is null, not the original image.
        if (bitmap.getByteCount() > limiteTamamho) {
            final int percent = 80;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, percent, output);
                int diminuicao = percent;
                // Quality drops by 5 per attempt starting at 80; below 0 the loop stops and the
                // last output is returned even if still above the limit.
                while (output.size() > limiteTamamho) {
                    output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, diminuicao, output);
                    diminuicao -= 5;
                    if (diminuicao < 0) {
                        break;
                    }
                }
                final byte[] imageAsBytes = output.toByteArray();

                compressed = Base64.encodeToString(imageAsBytes, Base64.DEFAULT);
                output.flush();
                output.close();
            } catch (final Exception e) {
                Logger.errorWithThrowable(TAG, "Erro ao criar bitmap reduzido ", e);
            }
        }
        return compressed;
    }

    /**
     * 
     * Tenta comprimir o bitmap até o tamanho limite.
     * 
     * @param bitmap Bitmap original
     * @param limiteTamamho Tamanho maximo em bytes
     * 
     * @return o bitmap recebido
     */
    public static Bitmap getCompressedBitmapSize(final Bitmap bitmap, final double limiteTamamho) {
        Bitmap target = bitmap;
        // Compression output here is discarded and the same bitmap is always returned; the loop
        // only ends once an attempt fits the limit, cycling quality back to 80 after it reaches
        // zero.
        if (bitmap.getByteCount() > limiteTamamho) {
            final int percent = 80;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, percent, output);
                int diminuicao = percent;
                while (output.size() > limiteTamamho) {
                    output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, diminuicao, output);
                    diminuicao -= 5;
                    // Resetting to 80 means a limit no quality can reach keeps this loop going
                    // without end.
                    if (diminuicao <= 0) {
                        diminuicao = percent;
                    }
                    output.flush();
                    output.close();
                    // After this the next size check dereferences null; the resulting exception is
                    // caught below and logged.
                    output = null;

                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "Erro ao criar bitmap reduzido ", e);
            }
        }
        return target;
    }

    /**
     * Verifica a opção melhor em relação ao sample size com base na largura e altura. inSampleSize sempre deve ser uma
     * potencia de duas.
     * 
     * @param alturaMaxima Altura maxima.
     * @param larguraBarra Largura maxima.
     * @param addLargura Indica se o cálculo usa a metade das dimensões da imagem.
     * @param largura Largura da imagem.
     * @param altura Altura da imagem.
     * @param inSampleSize valor inicial do inSampleSize de {@link BitmapFactory.Options}
     * @return inSampleSize
     */
    private static int getInSample(final double alturaMaxima, final double larguraBarra, final boolean addLargura,
                                   final int largura, final int altura, int inSampleSize) {
        // Both sides strictly below their limits returns the initial sample untouched; a side
        // equal to its limit still enters the loops.
        if ((altura < alturaMaxima) && (largura < larguraBarra)) {
            return inSampleSize;
        }

        int width = largura;
        if (addLargura) {
            final int halfHeight = altura / 2;
            final int halfWidth = largura / 2;

            // Halved rule: stop once either half-dimension divided by the sample is within its
            // limit. Example: 3000 high, limit 800 gives 1500/1 and 1500/2 above 800, 1500/4 not,
            // so 4 when width also allows it.
            while (((halfHeight / inSampleSize) > alturaMaxima) && ((halfWidth / inSampleSize) > larguraBarra)) {
                inSampleSize *= 2;
            }
        } else {
            int height = altura;
            // Direct rule: keep doubling while both scaled sides exceed their limits. Example:
            // 4000x3000 with limits 1000x1000 goes to 2 (2000x1500), then 4 (1000x750) and stops.
            while ((width > larguraBarra) && (height > alturaMaxima)) {
                inSampleSize *= 2;
                height = altura / inSampleSize;
                width = largura / inSampleSize;
            }
        }

        return inSampleSize;
    }

    /**
     * Verifica a opção melhor em relação ao sample size com base na largura e altura. inSampleSize sempre deve ser uma
     * potencia de duas.
     * 
     * @param imageFile imagem em bytes para ser verificado o melhor sample size
     * @param larguraBarra altura maxima
     * @param tamanho largura maxima
     * @param addLargura Indica se o cálculo usa a metade das dimensões da imagem.
     * @return retorna o valor do inSampleSize
     */
    public static int getInSampleSizeFromBytes(final byte[] imageFile, final double larguraBarra, final double tamanho,
                                               final boolean addLargura) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageFile, 0, imageFile.length, options);

        // The first argument becomes the height limit inside getInSample and the second the width
        // limit.
        return getInSample(larguraBarra, tamanho, addLargura, options.outWidth, options.outHeight, 1);
    }

    /**
     * Verifica a opção melhor em relação ao sample size com base na largura e altura. inSampleSize sempre deve ser uma
     * potencia de duas.
     * 
     * @param imageFile arquivo de imagem para ser verificado o melhor sample size
     * @param larguraBarra altura maxima
     * @param tamanho largura maxima
     * @param addLargura Indica se o cálculo usa a metade das dimensões da imagem.
     * @return retorna o valor do inSampleSize
     */
    public static int getInSampleSizeFromFile(final File imageFile, final double larguraBarra, final double tamanho,
                                              final boolean addLargura) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        return getInSample(larguraBarra, tamanho, addLargura, options.outWidth, options.outHeight, 1);
    }

    public static File getLocalFileFromUri(final Context context, final Uri sourceUri) {
        if (sourceUri == null) {
            Logger.error(TAG, "srcUri is null.");
            return null;
        }

        final String scheme = sourceUri.getScheme();
        if (scheme == null) {
            Logger.error(TAG, "scheme is null.");
            return null;
        }

        // One-element array lets the anonymous callback store a result in an effectively final
        // local.
        final File[] file = new File[1];
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {

            // Only the "media" authority is resolved by querying its DATA column; other content
            // authorities return null.
            if (sourceUri.getAuthority().equals("media")) {
                final String[] filePathColumn = new String[] {MediaStore.Images.Media.DATA};

                querySource(context, sourceUri, filePathColumn, new ContentResolverQueryCallback() {

                    @Override
                    public void onCursorResult(final Cursor cursor) {
                        final String filePath = cursor.getString(0);
                        file[0] = new File(filePath);
                    }
                });
            }

        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            file[0] = new File(sourceUri.getPath());
        }

        return file[0];
    }

    public static void querySource(final Context context, final Uri sourceUri,
                                    final String[] filePathColumn,
                                    final ContentResolverQueryCallback callback) {

        querySourceFromContentResolver(context.getContentResolver(), sourceUri, filePathColumn, callback);
    }

    private static interface ContentResolverQueryCallback {

        void onCursorResult(Cursor cursor);
    }

    private static void querySourceFromContentResolver(final ContentResolver contentResolver, final Uri sourceUri,
                                                       final String[] filePathColumn,
                                                       final ContentResolverQueryCallback callback) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(sourceUri,
                    filePathColumn, null, null, null);

            // Only the first row is passed to the callback; an empty cursor leaves the result
            // unset.
            if (cursor != null && cursor.moveToNext()) {
                callback.onCursorResult(cursor);
            }
        } catch (final Exception e) {
            // Falhas na consulta são ignoradas.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Pega o bitmap e rotaciona a imagem em angle graus.
     * 
     * @param scaledBitmap bitmap original
     * @param angle angulo de rotação em graus
     * @return bitmap rotacionado
     */

    public static Bitmap rotate(final Bitmap scaledBitmap, final int angle) {
        final int srcWidth = scaledBitmap.getWidth();
        final int srcHeight = scaledBitmap.getHeight();

        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(scaledBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Salva o bitmap como JPEG no arquivo informado.
     * 
     * @param context contexto
     * @param file arquivo destino
     * @param src bitmap a ser salvo
     */
    public static void saveBitmapOnDisk(final Context context, final File file, final Bitmap src) {
        try {
            final FileOutputStream fOut = new FileOutputStream(file);
            src.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            // The stream is closed before flush; FileOutputStream has no buffer, so the data is
            // already written by close.
            fOut.close();
            fOut.flush();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Salva o array de bytes como imagem no file system.
     * 
     * @param context contexto
     * @param bytes bytes da imagem
     * @param path Uri do arquivo destino
     * @return File file - imagem salva
     */
    public static File saveBytesOnDisk(final Context context, final byte[] bytes, final Uri path) {
        // A null file from an unsupported Uri is returned without writing anything.
        final File file = getLocalFileFromUri(context, path);
        if (file == null) {
            return null;
        }
        try {
            final FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(bytes);
            fOut.flush();
            fOut.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Transforma o bitmap em preto e branco.
     * 
     * @param bmpOriginal
     *        bitmap a ser transformado em preto e branco
     * @return bitmap preto e branco
     */
    public static Bitmap toGrayscale(final Bitmap bmpOriginal) {
        final int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        // RGB_565 drops alpha, so transparent pixels come out opaque.
        final Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas c = new Canvas(bmpGrayscale);
        final Paint paint = new Paint();
        final ColorMatrix cm = new ColorMatrix();
        // Zero saturation maps every pixel to its luminance, producing grey tones.
        cm.setSaturation(0);
        final ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Grava as tags de resolução (300 DPI) no metadata da imagem JPEG, gerando um novo arquivo que substitui o
     * original.
     * 
     * @param image arquivo de imagem
     * @return arquivo resultante
     */
    public static File writeExifMetadata(File image) {

        try {
            // Opening and saving with ExifInterface rewrites the file before the metadata reader
            // parses it.
            final ExifInterface outA = new ExifInterface(image.getAbsolutePath());

            outA.saveAttributes();

            IImageMetadata CamencoderInformation;

            CamencoderInformation = Sanselan.getMetadata(image);

            // Only readers returning a MetadataHolder get the resolution tags; otherwise the
            // original file is returned unchanged.
            if (CamencoderInformation instanceof JpegImageMetadata) {

                final Integer DENSITY_UNIT_INCHES = 2;

                // Adiciona uma tag de resolução com o valor 300 (DPI)
                final TiffOutputSet metadata = ((JpegImageMetadata) CamencoderInformation).getExif().getOutputSet();

                final TiffOutputDirectory metadataCollection = metadata.getOrCreateRootDirectory();

                final RationalNumber dpi = RationalNumberUtilities.getRationalNumber(300.0f);

                metadataCollection.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_XRESOLUTION, metadata.byteOrder, dpi));

                metadataCollection.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_YRESOLUTION, metadata.byteOrder, dpi));

                metadataCollection.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_RESOLUTION_UNIT, metadata.byteOrder, DENSITY_UNIT_INCHES));

                // Create a new Output File
                final File tempFile = createImageFile();

                // Grava o metadata alterado no novo arquivo
                final FileOutputStream outputProducto = new FileOutputStream(tempFile);
                final ExifRewriter metadataWriter = new ExifRewriter();
                metadataWriter.updateExifMetadataLossless(image, outputProducto, metadata);
                outputProducto.flush();
                outputProducto.close();
                // Delete the original
                if (image.exists()) {
                    image.delete();
                    image = tempFile;
                }
            }

        } catch (final Exception e) {
            Logger.errorWithThrowable(TAG,
                    "Erro ao escrever as tags 'XResolution', 'YResolution' and 'Resolution Unit' (DPI) no metadata da imagem",
                    e);
        }
        return image;
    }

}
