package br.com.bb.android.reactnative.nativemodules;

import static br.com.bb.android.reactnative.ReactNativeFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import app.camera.facade.ViewIds;
import br.com.bb.android.camera.lib.ui.FaceDetectorActivity;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.manager.BundleManager;

/** The selfie module as a React Native screen calls it: once the camera is granted the face detector opens, and closing it answers JavaScript that the user cancelled. */
@RunWith(RobolectricTestRunner.class)
public class BBRNSelfieTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void selfieOpensTheFaceDetectorWhoseCloseAnswersUserCancelled() throws Exception {
        // the bundle screens run on the instance the login screen starts
        install("mov-react-native-common");
        install("mov-react-native-login");
        install("mov-react-native-selfie");
        Intent login = new Intent(app, ReactLoginActivity.class);
        login.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        Robolectric.buildActivity(ReactLoginActivity.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        new BundleManager().callBundle(app, "mov-react-native-selfie");
        ReactNativeActivity screen = Robolectric.buildActivity(ReactNativeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactApplicationContext context = (ReactApplicationContext) BundleManager.getReactInstanceManager(screen.getReactInstanceManagerIdentifier()).getCurrentReactContext();
        CallbackImpl callback = new CallbackImpl();

        new BBRNSelfie(context).selfie(callback);
        // the first use asks for the camera, and the detector opens once it is granted
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent detector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FaceDetectorActivity.class.getName(), detector.getComponent().getClassName());
        ActivityController<FaceDetectorActivity> faces = Robolectric.buildActivity(FaceDetectorActivity.class, detector).setup();
        faces.get().findViewById(ViewIds.primaryView).performClick();
        assertTrue(faces.get().isFinishing());
        faces.pause().stop().destroy();
        shadowOf(screen).receiveResult(detector, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Usuario cancelou", ((WritableMap) callback.getLastArguments()[0]).getString("error"));
    }
}
