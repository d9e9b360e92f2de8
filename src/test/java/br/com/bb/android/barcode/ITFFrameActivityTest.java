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
import com.google.zxing.oned.ITFWriter;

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
import br.com.bb.android.codereader.barcode.QrCodeFrameActivityTest;
import br.com.bb.android.service.AcaoParseService;
import localserver.LocalServer;

/** The older screens' bar code reader: opened by the "codigodebarras" action on a camera with autofocus, it reads an ITF code from a frame (a screen whose preview is wide enough for it) and sends it to the success action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class, qualifiers = "w480dp-h640dp")
public class ITFFrameActivityTest {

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
    public void barcodeActionOpensTheFrameReaderWhoseCodeGoesToTheSuccessAction() throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao("aparelho:codigodebarras?nomeParametroCodigo=linha&acaoSucesso=tela/Cotacao/entrada"), menu);

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ITFFrameActivity.class.getName(), started.getComponent().getClassName());
        ITFFrameActivity reader = Robolectric.buildActivity(ITFFrameActivity.class, started).setup().get();
        SurfaceView surface = reader.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = reader.getCameraManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();

        QrCodeFrameActivityTest.showFrame(camera, QrCodeFrameActivityTest.frame(new ITFWriter().encode(
                "00193373700000001000500940144816060680935031", BarcodeFormat.ITF, size.width, size.height)));

        LocalServer.Request sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent.path, sent.path.endsWith("tela/Cotacao/entrada"));
        assertEquals("00193373700000001000500940144816060680935031", sent.param("linha"));
    }
}
