// Stand-in for the APM agent's instrumentation callbacks (not served by any registry): called members only.
package app.http2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The agent's hooks around listeners, screen lifecycles and connections. Listener setters install
 * the listener and stream getters open the stream, as the calls they replace did; the timing and
 * lifecycle hooks report to the agent, which is not present here, so they record nothing.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    // ---- click and focus listeners -------------------------------------------------------------

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void bindClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void sendOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void addClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void setItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void setOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setOnFocusChange(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setFocusChangeValidator(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    // ---- streams --------------------------------------------------------------------------------

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream openStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream getErrorStream(HttpURLConnection connection) {
        return connection.getErrorStream();
    }

    // ---- connection timing ----------------------------------------------------------------------

    public static void beginRequest(URLConnection connection) {
    }

    public static void onConnected(URLConnection connection) {
    }

    public static void onResponseCode(URLConnection connection) {
    }

    public static void onRequestFailed(URLConnection connection, Exception e) {
    }

    public static void onRequestStart(URLConnection connection) {
    }

    public static void onRequestConnected(URLConnection connection) {
    }

    public static void beginMetric(URLConnection connection) {
    }

    public static void endMetric(URLConnection connection) {
    }

    public static void endMetricStep(URLConnection connection) {
    }

    public static void recordMetricError(URLConnection connection, Exception e) {
    }

    public static void beforeCall(URLConnection connection) {
    }

    public static void afterRequest(URLConnection connection) {
    }

    public static void afterResponse(URLConnection connection) {
    }

    public static void afterConnect(URLConnection connection) {
    }

    public static void onError(URLConnection connection, Exception e) {
    }

    public static void configureConnection(URLConnection connection) {
    }

    public static void checkConnection(URLConnection connection) {
    }

    public static void logConnectionFailure(URLConnection connection, Exception e) {
    }

    // ---- web views ------------------------------------------------------------------------------

    public static void attachView(WebView view) {
    }

    public static void prepareWebView(WebView view) {
    }

    public static void beforeLoadUrl(WebView view) {
    }

    public static void notifyPageFinished(Object client, WebView view, String url) {
    }

    public static void onPageFinished(Object client, WebView view, String url) {
    }

    // ---- activity lifecycle (several spellings, one per instrumented class family) --------------

    public static void onCreate(Object screen, Bundle savedInstanceState) { }
    public static void onStart(Object screen) { }
    public static void onResume(Object screen) { }
    public static void onPause(Object screen) { }
    public static void onStop(Object screen) { }
    public static void onRestart(Object screen) { }
    public static void onDestroy(Object screen) { }
    public static void onConfigurationChanged(Object screen, Configuration configuration) { }
    public static void onDispatchTouchEvent(Object screen, MotionEvent event) { }

    public static void onActivityCreate(Object screen, Bundle savedInstanceState) { }
    public static void onActivityStart(Object screen) { }
    public static void onActivityResume(Object screen) { }
    public static void onActivityPause(Object screen) { }
    public static void onActivityStop(Object screen) { }
    public static void onActivityRestart(Object screen) { }
    public static void onActivityDestroy(Object screen) { }

    public static void activityCreated(Object screen, Bundle savedInstanceState) { }
    public static void activityStarted(Object screen) { }
    public static void activityResumed(Object screen) { }
    public static void activityPaused(Object screen) { }
    public static void activityStopped(Object screen) { }
    public static void activityRestarted(Object screen) { }
    public static void activityDestroyed(Object screen) { }
    public static void configurationChanged(Object screen, Configuration configuration) { }
    public static void dispatchTouchEvent(Object screen, MotionEvent event) { }

    public static void handleCreate(Object screen, Bundle savedInstanceState) { }
    public static void handleStart(Object screen) { }
    public static void handleResume(Object screen) { }
    public static void handlePause(Object screen) { }
    public static void handleStop(Object screen) { }
    public static void handleRestart(Object screen) { }
    public static void handleDestroy(Object screen) { }
    public static void handleConfigurationChanged(Object screen, Configuration configuration) { }
    public static void handleTouchEvent(Object screen, MotionEvent event) { }

    public static void onCreateSetup(Object screen, Bundle savedInstanceState) { }
    public static void onStartSetup(Object screen) { }
    public static void onResumeSetup(Object screen) { }
    public static void onPauseCleanup(Object screen) { }
    public static void onStopCleanup(Object screen) { }
    public static void onRestartCleanup(Object screen) { }
    public static void onDestroyCleanup(Object screen) { }
    public static void applyConfiguration(Object screen, Configuration configuration) { }
    public static void dispatchTouch(Object screen, MotionEvent event) { }

    // ---- fragment lifecycle ---------------------------------------------------------------------

    public static void onFragmentStart(Object fragment) { }
    public static void onFragmentResume(Object fragment) { }
    public static void onFragmentPause(Object fragment) { }
    public static void onFragmentStop(Object fragment) { }

    public static void onFragmentStarted(Object fragment) { }
    public static void onFragmentResumed(Object fragment) { }
    public static void onFragmentPaused(Object fragment) { }
    public static void onFragmentStopped(Object fragment) { }

    public static void fragmentStarted(Object fragment) { }
    public static void fragmentResumed(Object fragment) { }
    public static void fragmentPaused(Object fragment) { }
    public static void fragmentStopped(Object fragment) { }

    public static void notifyStart(Object fragment) { }
    public static void notifyResume(Object fragment) { }
    public static void notifyPause(Object fragment) { }
    public static void notifyStop(Object fragment) { }

    public static void notifyStarted(Object fragment) { }
    public static void notifyResumed(Object fragment) { }
    public static void notifyPaused(Object fragment) { }
    public static void notifyStopped(Object fragment) { }

    public static void register(Object fragment) { }
    public static void unregister(Object fragment) { }
}
