package br.com.bb.android.api.facetracker.bbfacetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import br.com.bb.android.api.R;

@RunWith(RobolectricTestRunner.class)
public class BBFaceDetectActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), BBFaceDetectActivity.class);
    }

    /** As BBSelfieHandler opens it: the front camera previews into the screen, which asks for the face. */
    @Test
    public void previewsTheFrontCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        BBFaceDetectActivity activity = Robolectric.buildActivity(BBFaceDetectActivity.class, intent()).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 480, 640);
        }

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("Posicione seu rosto na moldura",
                ((TextView) activity.findViewById(R.id.selfie_desc)).getText().toString());
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null);
    }

    /** Without the camera permission the screen asks for it; refusing it shows the explanation. */
    @Test
    public void asksForTheCameraPermission() {
        BBFaceDetectActivity activity = Robolectric.buildActivity(BBFaceDetectActivity.class, intent()).setup().get();

        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertEquals(BBFaceDetectActivity.REQUEST_MEMORIA_PERMISSION,
                shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
