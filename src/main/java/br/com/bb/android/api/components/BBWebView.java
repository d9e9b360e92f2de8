/*
 * A WebView for a rendered component that loads either a URL or inline HTML and decides, per touch
 * event, whether its parent may intercept touches. loadWebView resets the error flag and prefers a
 * non-empty URL over HTML. A URL without "http" in it is prefixed with the server URL from
 * ServerConfig. Before a URL load, the view switches to a software layer, disables caching and
 * raises render priority. The URL, HTML, custom height, error flag and error view are plain stored
 * values with accessors.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.parser.Component;

public class BBWebView extends WebView implements BBViewComponent {

    private String mUrl = null;
    private String mHtml = null;
    private int mCustomHeight = 0;
    private Component mComponent = null;
    private boolean mSegmented = false;
    private boolean mError = false;
    private BBErrorView mErrorView;

    private Validation mValidation;

    public BBWebView(Context context) {
        super(context);
    }

    private void loadHTML(String html) {
        // The charset is given inside the MIME type and the encoding argument is null, so the HTML
        // is passed as plain data, not base64.
        super.loadData(html, "text/html; charset=UTF-8", null);
    }

    //--------------------------------------------------------------------------------------------//

    private void loadURL(String url) {
        // se a url não vier completa, completar com a URL do servidor
        String newUrl = url;
        // Any URL that contains "http" anywhere is used as is. For example, "/page" becomes the
        // server URL followed by "/page", while an absolute https URL is left unchanged.
        if (!newUrl.contains("http")) {
            newUrl = ServerConfig.getInstance().getURL() + url;
        }

        // Desativando hardware acceleration
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Cache
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Prioridade de carregamento
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The settings above are applied before loadUrl, so they take effect for this load.
        super.loadUrl(newUrl);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Component getComponent() {
        return mComponent;
    }

    public int getCustomHeight() {
        return mCustomHeight;
    }

    /**
     * Reset to false at the start of each loadWebView call.
     */
    public boolean getError() {
        return mError;
    }

    public BBErrorView getErrorView() {
        return mErrorView;
    }

    public String getHtml() {
        return mHtml;
    }

    @Override
    public String getUrl() {
        // Returns the stored field, not the address of the page the WebView has actually loaded.
        return mUrl;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    @Override
    public boolean hasName() {
        // This view is never treated as a named input, whatever Component it holds.
        return false;
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    //--------------------------------------------------------------------------------------------//

    public void loadWebView(Context context, String url, String html, int height) {
        // The flag is cleared before every attempt. If both url and html are null or empty,
        // nothing loads but the flag is still reset.
        setError(false);

        if ((url != null) && !url.isEmpty()) {
            loadURL(url);
        } else if ((html != null) && !html.isEmpty()) {
            loadHTML(html);
        }
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // After an over-scroll, the parent is told to stop intercepting, so the rest of the touch
        // sequence stays with this view.
        requestDisallowInterceptTouchEvent(true);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public boolean onTouchEvent(MotionEvent sv) {
        // A Component must be set before touches arrive. When the visible vertical extent equals
        // the Component's height (an extent of 400 against a height of 400, say), the parent is
        // blocked and the event goes straight to the WebView. Otherwise the pointer checks below
        // decide.
        if (getComponent().getHeight() != null && computeVerticalScrollExtent() == getComponent().getHeight().doubleValue()) {
            requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(sv);
        }

        // Only process the first active pointer
        final int pointerIndex = MotionEventCompat.findPointerIndex(sv, 0);
        // findPointerIndex returns -1 when pointer id 0 is not in this event. The event is then
        // handled without changing the parent's intercept setting.
        if (pointerIndex == -1) {
            return super.onTouchEvent(sv);
        }

        // Keep the parent from intercepting the touch event if there are 2+ fingers
        if (sv.getPointerCount() >= 2) {
            // With two or more fingers the parent is blocked, so the gesture stays with the
            // WebView. With one finger the parent may intercept again.
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }

        // Passes the event on to the WebView so its content can still scroll and receive taps.
        return super.onTouchEvent(sv);
    }

    //--------------------------------------------------------------------------------------------//

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    public void setCustomHeight(int height) {
        this.mCustomHeight = height;
    }

    public void setError(boolean error) {
        this.mError = error;
    }

    public void setErrorView(BBErrorView errorView) {
        this.mErrorView = errorView;
    }

    public void setHtml(String html) {
        this.mHtml = html;
    }

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void setValidation(Validation validation) {
        this.mValidation = validation;
    }
}
