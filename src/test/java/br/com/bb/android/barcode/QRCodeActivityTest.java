package br.com.bb.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.bb.android.BBApplication;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.barcode.decodebyframe.FrameActivity;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivityTest;
import br.com.bb.android.service.AcaoParseService;
import localserver.LocalServer;

/** The older screens' QR reader: opened by the "qrcode" action, it reads a camera frame and sends the code to the success action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class QRCodeActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void qrActionOpensTheReaderWhoseCodeGoesToTheSuccessAction() throws Exception {
        LocalServer.Request sent = readThroughAction(server, "aparelho:qrcode?nomeParametroCodigo=codigoQR&acaoSucesso=tela/Cotacao/entrada",
                QRCodeActivity.class, new QRCodeWriter(), BarcodeFormat.QR_CODE, "34191790010104351004791020150008291070026000");

        assertTrue(sent.path, sent.path.endsWith("tela/Cotacao/entrada"));
        assertEquals("34191790010104351004791020150008291070026000", sent.param("codigoQR"));
    }

    /** Runs the action from the icon menu, shows the reader it opens a camera frame holding the code, and answers the last request sent. */
    static LocalServer.Request readThroughAction(LocalServer server, String action, Class<? extends FrameActivity> readerClass,
            Writer writer, BarcodeFormat format, String code) throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao(action), menu);

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(readerClass.getName(), started.getComponent().getClassName());
        FrameActivity reader = Robolectric.buildActivity(readerClass, started).setup().get();
        SurfaceView surface = reader.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = reader.getCameraManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();

        QrCodeFrameActivityTest.showFrame(camera, QrCodeFrameActivityTest.frame(writer.encode(code, format, size.width, size.height)));
        return server.requests().get(server.requests().size() - 1);
    }
}
