package br.com.bb.android.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/** The React Native screens started as the program starts them, on the stand-in host. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A bundle as the downloader installs it: files/<bundles folder>/<name>/<name>.jsbundle. */
    private String install(String name) throws IOException {
        File folder = new File(app.getFilesDir(), app.getString(R.string.folder_assets_bundles) + "/" + name);
        folder.mkdirs();
        File script = new File(folder, name + ".jsbundle");
        try (FileWriter writer = new FileWriter(script)) {
            writer.write("AppRegistry.registerComponent('" + name + "', () => App);\n");
        }
        return script.getAbsolutePath();
    }

    private static CatalystInstance.JSCall runApplication(CatalystInstance instance, String appName) {
        for (CatalystInstance.JSCall call : instance.getJSCalls()) {
            if ("runApplication".equals(call.method) && appName.equals(call.args[0])) {
                return call;
            }
        }
        throw new AssertionError("no runApplication for " + appName);
    }

    private ReactLoginActivity startLogin() throws IOException {
        install("mov-react-native-common");
        install("mov-react-native-login");
        Intent intent = new Intent(app, ReactLoginActivity.class);
        intent.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        ReactLoginActivity activity = Robolectric.buildActivity(ReactLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loginScreenMountsTheLoginThenABundleScreenRunsItsBundle() throws IOException {
        // One start of the login screen per run: the notification store it syncs keeps its
        // database helper in a static field, which a second application in the same JVM hangs on.
        String common = install("mov-react-native-common");
        String login = install("mov-react-native-login");
        ReactLoginActivity loginActivity = startLogin();
        CatalystInstance shared = BundleManager.globalReactInstanceManager.getCurrentReactContext().getCatalystInstance();
        assertEquals(common, shared.getLoadedScripts().get(0));
        assertEquals(login, shared.getLoadedScripts().get(1));
        Bundle props = (Bundle) runApplication(shared, "mov-react-native-login").args[1];
        assertEquals(ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE, props.getString(ReactLoginActivity.LOGIN_MODE_PARAM));
        assertEquals(1, ((FrameLayout) loginActivity.findViewById(R.id.react_container)).getChildCount());
        assertTrue(BBRNLoginManager.isHeaderInterceptorReady);
        assertTrue(ReactLoginActivity.isActive());

        String pix = install("mov-react-native-pix");
        Bundle data = new Bundle();
        data.putString("chave", "pix@example.com");
        new BundleManager().callBundle(loginActivity, "mov-react-native-pix", data);
        Intent intent = shadowOf(loginActivity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReactNativeActivity activity = controller.get();
        Integer id = activity.getReactInstanceManagerIdentifier();
        ReactInstanceManager manager = BundleManager.getReactInstanceManager(id);
        CatalystInstance instance = manager.getCurrentReactContext().getCatalystInstance();
        assertEquals(pix, instance.getLoadedScripts().get(0));
        assertEquals("pix@example.com", ((Bundle) runApplication(instance, "mov-react-native-pix").args[1]).getString("chave"));
        assertEquals(activity, manager.getCurrentReactContext().getCurrentActivity());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CatalystInstance.JSCall last = instance.getJSCalls().get(instance.getJSCalls().size() - 1);
        assertEquals("hardwareBackPress", last.args[0]);

        controller.pause().stop().destroy();
        assertNull(BundleManager.getReactInstanceManager(id));
        assertTrue(instance.isDestroyed());
    }
}
