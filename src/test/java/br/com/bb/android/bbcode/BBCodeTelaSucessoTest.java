package br.com.bb.android.bbcode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bb.android.R;

/** The resource pipeline: a screen of the tree starts on the app's AppCompat theme and its own layout. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeTelaSucessoTest {

    @Test
    public void startsWithActionBarAndLayout_closeButtonFinishes() {
        BBCodeTelaSucesso activity = Robolectric.setupActivity(BBCodeTelaSucesso.class);
        assertNotNull(activity.getSupportActionBar());
        activity.findViewById(R.id.button_bbcode_habilitar_depois).performClick();
        assertTrue(activity.isFinishing());
    }
}
