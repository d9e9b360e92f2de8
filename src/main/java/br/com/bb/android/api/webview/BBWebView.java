/*
 * A WebView that an Activity configures and displays, putting every loadUrl and postUrl behind a
 * network check and a connection probe of the target URL. setActivity must come before getView,
 * which uses mActivity directly; loadUrl and postUrl do nothing while it is null. getView applies
 * settings, shows a progress dialog and installs the chrome and view clients. It then starts
 * loading the home URL on a background thread when nothing is loaded yet. validate first checks a
 * process-wide cache of up to seven recently probed URLs; on a miss it opens a connection. A
 * failed probe shows an alert whose OK button calls the Activity's onBackPressed.
 */
package br.com.bb.android.api.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.bb.android.api.manager.KeystoreManager;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

import br.com.bb.android.ssl.BBHttpURLConnectionFactory;
import br.com.bb.android.ssl.BBSSLKeyStoreFactoryException;

public class BBWebView extends WebView {

    public static final String TAG = "BBWebView";

    private Activity mActivity;

    /**
     * Default start page. setURL replaces it, and onBackPressed stops WebView back navigation once
     * this page is reached.
     */
    private String mUrlHome = "https://www.bank.example/";

    private ProgressDialog mProgressDialog;

    /**
     * These equal ConnectivityManager's TYPE_MOBILE_MMS (2), TYPE_BLUETOOTH (7) and TYPE_DUMMY
     * (8). isConnected reports false when the active network has any of these types.
     */
    private static final int TYPE_MOBILE_MMS = 2;

    private static final int TYPE_BLUETOOTH = 7;

    private static final int TYPE_DUMMY = 8;

    public BBWebView(final Context context) {
        super(context);
        this.setScrollContainer(true);
    }

