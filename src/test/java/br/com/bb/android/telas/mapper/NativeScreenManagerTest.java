package br.com.bb.android.telas.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.R;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.TelefoneActivitySmartphone;
import br.com.bb.android.fragments.FragmentTelefonesSmartphone;
import br.com.bb.android.telas.SingleMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeScreenManagerTest {

    @Test
    public void keysOpenTheirNativeScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        BBRNNativeScreen.finalizeScreen(host, "SOBRE");
        Intent about = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String version = ((TextView) aboutActivity.findViewById(R.id.tvVersion)).getText().toString();
        assertTrue(version, version.startsWith("Vers"));

        BBRNNativeScreen.finalizeScreen(host, "SINGLEMESSAGE?titulo=Aviso&mensagem=Conta atualizada");
        Intent message = shadowOf(host).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), message.getComponent().getClassName());
        GenericFragmentActivity messageActivity = Robolectric.buildActivity(GenericFragmentActivity.class, message)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SingleMessageFragment fragment = (SingleMessageFragment) messageActivity.getSupportFragmentManager()
                .getFragments().get(0);
        assertEquals("Conta atualizada",
                ((TextView) fragment.getView().findViewById(R.id.notification_text)).getText().toString());
    }

    @Test
    public void phonesKeyOpensThePhoneList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        BBRNNativeScreen.finalizeScreen(host, "TELEFONES");
        Intent phones = shadowOf(host).getNextStartedActivity();
        assertEquals(TelefoneActivitySmartphone.class.getName(), phones.getComponent().getClassName());
        TelefoneActivitySmartphone activity = Robolectric.buildActivity(TelefoneActivitySmartphone.class, phones)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FragmentTelefonesSmartphone.TAG).isVisible());
    }
}
