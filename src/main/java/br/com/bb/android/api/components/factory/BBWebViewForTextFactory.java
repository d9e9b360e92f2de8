/*
 * Builds a web view for a component's text and resizes it to the height of its rendered content.
 * Like the URL web view, it stays hidden until loaded and has an error view with a reload button.
 * When a page finishes, GenericWebClient runs a script that reports the document body's height,
 * and resize applies that height on the UI thread. mBBWebView and mContext are shared with the
 * inner classes and resize, which read them when they run.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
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
 * Creates a webview for a component's text, sized to its content.
 */
public class BBWebViewForTextFactory extends AbstractComponentRendererFactory {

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
        // The context must be an activity extending BaseActivity, because resize casts it in order
        // to run work on the UI thread.
        mContext = context;

        mBBWebView = new BBWebView(context);
        mBBWebView.setComponent(component);
        mBBWebView.setUrl(component.getURL());

        int height = 0;
        // Hidden until onPageFinished or resize makes it visible.
        mBBWebView.setVisibility(View.INVISIBLE);

        if (!component.isActive()) {
            mBBWebView.setFocusable(false);
            mBBWebView.setActivated(false);
        }

        // With a declared height, the layout params set by checkHeight are kept; without one, the
        // view wraps its content until resize applies a measured height.
        if (component.getHeight() != null) {
            mBBWebView.setCustomHeight(component.getHeight().intValue());
            checkHeight(component.getHeight());
            height = component.getHeight().intValue();
        } else {
            mBBWebView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        // JavaScript is off while the client is installed and loadWebView is called, and is
        // switched on at the end of this method.
        mBBWebView.getSettings().setJavaScriptEnabled(false);
        mBBWebView.getSettings().setDefaultTextEncodingName("utf-8");
        final GenericWebClient genericWebClient = new GenericWebClient();
        mBBWebView.setWebViewClient(genericWebClient);
        mBBWebView.setVerticalScrollBarEnabled(true);
        mBBWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mBBWebView.loadWebView(context, component.getURL(), component.getHTML(), height);
        mBBWebView.setBackgroundColor(Color.TRANSPARENT);
        mBBWebView.setErrorView(createErrorView());
        // Turning JavaScript on here lets the javascript: URL sent from onPageFinished run the
        // measuring script.
        mBBWebView.getSettings().setJavaScriptEnabled(true);
        return mBBWebView;
    }

    /**
     * Sets the WebView height, using the device height when the given height is not positive.
     *
     * @param delta height.
     */
    private void checkHeight(final double delta) {

        double heightWebView = delta;

        // Zero, negative and NaN heights all use the device height instead.
        if (!(delta > 0)) {
            heightWebView = getDeviceHeight();
        }

        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) heightWebView);
        mBBWebView.setLayoutParams(params);
    }

    /**
     * Creates error view. It is displayed when the WebView reports a loading error.
     *
     * @return the error view.
     */
    private BBErrorView createErrorView() {
        // Same layout as the URL factory's error view, but the message and button texts come from
        // string resources.
        final LayoutParams layoutParamsMatchParent = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        final BBErrorView errorView = new BBErrorView(mContext);
        errorView.setLayoutParams(layoutParamsMatchParent);
        errorView.setOrientation(LinearLayout.VERTICAL);

        final BBTextView errorMessage = new BBTextView(mContext);
        errorMessage.setText(mContext.getString(R.string.app_webview_error_message));
        errorMessage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView.addView(errorMessage);

        final LayoutParams layoutParamsMatchWrap
                = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final BBButton reloadButton = new BBButton(mContext);
        reloadButton.setLayoutParams(layoutParamsMatchWrap);
        reloadButton.setText(mContext.getString(R.string.app_recharge));
        errorView.addView(reloadButton);

        ViewHelper.setClickListener(reloadButton, new ReloadWebView());
        return errorView;
    }

    /**
     * Obtains the height for the WebView.
     *
     * @return the height for WebView.
     */
    private int getDeviceHeight() {
        // Stays 0 when the theme has no action bar size to resolve.
        int mActionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    mContext.getResources().getDisplayMetrics());
        }
        final Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // Display height minus the action bar and 250 px; a 2560 px display with a 224 px action
        // bar yields 2560 - 224 - 250 = 2086.
        final int padding = 250;
        return size.y - mActionBarHeight - padding;
    }

    private class GenericWebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            ViewHelper.notifyPageFinished(this, view, url);

            // The measuring script runs on the field's view, after ViewHelper.prepareWebView has
            // been called on it.
            final WebView webView = mBBWebView;
            ViewHelper.prepareWebView(webView);
            // The script passes the body's bounding height to MeasuredWebView.resize and needs the
            // JavaScript that componentFactory enabled.
            webView.loadUrl("javascript:MeasuredWebView.resize(document.body.getBoundingClientRect().height)");
            view.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                                    final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Flags the load failure on the view after the default error handling.
            mBBWebView.setError(true);
        }

    }


    private class ReloadWebView implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Reload reuses the URL, HTML and custom height stored on the view.
            mBBWebView.loadWebView(mContext, mBBWebView.getUrl(),
                    mBBWebView.getHtml(), mBBWebView.getCustomHeight());
        }
    }

    /**
     * Resizes the WebView to the content height measured by the page script.
     *
     * @param height content height in dp.
     */
    @JavascriptInterface
    private void resize(final int height) {
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            // Runs on the UI thread because methods called from page JavaScript arrive on a
            // WebView background thread, and views may only be changed on the UI thread.
            @Override
            public void run() {
                // The width stays at the view's current width, and the height is converted from dp
                // to pixels by screen density; 300 at density 2.0 becomes 600 px.
                mBBWebView.setLayoutParams(new LinearLayout.LayoutParams(
                        mBBWebView.getWidth(),
                        (int) (height * mContext.getResources().getDisplayMetrics().density)));

                // Makes the view visible once its measured height is applied.
                mBBWebView.setVisibility(View.VISIBLE);
            }
        });
    }
}
