package br.com.bb.android.reactnative.manager;

import static br.com.bb.android.reactnative.ReactNativeFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;

import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** The bundle manager taking the program back to the login, as the session's expiry asks it to. */
@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resetToLoginClosesTheBundleScreensTellsTheLoginAndOpensIt() throws IOException {
        install("mov-react-native-common");
        install("mov-react-native-login");
        install("mov-react-native-pix");
        Intent login = new Intent(app, ReactLoginActivity.class);
        login.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        ReactLoginActivity loginActivity = Robolectric.buildActivity(ReactLoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CatalystInstance loginInstance = BundleManager.globalReactInstanceManager.getCurrentReactContext().getCatalystInstance();

        new BundleManager().callBundle(loginActivity, "mov-react-native-pix");
        Intent bundle = shadowOf(loginActivity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReactNativeActivity activity = Robolectric.buildActivity(ReactNativeActivity.class, bundle).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Integer id = activity.getReactInstanceManagerIdentifier();
        CatalystInstance pix = BundleManager.getReactInstanceManager(id).getCurrentReactContext().getCatalystInstance();

        new BundleManager().resetToLogin(ReactNativeActivity.getCurrentReactActivity(), ReactLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BundleManager.getReactInstanceManager(id));
        assertTrue(pix.isDestroyed());
        CatalystInstance.JSCall logout = loginInstance.getJSCalls().get(loginInstance.getJSCalls().size() - 1);
        assertEquals("PerformLogout", logout.args[0]);
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactLoginActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
