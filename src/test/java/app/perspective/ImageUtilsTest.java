package app.perspective;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The EXIF rotation the gallery picker applies to a picked picture before sending it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageUtilsTest {

    @Test
    public void aPictureWhoseExifCannotBeReadIsKept() {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);

        assertSame(picture, ImageUtils.rotateByExif("/no/such/picture.jpg", picture));
    }
}
