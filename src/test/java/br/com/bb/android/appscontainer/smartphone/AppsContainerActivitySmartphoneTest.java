package br.com.bb.android.appscontainer.smartphone;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppsContainerActivitySmartphoneTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void opensWithoutAccounts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        intent.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        ActivityController<AppsContainerActivitySmartphone> c = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(c.get().getLoginFragmentsFlowHandler());
    }
}
