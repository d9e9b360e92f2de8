package br.com.bb.android.reactnative.pendingoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Pending operations as JavaScript sets and runs them through the login module, one strategy each. */
@RunWith(RobolectricTestRunner.class)
public class RNPendingOperationTest {

    private Application app;
    private Activity activity;
    private BBRNLoginManager login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        CatalystInstance instance = new CatalystInstance(new ReactNativeModulesManager(
                new ReactNativeBundle("mov-react-native-login", "mov-react-native-login", "index")).createNativeModules(context));
        context.initializeWithInstance(instance);
        context.onHostResume(activity);
        login = (BBRNLoginManager) instance.getNativeModule("BBRNLoginManager");
        login.cleanPendingOperation();
    }

    private static WritableMap route(String opr) {
        WritableMap parameters = Arguments.createMap();
        parameters.putString(ReactNavigationStrategy.OPERATION_DESTINATION_ARGS, opr);
        return parameters;
    }

    @Test
    public void navigationAndNativeScreenSendsTheRouteOpensTheScreenAndIsDoneWhenItProceedsHome() {
        login.setPendingOperation("SAQUE_MOVEL", route("saque/inicio"), "REACT_NAVIGATION_AND_OPEN_NATIVE_SCREEN", true);
        CallbackImpl pending = new CallbackImpl();
        login.getPendingOperation(pending);
        assertEquals("SAQUE_MOVEL", pending.getLastArguments()[0]);

        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertEquals(ReactNavigationStrategy.ACTION, done.getInvocations().get(0)[0]);
        assertEquals("saque/inicio", ((ReadableMap) done.getInvocations().get(0)[1]).getString("opr"));
        assertEquals(Boolean.TRUE, done.getInvocations().get(1)[0]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SaqueMovelSmartphoneActivity.class.getName(), started.getComponent().getClassName());

        CallbackImpl after = new CallbackImpl();
        login.getPendingOperation(after);
        assertFalse(after.wasInvoked());
    }

    @Test
    public void navigationAndRenderedScreenRunsTheActionAndStaysUntilItProceedsHome() {
        login.setPendingOperation("{\"TIPO\":\"TOAST\",\"mensagem\":\"Pix agendado\"}", route("pix"), "REACT_NAVIGATION_AND_OPEN_RENDERED_SCREEN", false);
        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertEquals(ReactNavigationStrategy.ACTION, done.getInvocations().get(0)[0]);
        assertEquals(Boolean.FALSE, done.getInvocations().get(1)[0]);
        assertEquals("Pix agendado", ShadowToast.getTextOfLatestToast());

        CallbackImpl pending = new CallbackImpl();
        login.getPendingOperation(pending);
        assertTrue(pending.wasInvoked());
    }

    @Test
    public void methodCallHandsActionAndParametersToJavaScript() {
        WritableMap parameters = Arguments.createMap();
        parameters.putString("valor", "10,00");
        login.setPendingOperation("pagarBoleto", parameters, "REACT_METHOD_CALL", true);
        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertEquals("pagarBoleto", done.getLastArguments()[0]);
        assertEquals("10,00", ((ReadableMap) done.getLastArguments()[1]).getString("valor"));
    }

    @Test
    public void ourocardAppToAppReturnsToTheCallingApp() {
        login.setPendingOperation("retorno", Arguments.createMap(), "APP_TO_APP_OUROCARD", true);
        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Boolean.TRUE, done.getLastArguments()[0]);
    }

    @Test
    public void navigationWithoutItsRouteIsRefusedAndTheEarlierOperationKept() {
        login.setPendingOperation("SAQUE_MOVEL", route("saque/inicio"), "REACT_NAVIGATION", false);
        login.setPendingOperation("SAQUE_MOVEL", Arguments.createMap(), "REACT_NAVIGATION", false);
        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertEquals("saque/inicio", ((ReadableMap) done.getLastArguments()[1]).getString("opr"));
    }

    @Test
    public void screenActionWaitsForTheLoginAndDefaultsToTheRenderedScreen() {
        login.setPendingOperation("tela/Saldo/entrada", Arguments.createMap());
        CallbackImpl done = new CallbackImpl();
        login.executePendingOperation(done);
        assertEquals(Boolean.TRUE, done.getLastArguments()[0]);
        CallbackImpl pending = new CallbackImpl();
        login.getPendingOperation(pending);
        assertEquals("tela/Saldo/entrada", pending.getLastArguments()[0]);
    }

    @Test
    public void operationCrossesToTheLoginScreenInAParcelAndCountsOnlyOnceRenewed() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("opr", "pix");
        RNPendingOperation operation = RNPendingOperation.builder().withContext(activity).withAction("PIX")
                .withParameters(parameters).withStrategy(ReactNavigationStrategy.class).proceedToHomeAfterExecute(true).build();
        Parcel parcel = Parcel.obtain();
        operation.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RNPendingOperation copy = RNPendingOperation.CREATOR.createFromParcel(parcel);
        assertEquals("PIX", copy.getAction());
        assertEquals(parameters, copy.getParameters());
        assertEquals(ReactNavigationStrategy.class, copy.getStrategyType());
        assertTrue(copy.isProceedToHome());
        assertFalse(copy.isPendingOperationValid(activity));
        copy.renew(activity);
        assertTrue(copy.isPendingOperationValid(activity));
    }
}
