package br.com.bb.android.telas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.bb.android.actioncallback.RequestReactNativeActivityActionCallback;
import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.reactnative.ReactLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionalActivityTest {

    private static Screen screen(String name) throws java.io.IOException {
        return new ContainerParser().parse("{\"conteiner\":{\"telas\":[{\"nome\":\"" + name
                + "\",\"titulo\":\"" + name + "\",\"botaoVoltar\":true,\"sessoes\":[]}]}}").getScreens().get(0);
    }

    private static TransactionalActivity openFromAction(Screen screen) {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new RequestReactNativeActivityActionCallback(host).actionDidFinish(screen);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TransactionalActivity.class.getName(), intent.getComponent().getClassName());
        TransactionalActivity activity = Robolectric.buildActivity(TransactionalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void screenOfAnActionOpensInTheTransactionalArea() throws Exception {
        TransactionalActivity activity = openFromAction(screen("Saldo"));

        assertEquals("Saldo", activity.getCurrentScreen().getName());
        assertEquals(1, activity.getBBViewPager().getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backRemovesTheLastScreenThenClosesTheArea() throws Exception {
        TransactionalActivity activity = openFromAction(screen("Saldo"));
        activity.addScreen(screen("Extrato"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getBBViewPager().getAdapter().getCount());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getBBViewPager().getAdapter().getCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionSendsTheUserToLogin() throws Exception {
        TransactionalActivity activity = openFromAction(screen("Saldo"));
        shadowOf(activity).clearNextStartedActivities();

        activity.sessionExpired();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("came_from_logout", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
