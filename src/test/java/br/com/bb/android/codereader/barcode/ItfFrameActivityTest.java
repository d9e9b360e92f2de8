package br.com.bb.android.codereader.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.ITFWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import barcode2.BarcodeScanner;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

@RunWith(RobolectricTestRunner.class)
public class ItfFrameActivityTest {

    @After
    public void tearDown() {
        BarcodeScanner.callback = null;
    }

    @Test
    public void boletoItfCodeInTheCameraFrameIsReadAndHandedToTheCaller() throws Exception {
        List<Object> read = new ArrayList<>();
        BarcodeScanner.callback = new ActionCallback<Object, Activity>() {
            @Override
            public void updateContextActivity(Activity contextActivity) {
            }

            @Override
            public void actionDone(AsyncResult<Object> result) {
                read.add(result.getResult());
            }
        };
        ItfFrameActivity activity = Robolectric.buildActivity(ItfFrameActivity.class, new Intent()).setup().get();
        SurfaceHolder holder = activity.getSurfaceView().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = activity.getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(1000, 160);
        camera.setParameters(parameters);

        String boleto = "00193373700000001000500940144816060680935031";
        QrCodeFrameActivityTest.showFrame(camera,
                QrCodeFrameActivityTest.frame(new ITFWriter().encode(boleto, BarcodeFormat.ITF, 1000, 160)));

        assertEquals(List.of(boleto), read);
        assertTrue(activity.isFinishing());
    }
}
