package br.com.bb.android.telas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import br.com.bb.android.R;

import br.com.bb.android.actioncallback.RequestFromExternalCallActionCallback;
import br.com.bb.android.actioncallback.RequestReactNativeActivityActionCallback;
import br.com.bb.android.actioncallback.RequestReactNativeExternalActivityActionCallback;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.screen.GenericScreenActivity;
import br.com.bb.android.telas.drawer.SmartphoneDrawerController.DrawerToggleBroadcastReceiver;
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

    @Test
    public void screenOfAnExternalCallOpensInTheUrlSchemeArea() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutActivity caller = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new RequestFromExternalCallActionCallback(host, caller).actionDidFinish(screen("Pix"));

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UrlSchemeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(caller.isFinishing());
        UrlSchemeActivity activity = Robolectric.buildActivity(UrlSchemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pix", activity.getCurrentScreen().getName());
    }

    @Test
    public void screenOfAnExternalActivityActionOpensInTheGenericArea() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new RequestReactNativeExternalActivityActionCallback(host).actionDidFinish(screen("Recarga"));

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GenericScreenActivity.class.getName(), intent.getComponent().getClassName());
        GenericScreenActivity activity = Robolectric.buildActivity(GenericScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TransactionalFragment<?> fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof TransactionalFragment ? (TransactionalFragment<?>) f : fragment;
        }
        assertTrue(fragment.isAdded());

        // the SMS unlock closes it
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(new Intent("APLICATIVO_LIBERADO"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOfTheAreaIsLockedClosedAndItsToggleReceiverFollowsTheScreen() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new RequestReactNativeActivityActionCallback(host).actionDidFinish(screen("Saldo"));
        org.robolectric.android.controller.ActivityController<TransactionalActivity> controller =
                Robolectric.buildActivity(TransactionalActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TransactionalActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerLayout drawer = activity.getDrawerLayout();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals(View.GONE, activity.findViewById(R.id.left_drawer).getVisibility());
        assertTrue(drawerToggleReceiverRegistered(activity));

        activity.finish();
        controller.pause().stop().destroy();
        assertFalse(drawerToggleReceiverRegistered(activity));
    }

    private static boolean drawerToggleReceiverRegistered(TransactionalActivity activity) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof DrawerToggleBroadcastReceiver
                    && wrapper.getIntentFilter().hasAction(DrawerToggleBroadcastReceiver.TAG)) {
                return true;
            }
        }
        return false;
    }
}
