package br.com.bb.android.api.components;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererUtilsTest {

    /** A number typed into a phone-keyboard field with a simple mask is kept and masked. */
    @Test
    public void phoneFieldKeepsTheTypedNumberMasked() {
        assertEquals("3333-4444", RendererUtils.applySimpleMask(new SpannableStringBuilder("33334444"), "####-####", KeyboardType.PHONE));
    }
}
