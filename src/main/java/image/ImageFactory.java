package image;

import com.google.mlkit.vision.common.InputImage;

/**
 * Builds detector inputs from camera frames.
 */
public final class ImageFactory {

    private ImageFactory() {
    }

    /**
     * Wraps an NV21 preview frame of the given size and rotation.
     */
    public static InputImageWrapper create(byte[] imageBytes, int width, int height, int rotation) {
        return new InputImageWrapper(
                InputImage.fromByteArray(imageBytes, width, height, rotation, InputImage.IMAGE_FORMAT_NV21));
    }
}
