/*
 * Immutable holder of a frame's width, height and rotation in degrees, created only through its
 * Builder. toBitmap fills it from an ImageProxy and yuvToBitmap reads it back.
 */
package app.camera;

public class FrameConfig {

    private final int width;
    private final int height;
    private final int rotation;

    private FrameConfig(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Builder of {@link FrameConfig}.
     */
    public static class Builder {

        /**
         * Fields not set before build stay 0, so an unset rotation means no rotation is applied.
         */
        private int width;
        private int height;
        private int rotation;

        public FrameConfig build() {
            return new FrameConfig(width, height, rotation);
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
