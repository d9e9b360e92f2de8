package br.com.bb.android;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.smartphone.MoneyTilesTest;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.reactnative.Utils.TimeChangesBroadcastReceiver;
import localserver.LocalServer;

/** The program's start: the application's onCreate, then StartActivity's three branches. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static Intent startAndNext(Intent intent) {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void applicationStartConfiguresTheServersOnProduction() {
        // ResponsiveApplication.onCreate has run: the endpoint map is loaded and production is chosen
        assertEquals(ServerConfig.ENVIRONMENT_PRODUCAO, ServerConfig.getInstance().getEnvironment());
        assertTrue(ServerConfig.getInstance().getURL().startsWith("https://"));
    }

    @Test
    public void launcherOpensAppsContainerOnPhone() {
        Intent next = startAndNext(new Intent(Intent.ACTION_MAIN));
        assertEquals(AppsContainerActivitySmartphone.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void launcherOpensAppsContainerOnTablet() {
        Intent next = startAndNext(new Intent(Intent.ACTION_MAIN));
        assertEquals(AppsContainerActivityTablet.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pdfIntentOpensPdfLoading() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "boleto.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        startAndNext(resolved(view));
        // the loading screen shows while the bar code is read; the last screen started is the reading's result
        boolean loading = false;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            loading |= PDFLoadingActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(loading);
    }

    /** The intent as the system hands it on: to the activity the manifest's filters resolve it to. */
    private static Intent resolved(Intent implicit) {
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(implicit, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(StartActivity.class.getName(), target.name);
        return new Intent(implicit).setClassName(target.packageName, target.name);
    }

    @Test
    public void transactionLinkOpensTheAppAndItsScreenAfterTheLogin() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            String query = Base64.encodeToString("ag=1234-3&cc=56789-2&a=4321-4&c=11111-2&t=pagarReceber".getBytes("UTF-8"), Base64.NO_WRAP);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bbapp://opr?" + query)).addCategory(Intent.CATEGORY_BROWSABLE);
            Intent next = startAndNext(resolved(link));
            assertEquals(AppsContainerActivitySmartphone.class.getName(), next.getComponent().getClassName());

            // the container keeps the link's transaction once the router's broadcast reaches it
            AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, next).setup().get();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> "broadcast_url_scheme".equals(sent.getAction())));
            MoneyTilesTest.logInAsThePilot(container);

            LocalServer.Request[] asked = new LocalServer.Request[1];
            await(() -> (asked[0] = server.requests().stream().filter(r -> r.path.endsWith("/tela/PagarOuReceber/pagar"))
                    .findFirst().orElse(null)) != null);
            assertEquals("1234-3", asked[0].param("dependenciaDestino"));
            assertEquals("56789-2", asked[0].param("numeroContratoDestino"));
        }
    }

    @Test
    public void linkToATransactionTheAppDoesNotKnowLeavesTheContainerOpen() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            String query = Base64.encodeToString("ag=1234-3&cc=56789-2&t=transacaoNova".getBytes("UTF-8"), Base64.NO_WRAP);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bbapp://opr?" + query)).addCategory(Intent.CATEGORY_BROWSABLE);
            AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class,
                    startAndNext(resolved(link))).setup().get();
            Intent[] routed = new Intent[1];
            await(() -> (routed[0] = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(sent -> "broadcast_url_scheme".equals(sent.getAction())).findFirst().orElse(null)) != null);
            // the router's broadcast handed to the container's receiver directly, so that a failure in it is not lost
            int receivers = 0;
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (wrapper.getIntentFilter().hasAction("broadcast_url_scheme")) {
                    wrapper.getBroadcastReceiver().onReceive(container, routed[0]);
                    receivers++;
                }
            }
            assertEquals(1, receivers);
            assertFalse(container.isFinishing());
        }
    }

    @Test
    public void clockChangesReachTheReceiverThatResetsTheDeviceLogin() {
        for (String action : new String[] {Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryBroadcastReceivers(new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
            assertEquals(action, 1, receivers.size());
            assertEquals(TimeChangesBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
    }
}
