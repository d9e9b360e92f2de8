package br.com.bb.android.api.ui.touchimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import br.com.bb.android.api.R;
import br.com.bb.android.api.deposito.DepositoUtil;

@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    /** As BBImageSelectorHandler opens it: preview, shot, "usar esta" writes the photo to EXTRA_OUTPUT. */
    @Test
    public void takesThePictureIntoTheGivenUri() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Context context = RuntimeEnvironment.getApplication();
        File file = DepositoUtil.createImageFile();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".api.utils.provider", file);
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = activity.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        activity.findViewById(R.id.camera_capture).performClick();
        // the device's camera hands in its JPEG
        activity.jpegCallback.onPictureTaken(BBImageViewerActivityTest.png(400, 300), camera);
        ImageView image = activity.findViewById(R.id.image);
        assertNotNull(image.getDrawable());
        activity.findViewById(R.id.camera_use).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(file.length() > 0);
    }
}
