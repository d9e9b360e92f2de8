package br.com.bb.android.api.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewHtmlActivityTest {

    /** As the chat opens a message's HTML: the given content is what the web view shows. */
    @Test
    public void showsTheHtmlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewHtmlActivity.class);
        intent.putExtra("htmlContent", "<p>Comprovante</p>");

        WebViewHtmlActivity activity = Robolectric.buildActivity(WebViewHtmlActivity.class, intent).setup().get();

        ShadowWebView.LoadData data = shadowOf(WebViewActivityTest.findWebView(activity)).getLastLoadData();
        assertEquals("<p>Comprovante</p>", data.data);
        assertEquals("text/html", data.mimeType);
    }
}
