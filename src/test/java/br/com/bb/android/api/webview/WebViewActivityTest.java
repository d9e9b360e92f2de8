package br.com.bb.android.api.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** As BrowserProtocolHandler opens it: the page's server is reached over the app's trusted TLS, then the page is shown. */
    @Test
    public void opensTheUrlAfterTheServerAnswers() throws Exception {
        String url = "https://www.bank.example/atendimento/pagina";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView shadow = shadowOf(findWebView(activity));
        long end = System.currentTimeMillis() + 20000;
        while (shadow.getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(url, shadow.getLastLoadedUrl());
    }

    /** With the server out of reach the page is not shown and the user is told so. */
    @Test
    public void anUnreachablePageIsNotShown() throws Exception {
        server.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "https://www.bank.example/fora");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Não foi possível abrir o link: https://www.bank.example/fora",
                shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(findWebView(activity)).getLastLoadedUrl());
    }

    /** A mail link tapped on a device with no mail app leaves the page open. */
    @Test
    public void aMailLinkWithNoMailAppKeepsThePageOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "https://www.bank.example/atendimento/pagina");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = findWebView(activity);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:atendimento@bank.example"));
        assertFalse(activity.isFinishing());
    }

    static WebView findWebView(android.app.Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
