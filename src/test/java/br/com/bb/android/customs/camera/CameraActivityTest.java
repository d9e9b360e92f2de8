package br.com.bb.android.customs.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.activity.TabelaActivity;
import br.com.bb.android.activity.utils.UploadDeFotoActivity;
import br.com.bb.android.customs.camera.cheque.CameraActivityCheque;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Base64;
import localserver.LocalServer;

/** The older screens' own cameras: the profile photo (a screen's photo opens the upload screen, whose camera takes it) and the cheque capture action (front and back sent to the return action). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class, shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest {

    /** The device camera: its shutter hands in the picture the test gives it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static byte[] picture;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            jpeg.onPictureTaken(picture, camera);
        }
    }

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

    /** A JPEG picture of the given size. */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static MenuIconicoActivity menu() {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    @Test
    public void screenPhotoOpensTheUploadWhoseCameraPhotoComesBackToTheScreen() throws Exception {
        server.route(null, "/mov-centralizador(-pj)?/tela/Perfil/entrada", req -> LocalServer.Response.json("{\"conteiner\":{\"telas\":["
                + "{\"TIPO\":\"tabela\",\"nome\":\"perfil\",\"titulo\":\"Perfil\",\"sessoes\":[{\"cabecalho\":\"Foto\",\"celulas\":"
                + "[{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"foto\",\"nome\":\"foto\",\"acao\":\"aparelho:foto\"}]}]}]}]}}"));
        MenuIconicoActivity menu = menu();
        new NavegadorService(menu, "tela/Perfil/entrada").execute();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TabelaActivity.class.getName(), next.getComponent().getClassName());
        TabelaActivity screen = Robolectric.buildActivity(TabelaActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        screen.findViewById(R.id.foto_perfil).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(UploadDeFotoActivity.class.getName(), upload.getComponent().getClassName());
        UploadDeFotoActivity uploader = Robolectric.buildActivity(UploadDeFotoActivity.class, upload).setup().get();
        uploader.findViewById(R.id.tirarFoto).performClick();
        Intent camera = shadowOf(uploader).getNextStartedActivityForResult().intent;
        CameraActivity photo = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        DeviceCamera.picture = jpeg(320, 240);
        photo.findViewById(R.id.btnCapturar).performClick();

        assertTrue(photo.isFinishing());
        shadowOf(uploader).receiveResult(camera, shadowOf(photo).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(uploader).getNextStartedActivity();
        assertEquals(next.getComponent(), back.getComponent());
        byte[] sent = Base64.decode(back.getStringExtra("pathImageSelect"));
        Bitmap shown = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(78, shown.getWidth());
        assertEquals(78, shown.getHeight());
    }

    @Test
    public void chequeCaptureSendsFrontAndBackToTheReturnAction() throws Exception {
        server.route(null, "/mov-centralizador(-pj)?/tela/Cheque/deposito", req -> LocalServer.Response.json("{\"conteiner\":{\"telas\":["
                + "{\"TIPO\":\"tabela\",\"nome\":\"cheque\",\"titulo\":\"Cheque\",\"sessoes\":[]}]}}"));
        MenuIconicoActivity menu = menu();
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao("aparelho:capturaChequeCompe?acaoRetorno=tela/Cheque/deposito&qualidade=40"), menu);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(CameraActivityCheque.class.getName(), started.getComponent().getClassName());
        CameraActivityCheque capture = Robolectric.buildActivity(CameraActivityCheque.class, started).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");

        int sentBefore = server.requests().size();
        DeviceCamera.picture = jpeg(1400, 1000);
        for (int side = 0; side < 2; side++) {
            capture.findViewById(R.id.camera_preview_cheque).performClick();
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(capture.isFinishing());
        LocalServer.Request sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent.path, server.requests().size() > sentBefore && sent.path.endsWith("tela/Cheque/deposito"));
        for (String side : new String[] {"frente", "verso"}) {
            // the connector sends a value holding '+' as already encoded: the server reads its '+' as spaces
            byte[] image = Base64.decode(sent.param(side).replace(' ', '+'));
            Bitmap cheque = BitmapFactory.decodeByteArray(image, 0, image.length);
            assertEquals(side, 1400 * 3 / 7, cheque.getHeight());
        }
    }

    @Test
    public void profilePhotoIsTakenAfterLeavingTheCameraAndComingBack() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        CameraActivity photo = controller.get();
        DeviceCamera.picture = jpeg(320, 240);
        photo.findViewById(R.id.btnCapturar).performClick();

        assertTrue(photo.isFinishing());
    }

    @Test
    public void chequeFrontIsTakenAfterLeavingTheCaptureAndComingBack() throws Exception {
        MenuIconicoActivity menu = menu();
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao("aparelho:capturaChequeCompe?acaoRetorno=tela/Cheque/deposito&qualidade=40"), menu);
        ActivityController<CameraActivityCheque> controller = Robolectric.buildActivity(CameraActivityCheque.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        controller.pause().stop().restart().start().resume();
        CameraActivityCheque capture = controller.get();
        DeviceCamera.picture = jpeg(1400, 1000);
        capture.findViewById(R.id.camera_preview_cheque).performClick();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(Global.getSessao().getImagemBase64ChequeFrente());
        controller.destroy();
    }
}
