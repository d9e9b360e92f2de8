/*
 * Builds a web view for a component's URL or HTML that stays hidden until the first page finishes
 * loading. componentFactory sets the size, settings and inner WebViewClient, starts the load and
 * attaches an error view. The error view's reload button loads again from the URL, HTML and custom
 * height stored on the view. mBBWebView and mContext are shared with the helpers and inner
 * classes, which read the fields when they run, not when they are created.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.components.BBErrorView;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.BBWebView;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;

import app.http2.ViewHelper;

/**
 * Creates a webview for a component's URL or HTML.
 */
public class BBWebViewFactory extends AbstractComponentRendererFactory {

    /**
     * Web view control.
     **/
    private BBWebView mBBWebView;

    /**
     * Activity context.
     **/
    private Context mContext;

    @Override
    public BBViewComponent componentFactory(final Context context, final Component component,
                                            final ScreenTree screenTree, final UIStyle style) {
        // Stored for createErrorView, getDeviceHeight and the reload listener, which all run after
        // this method.
        mContext = context;

        mBBWebView = new BBWebView(context);
        mBBWebView.setComponent(component);
        mBBWebView.setUrl(component.getURL());

        int height = 0;
        // Kept invisible until GenericWebClient.onPageFinished shows it, so a half-loaded page is
        // never displayed.
        mBBWebView.setVisibility(View.INVISIBLE);

        // Inactive components cannot take focus and are not marked activated.
        if (!component.isActive()) {
            mBBWebView.setFocusable(false);
            mBBWebView.setActivated(false);
        }

        // A declared height is stored for reload and passed to loadWebView, and checkHeight sizes
        // the view from it; both branches then set match_parent width and wrap_content height.
        if (component.getHeight() != null) {
            mBBWebView.setCustomHeight(component.getHeight().intValue());
            checkHeight(component.getHeight());
            height = component.getHeight().intValue();
            mBBWebView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        } else {
            mBBWebView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        // JavaScript stays off for this view, and text without a declared charset is read as
        // UTF-8.
        mBBWebView.getSettings().setJavaScriptEnabled(false);
        mBBWebView.getSettings().setDefaultTextEncodingName("utf-8");
        final GenericWebClient genericWebClient = new GenericWebClient();
        mBBWebView.setWebViewClient(genericWebClient);
        mBBWebView.setVerticalScrollBarEnabled(true);
        mBBWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The height passed here is 0 when the component declares none.
        mBBWebView.loadWebView(context, component.getURL(), component.getHTML(), height);
        mBBWebView.setBackgroundColor(Color.TRANSPARENT);
        mBBWebView.setErrorView(createErrorView());
        return mBBWebView;
    }

    /**
     * Sets the WebView height, using the device height when the given height is not positive.
     *
     * @param delta height.
     */
    private void checkHeight(final double delta) {

        double heightWebView = delta;

        // Written as "not greater than zero" so that NaN, zero and negative values all fall back
        // to the device height.
        if (!(delta > 0)) {
            heightWebView = getDeviceHeight();
        }

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) heightWebView);

        mBBWebView.setLayoutParams(params);
    }

    /**
     * Creates error view. It is displayed when the WebView reports a loading error.
     *
     * @return the error view.
     */
    private BBErrorView createErrorView() {
        final LinearLayout.LayoutParams layoutParamsMatchParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        final BBErrorView errorView = new BBErrorView(mContext);
        errorView.setLayoutParams(layoutParamsMatchParent);
        errorView.setOrientation(LinearLayout.VERTICAL);

        final BBTextView errorMessage = new BBTextView(mContext);
        errorMessage.setText("Erro ao ler documento. Clique no bot\u00e3o Recarregar ou tente novamente mais tarde.");
        errorMessage.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        errorView.addView(errorMessage);

        final LinearLayout.LayoutParams layoutParamsMatchWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final BBButton reloadButton = new BBButton(mContext);
        reloadButton.setLayoutParams(layoutParamsMatchWrap);
        reloadButton.setText("Recarregar");
        errorView.addView(reloadButton);

        // ViewHelper wires the click so that the reload button runs ReloadWebView.
        ViewHelper.setClickListener(reloadButton, new ReloadWebView());
        return errorView;
    }

    /**
     * Obtains the height for the WebView.
     *
     * @return the height for WebView.
     */
    private int getDeviceHeight() {
        // Stays 0 when the theme defines no action bar size.
        int mActionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    mContext.getResources().getDisplayMetrics());
        }
        final Display display = ((WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // The usable height is the display height minus the action bar and a fixed 250 px; a 1920
        // px display with a 168 px action bar gives 1920 - 168 - 250 = 1502.
        final int padding = 250;
        return size.y - mActionBarHeight - padding;
    }

    private class GenericWebClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            ViewHelper.notifyPageFinished(this, view, url);

            // Shown only once loading ends, undoing the INVISIBLE state set at creation.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                                    final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Flags the load failure on the view after the default handling.
            mBBWebView.setError(true);
        }

    }

    private class ReloadWebView implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Uses the values stored on the view rather than the component, so the original load
            // is repeated.
            mBBWebView.loadWebView(mContext, mBBWebView.getUrl(),
                    mBBWebView.getHtml(), mBBWebView.getCustomHeight());
        }
    }
}
