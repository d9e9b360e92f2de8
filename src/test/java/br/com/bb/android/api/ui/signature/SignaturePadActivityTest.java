package br.com.bb.android.api.ui.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.R;

@RunWith(RobolectricTestRunner.class)
public class SignaturePadActivityTest {

    private static void stroke(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** As BBSignatureHandler opens it: a drawn signature comes back as base64 with RESULT_OK. */
    @Test
    public void returnsTheDrawnSignature() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignaturePadActivity.class);
        SignaturePadActivity activity = Robolectric.buildActivity(SignaturePadActivity.class, intent).setup().get();
        View pad = activity.findViewById(R.id.signature_pad);
        View confirm = activity.findViewById(R.id.check_button);
        assertEquals(View.GONE, confirm.getVisibility());

        stroke(pad, 20, 20, 60, 40, 120, 80);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String base64 = shadowOf(activity).getResultIntent().getStringExtra("base64");
        assertTrue(Base64.decode(base64, Base64.DEFAULT).length > 0);
    }

    /** A tap or tiny stroke is no signature, and clearing hides the confirm button again. */
    @Test
    public void shortStrokesAndClearingLeaveNothingToConfirm() {
        SignaturePadActivity activity = Robolectric.buildActivity(SignaturePadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignaturePadActivity.class)).setup().get();
        View pad = activity.findViewById(R.id.signature_pad);
        View confirm = activity.findViewById(R.id.check_button);

        stroke(pad, 20, 20, 22, 23, 25, 25);
        assertEquals(View.GONE, confirm.getVisibility());

        stroke(pad, 20, 20, 60, 40, 120, 80);
        activity.findViewById(R.id.signature_clear).performClick();
        assertEquals(View.GONE, confirm.getVisibility());
        confirm.performClick();
        assertFalse(activity.isFinishing());
    }
}
