package br.com.bb.android.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.pilot.FlagStorage;

import br.com.bb.android.nfc.NfcAccountSelectionActivity;
import br.com.bb.android.reactnative.manager.BundleManager;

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

import pilot.AppFeature;

/** The login bundle embedded as a fragment, as the NFC account selection shows it with the React feature on. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a bundle where the bundle manager finds a downloaded one. */
    public static void install(String name) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), app.getString(R.string.folder_assets_bundles) + "/" + name);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name + ".jsbundle"))) {
            writer.write("AppRegistry.registerComponent('" + name + "', () => App);\n");
        }
    }

    @Test
    public void accountSelectionMountsTheLoginBundleInSelectModeAndUnmountsItOnDestroy() throws IOException {
        install("mov-react-native-common");
        install("mov-react-native-login");
        Intent login = new Intent(app, ReactLoginActivity.class);
        login.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        Robolectric.buildActivity(ReactLoginActivity.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CatalystInstance instance = BundleManager.globalReactInstanceManager.getCurrentReactContext().getCatalystInstance();

        new FlagStorage().setFlag(app, AppFeature.REACT.getLabel());
        ActivityController<NfcAccountSelectionActivity> controller = Robolectric.buildActivity(NfcAccountSelectionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReactNativeFragment fragment = (ReactNativeFragment) controller.get().getSupportFragmentManager().findFragmentByTag(ReactNativeFragment.TAG);
        assertTrue(fragment.getView() instanceof BBReactRootView);
        CatalystInstance.JSCall run = instance.getJSCalls().get(instance.getJSCalls().size() - 1);
        assertEquals("runApplication", run.method);
        assertEquals("mov-react-native-login", run.args[0]);
        assertEquals("selectAccountMode", ((Bundle) run.args[1]).getString("loginComponentMode"));

        controller.pause().stop().destroy();
        CatalystInstance.JSCall unmount = instance.getJSCalls().get(instance.getJSCalls().size() - 1);
        assertEquals("unmountApplicationComponentAtRootTag", unmount.method);
    }

    @Test
    public void accountSelectionRecreatedAfterRotationMountsTheLoginBundleAgain() throws IOException {
        install("mov-react-native-common");
        install("mov-react-native-login");
        Intent login = new Intent(app, ReactLoginActivity.class);
        login.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        Robolectric.buildActivity(ReactLoginActivity.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CatalystInstance instance = BundleManager.globalReactInstanceManager.getCurrentReactContext().getCatalystInstance();
        new FlagStorage().setFlag(app, AppFeature.REACT.getLabel());
        ActivityController<NfcAccountSelectionActivity> controller = Robolectric.buildActivity(NfcAccountSelectionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int calls = instance.getJSCalls().size();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        CatalystInstance.JSCall run = null;
        for (CatalystInstance.JSCall call : instance.getJSCalls().subList(calls, instance.getJSCalls().size())) {
            run = "runApplication".equals(call.method) ? call : run;
        }
        assertEquals("mov-react-native-login", run.args[0]);
        assertEquals("selectAccountMode", ((Bundle) run.args[1]).getString("loginComponentMode"));
    }
}
