package br.com.bb.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import br.com.bb.android.BBApplication;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.service.AcaoParseService;
import localserver.LocalServer;

/** The older screens' photo bar code reader: on a camera without autofocus the "codigodebarras" action opens it; a touch focuses and takes a picture, whose ITF code goes to the success action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class ITFActivityTest {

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

    /** A JPEG picture of the given bar code, black bars on white. */
    private static byte[] jpeg(BitMatrix code) throws Exception {
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Opens the reader through the action on a camera without autofocus, touches it and hands it a picture of the ITF code (a blank one without). */
    private ITFActivity takePicture(boolean withCode) throws Exception {
        Camera device = Camera.open();
        shadowOf(device.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_FIXED);
        device.release();
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao("aparelho:codigodebarras?nomeParametroCodigo=linha&acaoSucesso=tela/Cotacao/entrada"), menu);

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ITFActivity.class.getName(), started.getComponent().getClassName());
        ITFActivity reader = Robolectric.buildActivity(ITFActivity.class, started).setup().get();
        SurfaceView surface = reader.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(reader.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPictureSize();

        sentBefore = server.requests().size();
        reader.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        Camera.PictureCallback picture = ReflectionHelpers.getField(camera, "mJpegCallback");
        picture.onPictureTaken(jpeg(!withCode ? new BitMatrix(size.width, size.height) : new ITFWriter().encode(
                "00193373700000001000500940144816060680935031", BarcodeFormat.ITF, size.width, size.height)), camera);
        for (int i = 0; i < 100 && server.requests().size() == sentBefore; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reader;
    }

    private int sentBefore;

    @Test
    public void barcodeActionWithoutAutofocusOpensThePhotoReaderWhosePictureCodeGoesToTheSuccessAction() throws Exception {
        takePicture(true);

        LocalServer.Request sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent.path, sent.path.endsWith("tela/Cotacao/entrada"));
        assertEquals("00193373700000001000500940144816060680935031", sent.param("linha"));
    }

    @Test
    public void pictureWithoutACodeWarnsAndSendsNothing() throws Exception {
        ITFActivity reader = takePicture(false);

        assertEquals(sentBefore, server.requests().size());
        assertEquals(reader.getString(R.string.barcode_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
