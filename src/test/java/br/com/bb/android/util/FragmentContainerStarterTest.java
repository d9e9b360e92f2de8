package br.com.bb.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerStarterTest {

    private static BaseFragmentContainerActivity startContainer(Class<?> expected) {
        AboutActivity login = Robolectric.buildActivity(AboutActivity.class).setup().get();
        FragmentContainerStarter.startMenuActivity(login, null, null);

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(BaseFragmentContainerActivity.BR_COM_BB_ANDROID_ACTION_LOGIN, false));
        assertTrue(login.isFinishing());
        @SuppressWarnings("unchecked")
        Class<BaseFragmentContainerActivity> containerClass = (Class<BaseFragmentContainerActivity>) expected;
        return Robolectric.buildActivity(containerClass, intent).setup().get();
    }

    @Test
    public void phoneOpensTheSmartphoneContainer() {
        BaseFragmentContainerActivity container = startContainer(FragmentContainerActivitySmartphone.class);
        assertFalse(container.isFinishing());
        assertTrue(BaseFragmentContainerActivity.isActive());
    }
}
