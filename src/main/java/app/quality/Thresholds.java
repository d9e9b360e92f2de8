package app.quality;

/**
 * Minimum brightness (mean luminance, 0 to 255) and sharpness (variance of the Laplacian) a
 * selfie frame must reach. They come from remote flags; until a flag sets one, it is 0 and that
 * check accepts every frame.
 */
public final class Thresholds {

    private static volatile double minBrightness;
    private static volatile double minSharpness;

    private Thresholds() {
    }

    public static double minBrightness() {
        return minBrightness;
    }

    public static double minSharpness() {
        return minSharpness;
    }

    public static void setMinBrightness(int value) {
        minBrightness = value;
    }

    public static void setMinSharpness(int value) {
        minSharpness = value;
    }
}
