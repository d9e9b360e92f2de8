// Stand-in for CameraX's camera frame (CameraX is not served by any registry): called members only.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {

    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    @ExperimentalGetImage
    Image getImage();

    @Override
    void close();
}
