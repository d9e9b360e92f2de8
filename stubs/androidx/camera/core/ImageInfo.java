// Stand-in for CameraX's image metadata (CameraX is not served by any registry): called members only.
package androidx.camera.core;

public interface ImageInfo {

    int getRotationDegrees();
}
