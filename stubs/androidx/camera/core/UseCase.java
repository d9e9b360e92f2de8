// Stand-in for CameraX's use case base (CameraX is not served by any registry): called members only.
package androidx.camera.core;

public abstract class UseCase {
}
