/*
 * Converts CameraX frames and images between formats. toBitmap repacks an ImageProxy's three YUV
 * planes into one NV21 array, compresses it to JPEG with YuvImage, decodes that and rotates it
 * upright. The other helpers turn bitmaps into Base64 JPEG text and back with downsampling, read a
 * file as Base64, and write bitmaps into a fixed GIF file. All methods are static and share no
 * state.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import com.waynejo.androidndkgif.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import lombok.SneakyThrows;

public class CameraImageUtils {

    /**
     * Detects the interleaved chroma layout, where both chroma views hold the same bytes and V
     * starts one byte before U. It shifts V forward and trims U by one byte. It then requires V to
     * have pixelCount/2 - 2 bytes left (6 for a 4x4 frame) and the same contents as U. Position
     * and limit are restored before returning, so later reads see the original bounds.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private static boolean isSemiPlanar(Image.Plane[] planes, int width, int height) {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int vPosition = vBuffer.position();
        int uLimit = uBuffer.limit();
        vBuffer.position(vPosition + 1);
        uBuffer.limit(uLimit - 1);
        int pixelCount = width * height;
        boolean overlapping = vBuffer.remaining() == ((pixelCount * 2) / 4) - 2 && vBuffer.compareTo(uBuffer) == 0;
        vBuffer.position(vPosition);
        uBuffer.limit(uLimit);
        return overlapping;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * sample size that brings both sides near requiredSize. Any failure, including a null bitmap,
     * is rethrown as a plain Exception, which SneakyThrows lets escape without a throws clause.
     */
    @SneakyThrows
    public static Bitmap decodeSampledBitmap(final String base64, int requiredSize) {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = true;
            options.inPurgeable = true;

            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);

            // The larger ceiling ratio wins: 4000x3000 with requiredSize 1000 gives 3 and 4, so
            // inSampleSize is 4.
            int heightSize = (int) Math.ceil(options.outHeight / (double) requiredSize);
            int widthSize = (int) Math.ceil(options.outWidth / (double) requiredSize);
            options.inSampleSize = Math.max(heightSize, widthSize);
            options.inJustDecodeBounds = false;

            Bitmap resultBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);

            if (resultBitmap == null) {
                throw new Exception("Null");
            }

            return resultBitmap;
        } catch (Exception e) {
            throw new Exception("Null pointer Exception");
        }
    }

    /**
     * Compresses at JPEG quality 100 into memory. With Base64.DEFAULT the returned text contains
     * line breaks.
     */
    public static String encodeJpegBase64(Bitmap bitmap) throws Exception {
        String bitmapEncoded;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();
            bitmapEncoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception("Null pointer Exception");
        }
        return bitmapEncoded;
    }

    /**
     * Writes each bitmap as one GIF frame to a fixed video.gif path under a BB directory and
     * returns that path. Returns null if init throws FileNotFoundException. Each call overwrites
     * the previous file.
     */
    public static String saveGif(List<Bitmap> bitmapList, int width, int height, Context context) {

        String path;

        // Android 10 and later write to the app cache instead of external storage
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BB";
        } else {
            path = context.getCacheDir().getAbsolutePath() + "/BB";
        }

        File dirs = new File(path);
        dirs.mkdirs();
        path = path + "/video.gif";

        GifEncoder encoder = new GifEncoder();

        try {
            encoder.init(width, height, path, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            return null;
        }

        for (Bitmap item :
                bitmapList) {
            // Each frame is scaled to the size given to init, without filtering.
            encoder.encodeFrame(Bitmap.createScaledBitmap(item, width, height, false), 80);
        }


        encoder.close();
        return path;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it as Base64 text, or null when
     * opening or reading fails.
     */
    public static String readFileBase64(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);

            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            byte[] videoBytes = output.toByteArray();
            return Base64.encodeToString(videoBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the size and rotation degrees from the proxy and repacks the planes as NV21 before
     * handing off to yuvToBitmap. A null result means that conversion failed.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @ExperimentalGetImage
    public static Bitmap toBitmap(ImageProxy image) {

        FrameConfig frameConfig = new FrameConfig.Builder().setWidth(image.getWidth())
                .setHeight(image.getHeight())
                .setRotation(image.getImageInfo().getRotationDegrees())
                .build();


        ByteBuffer nv21Buffer = toNv21Buffer(image.getImage().getPlanes(), image.getWidth(), image.getHeight());
        return yuvToBitmap(nv21Buffer, frameConfig);
    }

    /**
     * Rewinds and copies up to the limit, so the caller's buffer position does not matter. The
     * NV21 bytes are encoded to JPEG at quality 80 and decoded again, then rotated by the frame's
     * rotation. Any exception is logged and yields null.
     */
    @Nullable
    public static Bitmap yuvToBitmap(ByteBuffer data,FrameConfig frameConfig) {
        data.rewind();
        byte[] imageInBuffer = new byte[data.limit()];
        data.get(imageInBuffer, 0, imageInBuffer.length);
        try {
            YuvImage image =
                    new YuvImage(
                            imageInBuffer, ImageFormat.NV21, frameConfig.getWidth(),
                            frameConfig.getHeight(),
                            null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, frameConfig.getWidth(), frameConfig.getHeight()), 80, stream);

            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

            stream.close();
            return rotateAndFlip(bmp, frameConfig.getRotation(), false, false);
        } catch (Exception e) {
            Log.e("VisionProcessorBase", "Error: " + e.getMessage());
        }
        return null;
    }


    /**
     * Rotates first, then mirrors with a negative scale. If createBitmap returns a new bitmap, the
     * input is recycled, so callers must not use it afterwards.
     */
    private static Bitmap rotateAndFlip(Bitmap bitmap, int angle, boolean flipHorizontal, boolean flipVertical) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        matrix.postScale(flipHorizontal ? -1.0f : 1.0f, flipVertical ? -1.0f : 1.0f);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Copies one plane into out starting at offset. It writes every outStride-th byte and reads
     * one sample per pixel stride in each row.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outStride) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStart = 0;
        buffer.rewind();
        // The row count is the buffer length over the row stride, rounded up: a 307200-byte plane
        // with row stride 640 gives 480 rows.
        int rowCount = ((buffer.limit() + plane.getRowStride()) - 1) / plane.getRowStride(); //row count
        if (rowCount != 0) {
            // For a 640x480 frame, a 480-row luma plane gives 640 / 1 = 640 samples per row, and a
            // 240-row chroma plane gives 640 / 2 = 320.
            int samplesPerRow = width / (height / rowCount);
            int row = 0;
            int rowOffset = 0;
            while (row < rowCount) {
                int index = rowStart;
                for (int col = 0; col < samplesPerRow; col++) {
                    // The absolute get leaves the buffer position alone. Each row restarts at row
                    // times rowStride, so any padding at the end of a row is skipped.
                    out[offset] = buffer.get(index);
                    offset += outStride;
                    index += plane.getPixelStride();
                }
                row++;
                rowOffset += plane.getRowStride();
                rowStart = rowOffset;
            }
        }
    }

    /**
     * Allocates width*height luma bytes plus width*height/4 each for V and U: 640x480 gives 307200
     * + 153600 = 460800. In the interleaved case it copies Y, then the first V byte, then the U
     * buffer, which already alternates U and V. This yields V-first order, and these relative gets
     * advance the planes' positions. Otherwise copyPlane puts V at even and U at odd offsets after
     * the luma.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private static ByteBuffer toNv21Buffer(Image.Plane[] planes, int width, int height) {
        byte[] nv21 = new byte[((width * height) + (((width * height) / 4) * 2))];
        if (isSemiPlanar(planes, width, height)) {
            planes[0].getBuffer().get(nv21, 0, width * height);
            ByteBuffer uBuffer = planes[1].getBuffer();
            planes[2].getBuffer().get(nv21, width * height, 1);
            uBuffer.get(nv21, (width * height) + 1, (((width * height) * 2) / 4) - 1);
        } else {
            copyPlane(planes[0], width, height, nv21, 0, 1);
            copyPlane(planes[1], width, height, nv21, (width * height) + 1, 2);
            copyPlane(planes[2], width, height, nv21, width * height, 2);
        }
        return ByteBuffer.wrap(nv21);
    }
}
