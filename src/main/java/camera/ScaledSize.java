package camera;

/**
 * Width and height after scaling, in pixels.
 */
public class ScaledSize {

    public final int width;
    public final int height;

    public ScaledSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
