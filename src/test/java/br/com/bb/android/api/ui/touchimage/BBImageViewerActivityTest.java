package br.com.bb.android.api.ui.touchimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import br.com.bb.android.api.R;

@RunWith(RobolectricTestRunner.class)
public class BBImageViewerActivityTest {

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** As BBImageViewFactory opens it: the saved image is shown, and its file goes when the viewer closes. */
    @Test
    public void showsTheSavedImageAndDeletesItOnClose() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String fileName = BBTouchImageUtil.convertServerPathToFileName("/imagens/extrato/logo.png");
        BBTouchImageUtil.saveBytes(context, fileName, png(40, 30), 90);
        Intent intent = new Intent(context, BBImageViewerActivity.class);
        intent.putExtra("extra_file_name", fileName);

        ActivityController<BBImageViewerActivity> controller =
                Robolectric.buildActivity(BBImageViewerActivity.class, intent).setup();
        BBTouchImageView photo = controller.get().findViewById(R.id.iv_photo);

        assertFalse(controller.get().isFinishing());
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        controller.pause().stop().destroy();
        assertFalse(BBTouchImageUtil.getFile(context, fileName).exists());
    }

    /** Without a file name there is nothing to show: the viewer closes. */
    @Test
    public void closesWithoutAnImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBImageViewerActivity.class);
        assertTrue(Robolectric.buildActivity(BBImageViewerActivity.class, intent).setup().get().isFinishing());
    }
}
