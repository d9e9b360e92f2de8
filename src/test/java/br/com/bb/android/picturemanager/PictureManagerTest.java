package br.com.bb.android.picturemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

/** The client photo: the picture manager opens the device camera through its screen, and the photo taken comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PictureManagerTest {

    @Test
    public void photoTakenWithTheDeviceCameraComesBackToTheCaller() throws Exception {
        final List<AsyncResult<Object>> results = new ArrayList<>();
        Activity caller = Robolectric.setupActivity(Activity.class);
        new PictureManager().takePicture(caller, new ActionCallback<Object, Activity>() {
            @Override
            public void updateContextActivity(Activity contextActivity) {
            }

            @Override
            public void actionDone(AsyncResult<Object> result) {
                results.add(result);
            }
        });

        Intent started = shadowOf(caller).getNextStartedActivity();
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class, started).setup().get();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertEquals(1, results.size());
        assertFalse(results.get(0).containsError());
        assertEquals(64, ((Bitmap) results.get(0).getResult()).getWidth());
        assertTrue(screen.isFinishing());
    }
}
