package br.com.bb.android.codereader.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import barcode2.BarcodeScanner;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

@RunWith(RobolectricTestRunner.class)
public class QrCodeFrameActivityTest {

    private final List<Object> read = new ArrayList<>();

    @After
    public void tearDown() {
        BarcodeScanner.callback = null;
    }

    /** An NV21 preview frame whose Y plane is the given picture (black modules on white). */
    public static byte[] frame(BitMatrix picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = picture.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    private QrCodeFrameActivity startReader() {
        BarcodeScanner.callback = new ActionCallback<Object, Activity>() {
            @Override
            public void updateContextActivity(Activity contextActivity) {
            }

            @Override
            public void actionDone(AsyncResult<Object> result) {
                read.add(result.getResult());
            }
        };
        ActivityController<QrCodeFrameActivity> controller = Robolectric.buildActivity(QrCodeFrameActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        QrCodeFrameActivity activity = controller.get();
        SurfaceHolder holder = activity.getSurfaceView().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** Hands the reader's camera one preview frame and waits for the decoder's answer. */
    public static void showFrame(Camera camera, byte[] nv21) throws InterruptedException {
        ShadowCamera shadow = shadowOf(camera);
        shadow.invokePreviewCallback(nv21);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qrCodeInTheCameraFrameIsReadAndHandedToTheCaller() throws Exception {
        QrCodeFrameActivity activity = startReader();
        Camera camera = activity.getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        showFrame(camera, frame(new BitMatrix(240, 240)));
        assertTrue(read.isEmpty());
        assertFalse(activity.isFinishing());

        showFrame(camera, frame(new QRCodeWriter().encode("00020126BBQR", BarcodeFormat.QR_CODE, 240, 240)));
        assertEquals(List.of("00020126BBQR"), read);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readerOpenedWithoutAllowedTypesStarts() {
        // the container reopens the reader with the types the ITF reader gave back, which may be none
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("itsAllowedCodeTypes", (Object[]) null);
        QrCodeFrameActivity activity = Robolectric.buildActivity(QrCodeFrameActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
    }
}
