/*
 * Web view that points itself at a fixed page address through setURL when constructed; the address
 * carries campaign query parameters.
 */
package app.webview;

import android.content.Context;

import br.com.bb.android.api.webview.BBWebView;

public class BranchLocatorWebView extends BBWebView {
    private String url = "https://www.bank.example/find?utm_source=Mobile&utm_medium=Cointainer";

    public BranchLocatorWebView(Context context) {
        super(context);
        setURL(url);
    }
}
