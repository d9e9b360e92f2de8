package br.com.bb.android.perspective.correction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.components.handler.BBImageSelectorHandler;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.DocumentType;
import br.com.bb.android.api.ui.signature.SignaturePadActivity;
import y2.CameraFragment;
import y2.CropFragment;
import y2.ViewIds;

/** A cheque photo: the image selector opens the perspective screen on its camera, and a photo taken goes to the crop step. */
@RunWith(RobolectricTestRunner.class)
public class InputPerspectiveActivityTest {

    @Test
    public void chequeSelectorOpensThePerspectiveCameraAndAPhotoGoesToTheCrop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        SignaturePadActivity screen = Robolectric.setupActivity(SignaturePadActivity.class);
        Component component = new Component();
        component.setDocumentType(DocumentType.CHEQUE);
        BBImageSelector selector = new BBImageSelector(screen, component);
        new BBImageSelectorHandler().handleBehavior(screen, selector);

        selector.getButtonPhoto().performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(InputPerspectiveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra(MediaStore.EXTRA_OUTPUT));
        InputPerspectiveActivity perspective = Robolectric.buildActivity(InputPerspectiveActivity.class, started).setup().get();
        assertTrue(perspective.getFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof CameraFragment);

        perspective.showInputFragment(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        perspective.getFragmentManager().executePendingTransactions();
        assertTrue(perspective.getFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof CropFragment);
    }
}
