package br.com.bb.android.perspective.reactcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import br.com.bb.android.reactnative.nativemodules.BBRNFileSelector;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import app.perspective.CameraFragment;
import common.ViewIds;

/** The React Native file selector's screens: a gallery image and a camera photo, each answered to JavaScript as a JPEG in base64. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorScreensTest {

    private Application app;
    private BBRNFileSelector selector;
    private final CallbackImpl answer = new CallbackImpl();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        selector = new BBRNFileSelector(new ReactApplicationContext(app));
    }

    private BufferedImage answeredImage() throws Exception {
        String base64 = (String) answer.getLastArguments()[0];
        assertEquals(base64.getBytes().length, answer.getLastArguments()[1]);
        return ImageIO.read(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
    }

    @Test
    public void galleryImagePickedIsAnsweredAsJpeg() throws Exception {
        File picture = new File(app.getCacheDir(), "foto.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        selector.fileSelector(1, Arguments.createMap(), answer);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InputFromGalleryReactActivity.class.getName(), started.getComponent().getClassName());
        InputFromGalleryReactActivity gallery = Robolectric.buildActivity(InputFromGalleryReactActivity.class, started).setup().get();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        BufferedImage sent = answeredImage();
        assertEquals(300, sent.getWidth());
        assertEquals(200, sent.getHeight());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cameraPhotoIsAnsweredTurnedUpright() throws Exception {
        selector.fileSelector(0, Arguments.createMap(), answer);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InputPerspectiveReactActivity.class.getName(), started.getComponent().getClassName());
        InputPerspectiveReactActivity screen = Robolectric.buildActivity(InputPerspectiveReactActivity.class, started).setup().get();
        assertTrue(screen.getFragmentManager().findFragmentById(ViewIds.container) instanceof CameraFragment);

        screen.onBitmapCaptured(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

        BufferedImage sent = answeredImage();
        assertEquals(300, sent.getWidth());
        assertEquals(400, sent.getHeight());
        assertTrue(screen.isFinishing());
    }
}