    public BBWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setScrollContainer(true);
    }

    /**
     * Called only through runOnUiThread from loadUrl and postUrl when validation fails. It shows
     * the URL in an alert, and OK calls the Activity's onBackPressed.
     */
    private void createDialog(final String url) {
        BBDialog.createAlertDialog("Alerta!",
                "Não foi possível abrir o link: " + url, null, "OK", null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        mActivity.onBackPressed();
                    }
                }, mActivity).show();
    }

    /**
     * Clears session cookies, then stores each cookie for the url as a bare name=value string,
     * leaving out attributes such as path or expiry, and flushes with sync. E.g. cookies a=1 and
     * b=2 become two setCookie calls, "a=1" and "b=2".
     */
    protected void addCookies(final String url, final List<HttpCookie> cookies) {
        final CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this.getContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.removeSessionCookie();

        for (final HttpCookie cookie : cookies) {
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
        }
        cookieSyncMngr.sync();
    }

    /**
     * Reports the vertical scroll range in view pixels instead of WebView's own content height.
     */
    @Override
    public int getContentHeight() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Must run on the UI thread after setActivity. It returns this view so it can be passed to
     * setContentView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public View getView() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created indeterminate and not cancelable, then made cancelable. innerOnProgressChanged
        // dismisses it at 80% progress, and a failed validation also dismisses it.
        mProgressDialog = ProgressDialog.show(this.getContext(), "Carregando", "carregando...", true, false);
        mProgressDialog.setCancelable(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setGeolocationEnabled(true);

        this.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // Replaces the whole user agent with the single word "Android".
        this.getSettings().setUserAgentString("Android");
        this.getSettings().setSavePassword(false);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setSupportMultipleWindows(false);
        this.requestFocus(View.FOCUS_DOWN);

        setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                innerOnProgressChanged(view, progress);
            }

            // Sends JavaScript console output to the debug log; returning true marks the message
            // as handled.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.debugChunked(TAG + " ", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }

            // Asks the user every time. The third argument, false, means the answer is not
            // retained, and cancelling the dialog is treated as a denial.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                    final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("Localização")
                        .setMessage(origin + " deseja usar sua localização.")
                        .setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("Negar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // mailto: and tel: links go to whatever app handles ACTION_VIEW, and the WebView
                // stays on its page; if no app can open the link, the error is only logged. Any
                // other URL returns false, so the WebView navigates to it.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        Logger.errorWithThrowable(TAG, "Nenhum app abre o link: " + url, e);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Skips the home load when the view already has a URL.
        if (this.getUrl() == null) {
            this.loadAsync(mUrlHome);
        }

        return this;
    }

    /**
     * Activity progress runs from 0 to 10000, so WebView's 0–100 value is multiplied by 100; e.g.
     * 45 becomes 4500. At 80 or more the dialog is dismissed and the field set to null, so later
     * calls skip it.
     */
    private void innerOnProgressChanged(final WebView view, final int progress) {
        if (view != null) {
            view.getBackground();
        }
        mActivity.setProgress(progress * 100);
        if (progress >= 80 && mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The load runs on a new thread because loadUrl may run the blocking connection probe. loadUrl
     * then posts the WebView load itself back to the UI thread. ViewHelper.attachView is called on
     * that thread before the load.
     */
    private void loadAsync(final String url) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ViewHelper.attachView(BBWebView.this);
                BBWebView.this.loadUrl(url);
            }
        };
        final Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * Does nothing without an Activity or a usable network. It can block on the network probe
     * inside validate. On success it calls super.loadUrl on the UI thread. On failure it dismisses
     * any progress dialog and shows the alert on the UI thread.
     */
    @Override
    public void loadUrl(final String url) {
        if (mActivity != null && BBWebView.isConnected(mActivity.getApplicationContext())) {
            if (validate(url, mActivity.getApplicationContext())) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBWebView.super.loadUrl(url);
                    }
                });
            } else {
                // mProgressDialog is null once progress reaches 80%, so it is only dismissed while
                // still present.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(url);
                    }
                });
            }
        }
    }

    /**
     * A URL already in the cache returns true at once. Otherwise the synchronized probe runs,
     * updates the cache and returns its result.
     */
    private boolean validate(final String url, final Context context) {
        final boolean validated = BBWebViewSSLStatusHandler.getInstance().isValidated(url);
        return !validated ? BBWebViewSSLStatusHandler.getInstance().validated(url, context) : validated;
    }

    /**
     * Returns true after going back only when there is a current URL, it is not the home URL, and
     * history allows going back. A false result leaves the back press to the caller, e.g. on the
     * home page.
     */
    public boolean onBackPressed() {
        if (!StringUtil.isEmptyString(getUrl()) && !getUrl().equals(mUrlHome) && canGoBack()) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores WebView history from the Bundle the Activity passes in.
     */
    public void onRestoreInstanceState(final Bundle state) {
        restoreState(state);
    }

    /**
     * Saves WebView history into the Activity's state Bundle.
     */
    public void onSaveInstanceState(final Bundle state) {
        saveState(state);
    }

    /**
     * Applies the same checks as loadUrl: nothing happens without an Activity or network, and the
     * alert appears when validation fails. The probe only opens a connection to the URL; postData
     * is sent only by super.postUrl.
     */
    @Override
    public void postUrl(final String url, final byte[] postData) {
        if (mActivity != null &&
                BBWebView.isConnected(mActivity.getApplicationContext())) {
            if (validate(url, mActivity.getApplicationContext())) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Validates like loadUrl, then posts postData to the URL.
                        BBWebView.super.postUrl(url, postData);
                    }
                });
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(url);
                    }
                });
            }
        }
    }

    /**
     * createDialog, getView, the chrome client's geolocation prompt and every load use this
     * Activity.
     */
    public void setActivity(final Activity activity) {
        mActivity = activity;
    }

    /**
     * Sets both the URL getView loads and the page at which onBackPressed stops navigating back.
     */
    public void setURL(final String urlHome) {
        mUrlHome = urlHome;
    }

    /**
     * A process-wide cache of URLs whose probe succeeded. mPool keeps them in order with the
     * newest at index 0, and mValidatedMap answers lookups. Both collections change together, and
     * only under the instance lock, in managePool and removeFromPool.
     */
    private static final class BBWebViewSSLStatusHandler {

        private static final BBWebViewSSLStatusHandler SINGLETON = new BBWebViewSSLStatusHandler();

        /**
         * Trust store asset name passed to the connection factory together with
         * KeystoreManager.get().
         */
        private final String KEYSTOREFILEASSETSPATH = "trustedcas.bks";

        private final Map<String, Boolean> mValidatedMap = new HashMap<String, Boolean>();

        private final List<String> mPool = new ArrayList<String>();

        private final int POOL_SIZE = 7;

        private BBWebViewSSLStatusHandler() {
        }

        static BBWebViewSSLStatusHandler getInstance() {
            return BBWebViewSSLStatusHandler.SINGLETON;
        }

        /**
         * Puts the URL at the front and marks it true. Once the list exceeds seven entries, the
         * oldest is dropped from both collections; e.g. with seven cached, an eighth makes the
         * size 8 and the last entry is evicted.
         */
        private synchronized void managePool(final String url) {
            mPool.add(0, url);
            mValidatedMap.put(url, true);

            if (mPool.size() > POOL_SIZE) {
                final String lastUrl = mPool.remove(mPool.size() - 1);
                mValidatedMap.remove(lastUrl);
            }
        }

        /**
         * Delegates to BBHttpURLConnectionFactory with the trust store asset name and the
         * KeystoreManager value.
         */
        private HttpURLConnection openHttpURLConnection(final URL url, final Context context)
                throws IOException {
            return BBHttpURLConnectionFactory.getInstance().newURLConnection(url, context,
                    KEYSTOREFILEASSETSPATH, KeystoreManager.get());
        }

        /**
         * Drops the URL from the map and its first matching list entry. A URL that is not cached
         * leaves both unchanged.
         */
        private synchronized void removeFromPool(final String url) {
            mValidatedMap.remove(url);

            for (int i = 0; i < mPool.size(); i++) {
                if (mPool.get(i).equals(url)) {
                    mPool.remove(i);
                    break;
                }
            }
        }

        /**
         * containsKey is checked first so an absent URL does not unbox a null. Stored values are
         * only ever true.
         */
        boolean isValidated(final String url) {
            return mValidatedMap.containsKey(url) && mValidatedMap.get(url);
        }

        /**
         * Any bad URL, I/O error or BBSSLKeyStoreFactoryException raised during the check removes the URL
         * from the pool and returns false.
         */
        synchronized boolean validated(final String url, final Context context) {
            // Stays null when the URL cannot be parsed or the connection cannot be opened, so the
            // finally block then skips disconnect.
            HttpURLConnection connection = null;
            try {
                final URL connectionUrl = new URL(url);
                connection = openHttpURLConnection(connectionUrl, context);
                ViewHelper.configureConnection(connection);
                try {
                    // A connect or check failure is logged through ViewHelper and rethrown, so the
                    // outer handler removes the URL from the cache.
                    connection.connect();
                    ViewHelper.checkConnection(connection);
                } catch (final IOException e) {
                    ViewHelper.logConnectionFailure(connection, e);
                    throw e;
                }
                // Reached only when connect and checkConnection both succeed; the URL becomes the
                // newest cache entry.
                managePool(url);
            } catch (final IllegalArgumentException ex) {
                removeFromPool(url);
            } catch (final IOException ex) {
                removeFromPool(url);
            } catch (final BBSSLKeyStoreFactoryException ex) {
                removeFromPool(url);
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (final Exception ex) {
                        /**
                         * no-op
                         */
                    }
                }
            }
            // Reads the outcome back from the cache: true after managePool, false after
            // removeFromPool.
            return isValidated(url);
        }
    }

    /**
     * Treats a missing active network, or an active network of MMS, Bluetooth or dummy type, as
     * offline. Otherwise it returns the active network's isConnected; e.g. connected Wi-Fi (type
     * 1) gives true, while an active Bluetooth network gives false.
     */
    public static boolean isConnected(final Context pCtx) {

        final ConnectivityManager mgrConn = (ConnectivityManager)
                pCtx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Same value as ConnectivityManager.TYPE_NONE. It remains when getActiveNetworkInfo
        // returns null, which makes the result false.
        final int typeNone = -1;
        int type = typeNone;
        if (mgrConn.getActiveNetworkInfo() != null) {
            type = mgrConn.getActiveNetworkInfo().getType();
        }
        final boolean result = (type != typeNone) && (type != BBWebView.TYPE_BLUETOOTH)
                && (type != BBWebView.TYPE_MOBILE_MMS) && (type != BBWebView.TYPE_DUMMY);
        return result && mgrConn.getActiveNetworkInfo().isConnected();
    }
}
