// Stand-in for CameraX's preview use case (CameraX is not served by any registry): called members only.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {

    /** Where the preview frames would be drawn. */
    public interface SurfaceProvider {
    }

    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    private Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
