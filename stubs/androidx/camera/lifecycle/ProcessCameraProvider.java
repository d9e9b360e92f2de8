// Stand-in for CameraX's process camera provider (CameraX is not served by any registry): called members only.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera is a device this host does not have: the provider reports no camera and keeps the
 * use cases bound to it, which receive no frames.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return false;
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }
}
