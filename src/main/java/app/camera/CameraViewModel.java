/*
 * Keeps one LiveData of the CameraX ProcessCameraProvider per view model. The first
 * getCameraProvider call starts the asynchronous lookup, and later calls return the same LiveData.
 * If the lookup fails, the error is only logged and the LiveData stays empty.
 */
package app.camera;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class CameraViewModel extends AndroidViewModel {

    private MutableLiveData<ProcessCameraProvider> cameraProvider;

    public CameraViewModel(@NonNull Application application) {
        super(application);
    }

    private void postProvider(ListenableFuture<ProcessCameraProvider> future) {
        try {
            // get does not block here, because the listener runs only after the future completes.
            // It runs on the main executor, as setValue requires.
            cameraProvider.setValue(future.get());
        } catch (ExecutionException | InterruptedException e) {
            String TAG = "CameraXViewModel";
            Log.e(TAG, "Unhandled exception", e);
        }
    }

    public LiveData<ProcessCameraProvider> getCameraProvider() {
        if (cameraProvider != null) {
            return cameraProvider;
        }

        cameraProvider = new MutableLiveData<>();
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getApplication());
        future.addListener(() -> postProvider(future), ContextCompat.getMainExecutor(getApplication()));

        return cameraProvider;
    }
}
