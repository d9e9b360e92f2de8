package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;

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
        startAndNext(view);
        // the loading screen shows while the bar code is read; the last screen started is the reading's result
        boolean loading = false;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            loading |= PDFLoadingActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(loading);
    }

    @Test
    public void urlSchemeIntentIsRoutedToTheMainScreen() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bbapp://opr?acao=saldo"));
        Intent next = startAndNext(view);
        assertEquals(AppsContainerActivitySmartphone.class.getName(), next.getComponent().getClassName());
    }
}
