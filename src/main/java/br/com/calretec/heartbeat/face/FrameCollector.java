package br.com.calretec.heartbeat.face;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;

import br.com.calretec.liveness.ChallengeSequence;
import br.com.calretec.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Frame collector is used to apply some common operations to each frame of the sequence:
 * - Resize image to the correct desired size
 * - Apply overlay to given frame
 */
public class FrameCollector implements ChallengeSequence.FrameSource {
    /**
     * Target width in pixels that frames are scaled to.
     */
    private int targetSize;
    private int rotation;
    private ArrayList<Frame> frames = new ArrayList<>();
    private ImageOverlayRenderer overlay;

    public FrameCollector setRotation(int rotation) {
        this.rotation = rotation;
        // Also pushes the value to the overlay as its JPEG quality, if an overlay is set.
        if (overlay != null)
            overlay.setJpegQuality(rotation);
        return this;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * @return Bitmap representation of this frame
     */
    private Bitmap toBitmap(InputImage image) {

        // The YUV buffer is converted with the image's rotation applied, at a quality of 100.
        return BitmapUtils.yuvToBitmap(image.getByteBuffer(), image.getWidth(), image.getHeight(),
                                       image.getRotationDegrees(), 100);
    }

    /**
     *
     * @return Frames collected from the source
     */
    @Override
    public ArrayList<Frame> getFrames() {
        // Returns the live list, not a copy. Later submissions show up in it.
        return frames;
    }

    public void setOverlay(ImageOverlayRenderer overlay) {
        this.overlay = overlay;
        // The overlay must not be null here, because it is dereferenced without a check.
        this.overlay.setJpegQuality(getRotation());
    }

    /**
     * Sets the target size
     */
    public FrameCollector setTargetSize(int targetSize) {
        this.targetSize = targetSize;
        return this;
    }

    @Override
    public void submitImage(InputImage inputImage) {
        // Each frame is scaled to the target width and stored twice: as plain JPEG bytes and as
        // bytes rendered with any overlay. Both source bitmaps are recycled after use.
        Bitmap currentBitmap = toBitmap(inputImage);

        // resize current bitmap
        Bitmap resizedBitmap = BitmapUtils.scaleToWidth(currentBitmap, getTargetSize());
        // Safe to recycle here, because scaleToWidth produced the bitmap used from this point on.
        currentBitmap.recycle();
        long timestamp = Calendar.getInstance().getTimeInMillis();

        // creates a frame and adds to our collection
        Frame frame = new Frame();
        frame.setRawBytes(BitmapUtils.toJpegBytes(resizedBitmap, getRotation()));
        frame.setTimestamp(timestamp);
        frame.setProcessedBytes(render(resizedBitmap));
        // Recycled only after both encodings, since render and toJpegBytes both read it.
        resizedBitmap.recycle();

        frames.add(frame);
    }

    /**
     * Renders a given image into a jpeg byte representation, applying overlay
     * if available.
     *
     * @param resizedBitmap
     * @return A jpeg byte[] representation to be used to send
     */
    public byte[] render(Bitmap resizedBitmap) {
        // With an overlay, encoding goes through the renderer and its EXIF handling. Without one,
        // the bitmap is plain JPEG at getRotation() quality.
        if (this.getOverlay() != null) {
            return this.getOverlay().render(resizedBitmap);
        } else {
            return BitmapUtils.toJpegBytes(resizedBitmap, getRotation());
        }
    }

    /**
     *
     * @return The target width
     */
    public int getTargetSize() {
        return targetSize;
    }

    /**
     *
     * @return The active overlay (if any), or null
     */
    public ImageOverlayRenderer getOverlay() {
        return overlay;
    }

    public static class Frame {
        // raw jpeg bytes (with no overlay)
        private byte[] rawBytes;

        // rendered bytes (with overlay, if any)
        private byte[] processedBytes;

        // taken timestamp
        private long timestamp;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setProcessedBytes(byte[] processedBytes) {
            this.processedBytes = processedBytes;
        }

        public void setRawBytes(byte[] rawBytes) {
            this.rawBytes = rawBytes;
        }

        public byte[] getProcessedBytes() {
            return processedBytes;
        }

        public byte[] getRawBytes() {
            return rawBytes;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
