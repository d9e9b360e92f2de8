package br.com.bb.android.bbcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.DeviceKeyStore;
import br.com.bb.android.R;
import br.com.bb.android.bbcode.controller.BBCodeService;
import localserver.CameraRoutes;

/** BB code with both keys registered: the camera's code is checked, its transaction shown and its token answered. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeActivityTest {

    private static final String K1 = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF00112233";
    private static final String K2 = "0F1E2D3C4B5A69788796A5B4C3D2E1F00F1E2D3C4B5A69788796A5B4C3D2E1F00F1E2D3C";

    @Before
    public void setUp() {
        DeviceKeyStore.install();
    }

    private ActivityController<BBCodeActivity> controller;

    /** The keys are registered (K1 and K2 read earlier) and the BB code screen opens; it goes to the camera. */
    private BBCodeActivity startWithKeys() {
        new BBCodeService().salvarChave(true, RuntimeEnvironment.getApplication(), K1);
        new BBCodeService().salvarChave(false, RuntimeEnvironment.getApplication(), K2);
        controller = Robolectric.buildActivity(BBCodeActivity.class).setup();
        return controller.get();
    }

    /** The camera screen covers the BB code screen, reads the code and closes. */
    private void cameraReads(String code) {
        BBCodeActivity activity = controller.get();
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(BBCodeCameraActivity.TIPO_QRCODE, code));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeReadIsShownAndConfirmedWithItsToken() throws Exception {
        BBCodeActivity withKeys = startWithKeys();
        Intent camera = shadowOf(withKeys).peekNextStartedActivity();
        assertEquals(BBCodeCameraActivity.class.getName(), camera.getComponent().getClassName());

        cameraReads(CameraRoutes.bbCode(K1, K2, "482915", "|TX01|00001R$ 10,00"));

        TextView transaction = withKeys.findViewById(R.id.labelTransacao);
        assertNotNull(transaction);
        assertTrue(transaction.getText().toString().contains("R$ 10,00"));
        withKeys.findViewById(R.id.bbbutton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("482915", ((TextView) withKeys.findViewById(R.id.labelCodigo)).getText().toString());
    }

    @Test
    public void codeSignedWithOtherKeys_showsTheDecodeError() throws Exception {
        BBCodeActivity withKeys = startWithKeys();

        cameraReads(CameraRoutes.bbCode(K2, K1.replace('0', '1'), "482915", "|TX01|00001R$ 10,00"));

        List<String> errors = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.txtErro);
            errors.add(text == null ? null : text.getText().toString());
        }
        assertTrue(errors.contains(withKeys.getString(R.string.app_bbcode_erroHmac)));
        assertEquals("", ((TextView) withKeys.findViewById(R.id.labelTransacao)).getText().toString());
    }
}
