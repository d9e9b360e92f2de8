package br.com.bb.android.codereader.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import barcode2.BarcodeScanner;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.ui.signature.SignaturePadActivity;
import br.com.bb.android.protocols.ReadBarcode;

/** The reader action of the newer screens: the scanner opens the QR reader screen, whose code comes back to the action's caller. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderActionTest {

    private static final String ACTION = "aparelho:abrirLeitorCodigoBarras?tipo=qrcode&nomeParametroCodigo=codigo&acaoSucesso=servico/ServicoPix/ler";

    private final AtomicReference<AsyncResult<ReadBarcode>> answer = new AtomicReference<>();

    @After
    public void tearDown() {
        BarcodeScanner.callback = null;
    }

    private BaseActivity openReader() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(SignaturePadActivity.class);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        new ProtocolAccessor<ReadBarcode, Activity>(ACTION, activity).getProtocolHandler().handle(activity,
                new ActionCallback<ReadBarcode, Activity>() {
                    @Override
                    public void updateContextActivity(Activity contextActivity) {
                    }

                    @Override
                    public void actionDone(AsyncResult<ReadBarcode> result) {
                        answer.set(result);
                    }
                }, ACTION, new HashMap<>(), null);
        return activity;
    }

    @Test
    public void qrReaderOpensAndItsCodeGoesBackToTheAction() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity activity = openReader();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeFrameActivity.class.getName(), started.getComponent().getClassName());
        QrCodeFrameActivity reader = Robolectric.buildActivity(QrCodeFrameActivity.class, started).setup().get();
        for (SurfaceHolder.Callback callback : shadowOf(reader.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(reader.getSurfaceView().getHolder());
        }
        Camera camera = reader.getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        QrCodeFrameActivityTest.showFrame(camera, QrCodeFrameActivityTest.frame(
                new QRCodeWriter().encode("0002010102122658BRGOVBCBPIX", BarcodeFormat.QR_CODE, 240, 240)));

        ReadBarcode read = answer.get().getResult();
        assertEquals("0002010102122658BRGOVBCBPIX", read.getReadCode());
        assertEquals("codigo", read.getParameterName());
        assertEquals("servico/ServicoPix/ler", read.getAction());
    }
}
