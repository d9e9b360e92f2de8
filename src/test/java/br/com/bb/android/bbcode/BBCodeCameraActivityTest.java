package br.com.bb.android.bbcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import barcode2.BarcodeScanner;
import br.com.bb.android.R;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivityTest;
import br.com.bb.android.codereader.barcode.QrScannerFragment;

/** The BB code camera: the QR reader runs in its container and the code read goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeCameraActivityTest {

    @After
    public void tearDown() {
        BarcodeScanner.callback = null;
    }

    @Test
    public void qrCodeReadInTheContainerIsReturnedToTheCaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BBCodeCameraActivity activity = Robolectric.setupActivity(BBCodeCameraActivity.class);
        QrScannerFragment reader = (QrScannerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.cameraContainer);
        SurfaceView surface = reader.getSurfaceView();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = reader.getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        String key = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF01234567";
        QrCodeFrameActivityTest.showFrame(camera, QrCodeFrameActivityTest.frame(
                new QRCodeWriter().encode(key, BarcodeFormat.QR_CODE, 240, 240)));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(key, shadow.getResultIntent().getStringExtra(BBCodeCameraActivity.TIPO_QRCODE));
    }

    @Test
    public void cameraPermissionRefused_asksForItAndOpensNoReader() {
        BBCodeCameraActivity activity = Robolectric.setupActivity(BBCodeCameraActivity.class);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.cameraContainer));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(356, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(activity.isFinishing());
    }
}
