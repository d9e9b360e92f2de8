// Stand-in for the face SDK's camera-view aspect ratio (the SDK is not served by any registry): called members only.
package com.google.android.cameraview;

/**
 * A width:height ratio in lowest terms.
 */
public class IBIAspectRatio {

    private final int x;
    private final int y;

    private IBIAspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static IBIAspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        return new IBIAspectRatio(x / gcd, y / gcd);
    }

    public boolean matches(IBISize size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        return x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IBIAspectRatio)) {
            return false;
        }
        IBIAspectRatio ratio = (IBIAspectRatio) o;
        return x == ratio.x && y == ratio.y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << 16) | (x >>> 16));
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
