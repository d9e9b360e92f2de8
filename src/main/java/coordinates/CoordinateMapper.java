package coordinates;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * Moves the origins of bridge bounds maps ({"x", "y"}) between frame and view coordinates.
 */
public final class CoordinateMapper {

    private CoordinateMapper() {
    }

    /**
     * The origin mirrored across the width of the frame scaled to the view: x becomes
     * width * scale - x; y is kept.
     */
    public static WritableMap scaleOrigin(ReadableMap origin, int width, double scale) {
        WritableMap result = Arguments.createMap();
        result.putDouble("x", width * scale - origin.getDouble("x"));
        result.putDouble("y", origin.getDouble("y"));
        return result;
    }

    /**
     * The origin moved horizontally by dx; y is kept.
     */
    public static WritableMap mirrorOrigin(ReadableMap origin, double dx) {
        WritableMap result = Arguments.createMap();
        result.putDouble("x", origin.getDouble("x") + dx);
        result.putDouble("y", origin.getDouble("y"));
        return result;
    }
}
