package image;

import com.google.mlkit.vision.common.InputImage;

/**
 * Holds the detector input built from one camera frame.
 */
public class InputImageWrapper {

    private final InputImage inputImage;

    public InputImageWrapper(InputImage inputImage) {
        this.inputImage = inputImage;
    }

    public InputImage getInputImage() {
        return inputImage;
    }
}
