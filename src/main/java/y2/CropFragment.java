package y2;

import android.graphics.Bitmap;

/**
 * Crop screen of the perspective flow; the cropped picture goes to the host
 * {@link PerspectiveListener}.
 */
public class CropFragment extends app.scan.CropFragment {

    public void setBitmap(Bitmap bitmap) {
        setSourceBitmap(bitmap);
    }
}
