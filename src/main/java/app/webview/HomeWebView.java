/*
 * Web view that points itself at a fixed home page address through setURL when constructed.
 */
package app.webview;

import android.content.Context;

import br.com.bb.android.api.webview.BBWebView;

public class HomeWebView extends BBWebView {
    private String url = "https://www.bank.example/";

    public HomeWebView(Context context) {
        super(context);
        setURL(url);
    }
}
