package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvotia.Alvotia;
import com.alvotia.AlvotiaOptions;
import com.alvotia.ConsentState;
import com.alvotia.core.SdkBootstrap;
import com.alvotia.core.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AlvotiaFacadeImplTest {

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    @Test
    public void initSetsAndClearsTheAccountId() throws Exception {
        AlvotiaFacade facade = KeyServiceFactory.getTokenService(RuntimeEnvironment.getApplication());

        facade.init(new AlvotiaOptions.Builder().appId("app-1").logEnabled(false).build());
        await(SdkBootstrap::isInitialized);

        facade.setAccountId("a1b2c3");
        await(() -> ServiceLocator.getIdentityModule().getIdentity() != null
                && "a1b2c3".equals(ServiceLocator.getIdentityModule().getIdentity().getToken()));

        facade.clearAccountId();
        await(() -> ServiceLocator.getIdentityModule().getIdentity() == null
                || ServiceLocator.getIdentityModule().getIdentity().getToken() == null);
    }

    @Test
    public void consentAllowedAndDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyServiceFactory.getTokenService(app).init(new AlvotiaOptions.Builder().appId("app-1").logEnabled(false).build());
        await(SdkBootstrap::isInitialized);
        Set<String> types = Collections.singleton("location");

        Alvotia.allowConsentTypes(types);
        await(() -> ServiceLocator.getLocationModule().getConsentStates(types).get("location") == ConsentState.GIVEN);
        Alvotia.denyConsentTypes(types);
        await(() -> ServiceLocator.getLocationModule().getConsentStates(types).get("location") == ConsentState.DENIED);
    }

    @Test
    public void disabledSdkIgnoresCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvotiaFacade facade = KeyServiceFactory.getTokenService(app);
        facade.init(new AlvotiaOptions.Builder().appId("app-1").logEnabled(false).build());
        await(SdkBootstrap::isInitialized);

        Alvotia.disable(app);
        facade.setAccountId("ignored-id");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(ServiceLocator.getIdentityModule().getIdentity() == null
                || !"ignored-id".equals(ServiceLocator.getIdentityModule().getIdentity().getToken()));

        // init enables it again
        facade.init(new AlvotiaOptions.Builder().appId("app-1").logEnabled(false).build());
        facade.setAccountId("kept-id");
        await(() -> ServiceLocator.getIdentityModule().getIdentity() != null
                && "kept-id".equals(ServiceLocator.getIdentityModule().getIdentity().getToken()));
    }
}
